/*
 * An unsigned byte field, carried in a byte.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;

public final class FfiConverterUByte {
    public static final FfiConverterUByte INSTANCE = new FfiConverterUByte();

    private FfiConverterUByte() {}

    public byte read(ByteBuffer buf) {
        return buf.get();
    }

    public long allocationSize(byte value) {
        return 1L;
    }

    public void write(byte value, ByteBuffer buf) {
        buf.put(value);
    }
}
