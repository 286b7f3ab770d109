/*
 * A converter whose values cross the boundary inside a RustBuffer of their own.
 */
package uk.veltalix.pretzel;

public interface FfiConverterRustBuffer<T> extends FfiConverter<T, RustBuffer.ByValue> {
    @Override
    default T lift(RustBuffer.ByValue value) throws InternalException {
        return liftFromRustBuffer(value);
    }

    @Override
    default RustBuffer.ByValue lower(T value) {
        return lowerIntoRustBuffer(value);
    }
}
