/*
 * Moves a value of type T across the boundary as F: lift and lower convert a whole value, read
 * and write one field inside a larger big-endian buffer, and allocationSize reserves room
 * for write. The default methods carry a value through a RustBuffer of its own.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;

public interface FfiConverter<T, F> {
    T lift(F value) throws InternalException;

    F lower(T value);

    T read(ByteBuffer buf) throws InternalException;

    long allocationSize(T value);

    void write(T value, ByteBuffer buf);

    default RustBuffer.ByValue lowerIntoRustBuffer(T value) {
        RustBuffer.ByValue rbuf = RustBuffer.Companion.alloc$bavarian_client(allocationSize(value));
        ByteBuffer bbuf = rbuf.asByteBuffer();
        write(value, bbuf);
        // The buffer was sized by the reservation; only what write used is handed on.
        rbuf.len = bbuf.position();
        return rbuf;
    }

    default T liftFromRustBuffer(RustBuffer.ByValue rbuf) throws InternalException {
        ByteBuffer bbuf = rbuf.asByteBuffer();
        try {
            T item = read(bbuf);
            if (bbuf.hasRemaining()) {
                throw new RuntimeException("junk remaining in buffer after lifting, something is very wrong!!");
            }
            return item;
        } finally {
            RustBuffer.Companion.free$bavarian_client(rbuf);
        }
    }
}
