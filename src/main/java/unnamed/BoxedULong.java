/*
 * An unsigned 64-bit value boxed for the Java converters, as kotlin.ULong is: data holds its bits.
 */
package unnamed;

public final class BoxedULong {
    public final long data;

    public BoxedULong(long data) {
        this.data = data;
    }
}
