/*
 * Stands in for the UI toolkit: a placeable that takes part in lookahead.
 */
package unnamed;

public class LookaheadNode {
    public boolean placingForAlignment;
    public PlacementScope placementScope;
}
