/*
 * Passes Client objects across the boundary as a single long handle, either directly or as an
 * 8-byte field in a buffer. lower hands out the handle returned by uniffiCloneHandle rather than
 * reading a stored field. lift wraps any handle it is given in a new Client.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterTypeClient implements FfiConverter<Client, Long> {
    public static final FfiConverterTypeClient INSTANCE = new FfiConverterTypeClient();

    private FfiConverterTypeClient() {}

    @Override
    public Long lower(Client value) {
        Objects.requireNonNull(value);
        return value.uniffiCloneHandle();
    }

    public Client lift(long value) {
        return new Client(UniffiWithHandle.INSTANCE, value);
    }

    @Override
    public Client lift(Long value) {
        return lift(value.longValue());
    }

    @Override
    public Client read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        return lift(buf.getLong());
    }

    @Override
    public void write(Client value, ByteBuffer buf) {
        Objects.requireNonNull(value);
        Objects.requireNonNull(buf);
        buf.putLong(lower(value));
    }

    @Override
    public long allocationSize(Client value) {
        Objects.requireNonNull(value);
        // The size is fixed: a handle always occupies Long.BYTES, which is 8 bytes.
        return Long.BYTES;
    }
}
