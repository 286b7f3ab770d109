/*
 * An unsigned 64-bit field, carried in a long: eight big-endian bytes.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;

public final class FfiConverterULong {
    public static final FfiConverterULong INSTANCE = new FfiConverterULong();

    private FfiConverterULong() {}

    public long read_I7RO_PI(ByteBuffer buf) {
        return buf.getLong();
    }

    public long allocationSize_PUiSbYQ(long value) {
        return 8L;
    }

    public void write_4PLdz1A(long value, ByteBuffer buf) {
        buf.putLong(value);
    }
}
