/*
 * Places content in free space by a horizontal bias, with the vertical offset always 0. Sizes and
 * offsets pack width or x into the high 32 bits of a long and height or y into the low 32 bits.
 */
package unnamed;

public final class BiasAbsoluteAlignment implements Alignment {
    public final float horizontalBias;

    public BiasAbsoluteAlignment(float horizontalBias) {
        this.horizontalBias = horizontalBias;
    }

    @Override
    public final long align(long anchorSize, long space, LayoutDirection layout) {
        // Free space per axis is space minus anchor, packed the same way. For example, space
        // 100x50 and anchor 40x10 give 60x40.
        long intSize = (long) ((int) (space >> 32) - (int) (anchorSize >> 32)) << 32
                | (int) (space & 0xffffffffL) - (int) (anchorSize & 0xffffffffL) & 0xffffffffL;
        // x = round((1 + bias) * free / 2). With 60 free, bias -1 gives 0, 0 gives 30 and 1 gives
        // 60. layout is never read, so the offset does not flip.
        long i = (long)Math.round((1.0F + this.horizontalBias) * ((int)(intSize >> 32) / 2.0F)) << 32;
        // y is always 0, consistent with the fixed -1 vertical bias used in hashCode and toString.
        return i | (long)Math.round(0.0F * ((int) (intSize & 0xffffffffL) / 2.0F)) & 0xffffffffL;
    }

    @Override
    public final boolean equals(Object anotherObject) {
        if(this == anotherObject) {
            return true;
        } else {
            if(anotherObject instanceof BiasAbsoluteAlignment) {
                BiasAbsoluteAlignment other = (BiasAbsoluteAlignment)anotherObject;
                if(Float.compare(this.horizontalBias, other.horizontalBias) == 0) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.horizontalBias)*31 + Float.hashCode(-1.0F);
    }

    @Override
    public final String toString() {
        return "BiasAbsoluteAlignment(horizontalBias=" + this.horizontalBias + ", verticalBias=" + -1.0F + ")";
    }
}
