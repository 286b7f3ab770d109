/*
 * Encodes a nullable zm1 as a presence byte followed by a value handled by FfiConverterULong. read
 * wraps what FfiConverterULong reads in a new zm1. allocationSize_I7RO_PI and write pass the
 * value's e field to it, so both directions go through the same inner converter.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

import unnamed.zm1;

public final class FfiConverterOptionalULong implements FfiConverterRustBuffer<zm1> {
    public static final FfiConverterOptionalULong INSTANCE = new FfiConverterOptionalULong();

    private FfiConverterOptionalULong() {}

    @Override
    public zm1 read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        // A zero tag yields null without reading further; any other byte is treated as present.
        if (buf.get() == (byte) 0) {
            return null;
        }
        return new zm1(FfiConverterULong.INSTANCE.read_I7RO_PI(buf));
    }

    @Override
    public long allocationSize_I7RO_PI(zm1 value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterULong.INSTANCE.allocationSize_PUiSbYQ(value.e);
        }
    }

    @Override
    public void write(zm1 value, ByteBuffer buf) {
        Objects.requireNonNull(buf);
        if (value == null) {
            buf.put((byte) 0);
            return;
        } else {
            buf.put((byte) 1);
            FfiConverterULong.INSTANCE.write_4PLdz1A(value.e, buf);
        }
    }
}
