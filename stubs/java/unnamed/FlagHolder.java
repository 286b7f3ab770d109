/*
 * Stands in for the UI toolkit: a child's parent data: whether it is the target (primary) and
 * whether it is left out of the size (secondary).
 */
package unnamed;

public class FlagHolder {
    public final ValueState primary;
    public final ValueState secondary;

    public FlagHolder(ValueState primary, ValueState secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
