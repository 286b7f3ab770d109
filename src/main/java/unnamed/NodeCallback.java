/*
 * Read observed for a ContentLayoutNode (type 2): the anchor its local anchor provider gives
 * becomes the node's secondaryAnchor, none without a provider.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NodeCallback implements Function0 {
    public final ContentLayoutNode node;
    public final byte type;

    public NodeCallback(ContentLayoutNode node, byte type) {
        this.node = node;
        this.type = type;
    }

    @Override
    public final Object invoke() {
        AnchorProvider provider = (AnchorProvider) LocalReads.currentValueOf(node, AnchorLocals.localAnchor);
        node.secondaryAnchor = provider == null ? null : provider.anchor;
        return Unit.INSTANCE;
    }
}
