/*
 * Stands in for the UI toolkit: a modifier node, with its lifecycle hooks.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ModifierNode {
    public final ModifierNode node = this;
    public boolean nodeAttached;
    public Engine coordinator;
    public LayoutNode layoutNode;
    public final Map locals = new HashMap();

    public void onAttach() {
    }

    public void onDetach() {
    }

    public void onReset() {
    }

    public void onDispose() {
    }

    public void onAttachNode() {
    }

    public void onDetachNode() {
    }

    public void onDetachTarget() {
    }
}
