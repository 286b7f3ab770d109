/*
 * Holds a state-backed integer window around a position, which getValue reads back as an IntRange.
 */
package unnamed;

import kotlin.ranges.IntRange;

public final class TimelineRange implements ValueState {
    public final StateHolder range;
    public int position;

    @Override
    public final Object getValue() {
        return (IntRange) range.getValue();
    }

    public TimelineRange(int position) {
        // Window around the position rounded down to a multiple of 30
        int max = Math.max(position/30*30 - 100, 0);

        // Position 250 snaps to 240, giving 140 up to 370; position 50 snaps to 30, so the start
        // clamps to 0 and the end is 160.
        this.range = new StateHolder(Handle.until(max, position / 30 * 30 + 130), EqualityPolicy.DEFAULT);
        this.position = position;
    }
}
