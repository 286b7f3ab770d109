/*
 * Builds a DrawingNode's draw cache (type 8): runs the node's drawer on the cache scope, which
 * leaves the draw result in the scope.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NodeAction implements Function0 {
    public final DrawingNode node;
    public final DrawCacheScope scope;
    public final byte type;

    public NodeAction(DrawingNode node, DrawCacheScope scope, byte type) {
        this.node = node;
        this.scope = scope;
        this.type = type;
    }

    @Override
    public final Object invoke() {
        node.drawer.invoke(scope);
        return Unit.INSTANCE;
    }
}
