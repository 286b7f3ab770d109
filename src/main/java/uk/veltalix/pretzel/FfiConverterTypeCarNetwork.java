/*
 * Serializes a CarNetwork record as four consecutive fields: an optional BoxedULong handle, the interface
 * name, the address, and a prefix passed through FfiConverterUByte. read, write and
 * allocationSize must walk the fields in the same order. Nothing in the buffer marks field
 * boundaries beyond each field's own encoding.
 */
package uk.veltalix.pretzel;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class FfiConverterTypeCarNetwork implements FfiConverterRustBuffer<CarNetwork> {
    public static final FfiConverterTypeCarNetwork INSTANCE = new FfiConverterTypeCarNetwork();

    private FfiConverterTypeCarNetwork() {}

    @Override
    public CarNetwork read(ByteBuffer buf) {
        Objects.requireNonNull(buf);
        // Java evaluates constructor arguments left to right, which makes these reads follow the
        // order write used; the fifth argument is always null here.
        return new CarNetwork(FfiConverterOptionalULong.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterString.INSTANCE.read(buf), FfiConverterUByte.INSTANCE.read(buf), null);
    }

    @Override
    public long allocationSize(CarNetwork value) {
        Objects.requireNonNull(value);
        return FfiConverterOptionalULong.INSTANCE.allocationSize(value.getBoxedHandle()) + FfiConverterString.INSTANCE.allocationSize(value.getInterfaceName()) + FfiConverterString.INSTANCE.allocationSize(value.getAddress()) + FfiConverterUByte.INSTANCE.allocationSize(value.getPrefix());
    }

    @Override
    public void write(CarNetwork value, ByteBuffer buf) {
        Objects.requireNonNull(value);
        Objects.requireNonNull(buf);
        FfiConverterOptionalULong.INSTANCE.write(value.getBoxedHandle(), buf);
        FfiConverterString.INSTANCE.write(value.getInterfaceName(), buf);
        FfiConverterString.INSTANCE.write(value.getAddress(), buf);
        FfiConverterUByte.INSTANCE.write(value.getPrefix(), buf);
    }
}
