/*
 * Serializes a Login as three consecutive strings, ip, user and password, each with
 * FfiConverterString's length prefix. write emits them in that order, and allocationSize
 * sums their reserved sizes.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterTypeLogin implements FfiConverterRustBuffer<Login> {
    public static final FfiConverterTypeLogin INSTANCE = new FfiConverterTypeLogin();

    private FfiConverterTypeLogin() {}

    @Override
    public Login read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        // The three reads rely on left-to-right argument evaluation to fill ip, user and password
        // in the order write stored them.
        return new Login(FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf));
    }

    @Override
    public long allocationSize(Login value) {
        Objects.requireNonNull(value);
        return FfiConverterString.INSTANCE.allocationSize(value.getIp()) + FfiConverterString.INSTANCE.allocationSize(value.getUser()) + FfiConverterString.INSTANCE.allocationSize(value.getPassword());
    }

    @Override
    public void write(Login value, ByteBuffer buf) {
        Objects.requireNonNull(value);
        Objects.requireNonNull(buf);
        FfiConverterString.INSTANCE.write(value.getIp(), buf);
        FfiConverterString.INSTANCE.write(value.getUser(), buf);
        FfiConverterString.INSTANCE.write(value.getPassword(), buf);
    }
}
