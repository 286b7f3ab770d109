/*
 * Stands in for the UI toolkit: a placement scope, which places a placeable at a position and
 * keeps what it placed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PlacementScope {
    public final List placed = new ArrayList();

    public static void place(PlacementScope scope, LookaheadDelegate placeable, long position) {
        placeable.position = position;
        scope.placed.add(placeable);
    }
}
