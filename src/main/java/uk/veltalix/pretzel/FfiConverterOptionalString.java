/*
 * Encodes a nullable String as a one-byte presence tag, followed by the string's own encoding from
 * FfiConverterString when the value is present. read and write must agree on this layout.
 * allocationSize reserves the tag byte plus the inner size.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterOptionalString implements FfiConverterRustBuffer<String> {
    public static final FfiConverterOptionalString INSTANCE = new FfiConverterOptionalString();

    private FfiConverterOptionalString() {}

    @Override
    public String read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        // Any nonzero tag counts as present here, though write only ever emits 1.
        if (buf.get() == (byte) 0) {
            return null;
        }
        return FfiConverterString.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(String value) {
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterString.INSTANCE.allocationSize(value);
        }
    }

    @Override
    public void write(String value, ByteBuffer buf) {
        Objects.requireNonNull(buf);
        if (value == null) {
            buf.put((byte) 0);
            return;
        } else {
            buf.put((byte) 1);
            FfiConverterString.INSTANCE.write(value, buf);
        }
    }
}
