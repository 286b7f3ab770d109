/*
 * Inserts a fixed collection into a given list at a fixed index when h is called, returning the
 * result of addAll.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class AddAllAt implements b20 {
    public final int index;
    public final Collection elements;

    public AddAllAt(int start, Collection collection) {
        this.index = start;
        this.elements = collection;
    }

    @Override
    public final Object h(Object list) {
        // List.addAll throws IndexOutOfBoundsException if the index exceeds the list size.
        return ((List) list).addAll(this.index, this.elements);
    }
}
