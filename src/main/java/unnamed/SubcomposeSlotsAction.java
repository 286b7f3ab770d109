/*
 * One of a SubcomposeSlots' three slot actions, by tag 0, 1 or 2. Nothing in these files runs it.
 */
package unnamed;

public final class SubcomposeSlotsAction {
    public final SubcomposeSlots slots;
    public final byte tag;

    public SubcomposeSlotsAction(SubcomposeSlots slots, byte tag) {
        this.slots = slots;
        this.tag = tag;
    }
}
