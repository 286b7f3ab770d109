/*
 * Maps each LineKind constant to a 4-byte integer equal to its ordinal plus one. The first
 * constant is sent as 1, and write never produces 0. Reordering constants changes the numbers used
 * here.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterTypeLineKind implements FfiConverterRustBuffer<LineKind> {
    public static final FfiConverterTypeLineKind INSTANCE = new FfiConverterTypeLineKind();

    private FfiConverterTypeLineKind() {}

    @Override
    public LineKind read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        try {
            // A value of 0 gives index -1 and a value past the constant count overruns the array;
            // both become the RuntimeException below.
            return LineKind.values()[buf.getInt() - 1];
        } catch (IndexOutOfBoundsException e) {
            throw new RuntimeException("invalid enum value, something is very wrong!!", e);
        }
    }

    @Override
    public long allocationSize(LineKind value) {
        Objects.requireNonNull(value);
        return 4L;
    }

    @Override
    public void write(LineKind value, ByteBuffer buf) {
        Objects.requireNonNull(value);
        Objects.requireNonNull(buf);
        buf.putInt(value.ordinal() + 1);
    }
}
