/*
 * Stands in for the UI toolkit: a boxed packed size.
 */
package unnamed;

public final class LongValue {
    public final long value;

    public LongValue(long value) {
        this.value = value;
    }
}
