/*
 * An unsigned 64-bit field, carried in a long: eight big-endian bytes.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;

public final class FfiConverterULong {
    public static final FfiConverterULong INSTANCE = new FfiConverterULong();

    private FfiConverterULong() {}

    public long read(ByteBuffer buf) {
        return buf.getLong();
    }

    public long allocationSize(long value) {
        return 8L;
    }

    public void write(long value, ByteBuffer buf) {
        buf.putLong(value);
    }
}
