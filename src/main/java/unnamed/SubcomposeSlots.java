/*
 * Ties a slot reuse policy to three SubcomposeSlotsAction objects, each built with this instance
 * and tag 0, 1 or 2, and to a layout state that is attached later.
 */
package unnamed;

public final class SubcomposeSlots {
    public final SlotReusePolicy state;
    public final SubcomposeSlotsAction activeSlots;
    public final SubcomposeSlotsAction reusableSlots;
    public final SubcomposeSlotsAction precomposeSlots;
    public SubcompositionsState layout;

    /**
     * With no layout attached it fails through Failures.fail, and it returns null only
     * if that call returns.
     */
    public final SubcompositionsState requireLayout() {
        SubcompositionsState layout = this.layout;
        if (layout != null) {
            return layout;
        }
        Failures.fail("SubcomposeLayoutState is not attached to SubcomposeLayout");
        return null;
    }

    public SubcomposeSlots(SlotReusePolicy state) {
        this.state = state;
        this.activeSlots = new SubcomposeSlotsAction(this, (byte) 0);
        this.reusableSlots = new SubcomposeSlotsAction(this, (byte) 1);
        this.precomposeSlots = new SubcomposeSlotsAction(this, (byte) 2);
    }
}
