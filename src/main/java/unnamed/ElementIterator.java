/*
 * Mutable iterator over an IndexedMap's keys (kind 0), its values (kind 1) or an IndexedSet's
 * elements (kind 2). It reads by position from index up to a size captured at construction. remove
 * deletes the last returned element through the container's removeAt and steps index and size back
 * together, so iteration continues at the same position.
 */
package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMutableIterator;

public final class ElementIterator implements Iterator, KMutableIterator {
    public byte kind;
    public int index;
    public Object source;
    public int size;
    /**
     * Set by next and cleared by remove, which allows one removal per returned element.
     */
    public boolean canRemove;

    public ElementIterator(IndexedMap container, byte kind) {
        this(container.size);
        this.kind = kind;
        switch (this.kind) {
            case 1:
                this.source = container;
                break;
            default:
                this.source = container;
                break;
        }
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            Object itemCombined;
            switch (this.kind) {
                case 0:
                    itemCombined = ((IndexedMap) this.source).keyAt(this.index);
                    break;
                case 1:
                    itemCombined = ((IndexedMap) this.source).valueAt(this.index);
                    break;
                default:
                    itemCombined = ((IndexedSet) this.source).elements[this.index];
                    break;
            }
            this.index++;
            this.canRemove = true;
            return itemCombined;
        } else {
            // Past the end, Failures.noSuchElement reports the exhausted iterator.
            Failures.noSuchElement();
            return null;
        }
    }

    @Override
    public final void remove() {
        if (this.canRemove) {
            // After next has returned the element at 2, index is 3. It drops back to 2, that slot
            // is removed, and size shrinks, for example from 5 to 4.
            this.index--;
            switch (this.kind) {
                case 0:
                    ((IndexedMap) this.source).removeAt(this.index);
                    break;
                case 1:
                    ((IndexedMap) this.source).removeAt(this.index);
                    break;
                default:
                    ((IndexedSet) this.source).removeAt(this.index);
                    break;
            }
            this.size--;
            this.canRemove = false;
        } else {
            Failures.fail("Call next() before removing an element.");
        }
    }

    public ElementIterator(IndexedSet array) {
        this(array.size);
        this.kind = (byte) 2;
        this.source = array;
    }

    public ElementIterator(int i) {
        this.size = i;
    }
}
