/*
 * Encodes a nullable CarNetwork as a presence byte, 0 for null and 1 otherwise, followed by the
 * record fields written by FfiConverterTypeCarNetwork. The three methods share that layout, so
 * read consumes exactly the bytes that write produced.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterOptionalTypeCarNetwork implements FfiConverterRustBuffer<CarNetwork> {
    public static final FfiConverterOptionalTypeCarNetwork INSTANCE = new FfiConverterOptionalTypeCarNetwork();

    private FfiConverterOptionalTypeCarNetwork() {}

    @Override
    public CarNetwork read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        if (buf.get() == (byte) 0) {
            return null;
        }
        return FfiConverterTypeCarNetwork.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(CarNetwork value) {
        // A null value costs only the tag byte; otherwise the tag is added to the record's own
        // size.
        if (value == null) {
            return 1L;
        } else {
            return 1L + FfiConverterTypeCarNetwork.INSTANCE.allocationSize(value);
        }
    }

    @Override
    public void write(CarNetwork value, ByteBuffer buf) {
        Objects.requireNonNull(buf);
        if (value == null) {
            buf.put((byte) 0);
            return;
        } else {
            buf.put((byte) 1);
            FfiConverterTypeCarNetwork.INSTANCE.write(value, buf);
        }
    }
}
