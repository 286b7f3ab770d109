/*
 * Encodes a nullable BoxedULong as a presence byte followed by a value handled by
 * FfiConverterULong. read wraps what FfiConverterULong reads in a new BoxedULong. allocationSize
 * and write pass the value's data field to it, so both directions go through the same inner
 * converter.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

import unnamed.BoxedULong;

public final class FfiConverterOptionalULong implements FfiConverterRustBuffer<BoxedULong> {
    public static final FfiConverterOptionalULong INSTANCE = new FfiConverterOptionalULong();

    private FfiConverterOptionalULong() {}

    @Override
    public BoxedULong read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        // A zero tag yields null without reading further; any other byte is treated as present.
        if (buf.get() == (byte) 0) {
            return null;
        }
        return new BoxedULong(FfiConverterULong.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(BoxedULong value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterULong.INSTANCE.allocationSize(value.data);
        }
    }

    @Override
    public void write(BoxedULong value, ByteBuffer buf) {
        Objects.requireNonNull(buf);
        if (value == null) {
            buf.put((byte) 0);
            return;
        } else {
            buf.put((byte) 1);
            FfiConverterULong.INSTANCE.write(value.data, buf);
        }
    }
}
