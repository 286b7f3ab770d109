/*
 * An unsigned 64-bit value boxed for the Java converters, as kotlin.ULong is: e holds its bits.
 */
package unnamed;

public final class zm1 {
    public final long e;

    public zm1(long e) {
        this.e = e;
    }
}
