/*
 * Stands in for the UI toolkit: a node vector seen as a list.
 */
package unnamed;

import java.util.AbstractList;

public final class NodeListView extends AbstractList {
    public final NodeVector backing;

    public NodeListView(NodeVector backing) {
        this.backing = backing;
    }

    @Override
    public Object get(int index) {
        return backing.content[index];
    }

    @Override
    public int size() {
        return backing.size;
    }
}
