/*
 * Abstract node of a singly linked chain, each carrying a timestamp; createNext builds a
 * BasicLinkedNode by default.
 */
package unnamed;

public abstract class LinkedNode {
    public LinkedNode next;
    public long timestamp;

    public abstract void attach(LinkedNode paramNexusInputNode);

    public LinkedNode createNext(long paramLong) {
        return new BasicLinkedNode(paramLong);
    }

    public LinkedNode(long paramLong) {
        this.timestamp = paramLong;
    }
}
