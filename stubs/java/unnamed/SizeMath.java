/*
 * Stands in for the UI toolkit: size conversions.
 */
package unnamed;

public final class SizeMath {
    private SizeMath() {}

    /** A packed int size (width high, height low) as a packed float size. */
    public static long toSize(long intSize) {
        float width = (int) (intSize >> 32);
        float height = (int) intSize;
        return (long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL;
    }
}
