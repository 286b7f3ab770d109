/*
 * Stands in for the UI toolkit: a vector that holds its nodes.
 */
package unnamed;

public final class NodeVector {
    public Object[] content;
    public int size;

    public NodeVector(Object... nodes) {
        this.content = nodes;
        this.size = nodes.length;
    }
}
