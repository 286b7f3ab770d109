/*
 * Stands in for the UI toolkit: a lazy list's scroll position: first visible index and its offset.
 */
package unnamed;

public class ScrollPosition {
    public final IntState indexState = new IntState();
    public final IntState offsetState = new IntState();
    public Object lastKnownKey;

    public void requestPosition(int index, int offset) {
        indexState.setIntValue(index);
        offsetState.setIntValue(offset);
    }
}
