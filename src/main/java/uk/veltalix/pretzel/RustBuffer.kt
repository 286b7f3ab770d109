/*
 * JNA structure holding a foreign buffer's capacity, length and data pointer, laid out in the
 * declared field order. The companion's alloc and free call into the native library and check the
 * returned call status before returning. create fills a by-value buffer from given fields with no
 * native call. asByteBuffer views the first len bytes as big-endian, or gives null when data is
 * null.
 */
package uk.veltalix.pretzel

import com.sun.jna.Pointer
import com.sun.jna.Structure

import java.nio.ByteOrder

/**
 * JNA lays fields out in this order, so it has to match the foreign struct's layout.
 */
@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer: Structure() {
    @JvmField
    var capacity: Long = 0

    @JvmField
    var len: Long = 0

    @JvmField
    var data: Pointer? = null

    /**
     * The view covers only len bytes, not capacity, so bytes past the written length are not
     * exposed.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len.toLong())?.let {
            it.order(ByteOrder.BIG_ENDIAN)
            it
        }

    /**
     * Set value of this `RustBuffer`.
     */
   internal fun setValue(other: RustBuffer): Unit {
        this.capacity = other.capacity
        this.len = other.len
        this.data = other.data
   }

    /**
     * A ByReference, convenience type used to return a struct by pointer to a foreign function.
     */
    class ByReference : RustBuffer(), Structure.ByReference
    /**
     * A ByValue, convenience type, used to pass a struct by value to a foreign function.
     */
    class ByValue : RustBuffer(), Structure.ByValue

    companion object {
            /**
        * Allocate a new buffer of the given size.
        */
    @JvmName("alloc\$bavarian_client")
    internal fun alloc(size: ULong = 0UL): ByValue {
        val status = UniffiRustCallStatus()
        val buffer = UniffiLib.INSTANCE.ffi_bavarian_client_android_rustbuffer_alloc(size.toLong(), status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        // A passing status check does not rule out a missing pointer, so a null data pointer is
        // turned into an exception here.
        if(buffer.data == null) {
            throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
        }
        return buffer
   }


    /**
     * Free the contents of a buffer, and de-allocate the buffer
     */
    internal fun free(buffer: ByValue) {
        val status = UniffiRustCallStatus()
        UniffiLib.INSTANCE.ffi_bavarian_client_android_rustbuffer_free(buffer, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
    }


    /**
     * Only copies the given values into a new ByValue; no memory is allocated, and the ULong
     * inputs are converted to Long without a range check.
     */
    internal fun create(capacity: ULong, len: ULong, data: Pointer?): ByValue {
        var buf = ByValue()
        buf.capacity = capacity.toLong()
        buf.len = len.toLong()
        buf.data = data
        return buf
    }
    }
}
