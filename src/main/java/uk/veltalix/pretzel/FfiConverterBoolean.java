/*
 * A boolean crosses the boundary as one byte: 0 is false, anything else true.
 */
package uk.veltalix.pretzel;

public final class FfiConverterBoolean {
    public static final FfiConverterBoolean INSTANCE = new FfiConverterBoolean();

    private FfiConverterBoolean() {}

    public boolean lift(byte value) {
        return value != (byte) 0;
    }

    public byte lower(boolean value) {
        return value ? (byte) 1 : (byte) 0;
    }
}
