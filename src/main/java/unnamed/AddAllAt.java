/*
 * Inserts a fixed collection into a given list at a fixed index when invoked, returning the
 * result of addAll.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AddAllAt implements Function1 {
    public final int index;
    public final Collection elements;

    public AddAllAt(int start, Collection collection) {
        this.index = start;
        this.elements = collection;
    }

    @Override
    public final Object invoke(Object list) {
        // List.addAll throws IndexOutOfBoundsException if the index exceeds the list size.
        return ((List) list).addAll(this.index, this.elements);
    }
}
