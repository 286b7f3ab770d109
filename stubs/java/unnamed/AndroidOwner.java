/*
 * Stands in for the UI toolkit: the owner of a layout tree, with its placement scope.
 */
package unnamed;

public class AndroidOwner {
    public final PlacementScope placementScope = new PlacementScope();

    public PlacementScope getPlacementScope() {
        return placementScope;
    }
}
