/*
 * Stands in for the UI toolkit: the state a measure policy reports its last size to.
 */
package unnamed;

public class LastRangeState {
    public final StateSource lastRange = new StateSource(null, EqualityPolicy.DEFAULT);
}
