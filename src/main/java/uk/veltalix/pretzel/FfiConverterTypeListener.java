/*
 * Passes Listener objects across the boundary as a long handle of one of two kinds. A ListenerImpl
 * lowers to a clone of the handle it wraps. Any other Listener is stored in the shared handleMap
 * and lowered to the key that insert returns. lift uses the handle's lowest bit to tell the two
 * kinds apart.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterTypeListener implements FfiConverter<Listener, Long> {
    public static final FfiConverterTypeListener INSTANCE = new FfiConverterTypeListener();
    private static final UniffiHandleMap<Listener> handleMap = new UniffiHandleMap();

    private FfiConverterTypeListener() {}

    public final UniffiHandleMap<Listener> getHandleMap$bavarian_client() {
        return handleMap;
    }

    @Override
    public Long lower(Listener value) {
        Objects.requireNonNull(value);
        return value instanceof ListenerImpl ? ((ListenerImpl)value).uniffiCloneHandle() : (Long)handleMap.insert(value);
    }

    public Listener lift(long value) throws InternalException {
        // For example, handle 6 has its low bit clear and becomes a new ListenerImpl, while handle
        // 7 is removed from handleMap, so lifting it takes the entry out of the map.
        return (1L & value) == 0L ? new ListenerImpl(UniffiWithHandle.INSTANCE, value) : (Listener)handleMap.remove(value);
    }

    @Override
    public Listener lift(Long value) throws InternalException {
        return lift(value.longValue());
    }

    @Override
    public Listener read(ByteBuffer buf) throws InternalException {
        Objects.requireNonNull(buf);
        return lift(buf.getLong());
    }

    @Override
    public void write(Listener value, ByteBuffer buf) {
        Objects.requireNonNull(value);
        Objects.requireNonNull(buf);
        buf.putLong((Long)lower(value));
    }

    @Override
    public long allocationSize(Listener value) {
        Objects.requireNonNull(value);
        return (long)Long.BYTES;
    }
}
