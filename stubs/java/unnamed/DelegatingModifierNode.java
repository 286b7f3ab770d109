/*
 * Stands in for the UI toolkit: a modifier node that holds its delegate nodes; a delegate added to
 * an attached node is attached, a removed one detached.
 */
package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class DelegatingModifierNode extends ModifierNode {
    public final Set delegates = new LinkedHashSet();

    public void addDelegate(ModifierNode delegate) {
        delegates.add(delegate);
        delegate.nodeAttached = nodeAttached;
    }

    public void removeDelegate(ModifierNode delegate) {
        delegates.remove(delegate);
        delegate.nodeAttached = false;
    }

    public abstract boolean isTransparent();
}
