/*
 * An unsigned byte field, carried in a byte.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;

public final class FfiConverterUByte {
    public static final FfiConverterUByte INSTANCE = new FfiConverterUByte();

    private FfiConverterUByte() {}

    public byte read_Wa3L5BU(ByteBuffer buf) {
        return buf.get();
    }

    public long allocationSize_qRK8ubM(byte value) {
        return 1L;
    }

    public void write_0ky7B_Q(byte value, ByteBuffer buf) {
        buf.put(value);
    }
}
