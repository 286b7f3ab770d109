/*
 * Encodes a nullable Login as a presence byte, 0 for null and 1 otherwise, followed by the record
 * fields written by FfiConverterTypeLogin.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterOptionalTypeLogin implements FfiConverterRustBuffer<Login> {
    public static final FfiConverterOptionalTypeLogin INSTANCE = new FfiConverterOptionalTypeLogin();

    private FfiConverterOptionalTypeLogin() {}

    @Override
    public Login read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        if (buf.get() == (byte) 0) {
            return null;
        }
        return FfiConverterTypeLogin.INSTANCE.read(buf);
    }

    @Override
    public long allocationSize(Login value) {
        return value == null ? 1L : 1L + FfiConverterTypeLogin.INSTANCE.allocationSize(value);
    }

    @Override
    public void write(Login value, ByteBuffer buf) {
        Objects.requireNonNull(buf);
        buf.put(value == null ? (byte) 0 : (byte) 1);
        if (value != null) {
            FfiConverterTypeLogin.INSTANCE.write(value, buf);
        }
    }
}
