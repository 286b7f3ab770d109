/*
 * The native client library `bavarian_client_android` as JNA sees it: its functions, the call
 * status each one fills in, and the check that turns a failed status into an exception. The
 * listener vtable is registered the moment the library is loaded, so it is in place before any
 * listener is passed.
 */
package uk.veltalix.pretzel

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Structure

/**
 * Code 0 is success, 1 an error whose error_buf holds the lowered error, 2 a panic whose
 * error_buf holds a message (or is empty).
 */
@Structure.FieldOrder("code", "error_buf")
open class UniffiRustCallStatus : Structure() {
    @JvmField
    var code: Byte = 0

    @JvmField
    var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()
}

class InternalException(message: String) : Exception(message)

interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}

/**
 * For calls that declare no error: an error status there means the library is broken.
 */
object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}

fun <E : Exception> uniffiCheckCallStatus(errorHandler: UniffiRustCallStatusErrorHandler<E>, status: UniffiRustCallStatus) {
    when (status.code.toInt()) {
        0 -> return
        1 -> throw errorHandler.lift(status.error_buf)
        2 -> throw InternalException(if (status.error_buf.len > 0) FfiConverterString.INSTANCE.lift(status.error_buf) else "Rust panic")
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}

internal inline fun <U, E : Exception> uniffiRustCallWithError(errorHandler: UniffiRustCallStatusErrorHandler<E>, call: (UniffiRustCallStatus) -> U): U {
    val status = UniffiRustCallStatus()
    val result = call(status)
    uniffiCheckCallStatus(errorHandler, status)
    return result
}

internal inline fun <U> uniffiRustCall(call: (UniffiRustCallStatus) -> U): U =
    uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler, call)

interface UniffiLib : Library {
    companion object {
        val INSTANCE: UniffiLib by lazy {
            Native.load("bavarian_client_android", UniffiLib::class.java).also {
                uniffiCallbackInterfaceListener.INSTANCE.`register$bavarian_client`(it)
            }
        }
    }

    fun ffi_bavarian_client_android_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue
    fun ffi_bavarian_client_android_rustbuffer_free(buf: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_init_callback_vtable_listener(vtable: UniffiVTableCallbackInterfaceListener.UniffiByValue)

    fun uniffi_bavarian_client_android_fn_constructor_client_new(status: UniffiRustCallStatus): Long
    fun uniffi_bavarian_client_android_fn_clone_client(handle: Long, status: UniffiRustCallStatus): Long
    fun uniffi_bavarian_client_android_fn_method_client_set_car_network(handle: Long, network: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_client_find_head_unit(handle: Long, listener: Long, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_client_enable_ssh(handle: Long, login: RustBuffer.ByValue, listener: Long, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_client_install(handle: Long, login: RustBuffer.ByValue, force: Byte, listener: Long, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_client_pair(handle: Long, login: RustBuffer.ByValue, listener: Long, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_client_stop(handle: Long, status: UniffiRustCallStatus)

    fun uniffi_bavarian_client_android_fn_clone_listener(handle: Long, status: UniffiRustCallStatus): Long
    fun uniffi_bavarian_client_android_fn_method_listener_line(handle: Long, kind: RustBuffer.ByValue, text: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_listener_pairing_code(handle: Long, code: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_listener_head_unit_reported(handle: Long, summary: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_listener_head_unit(handle: Long, headUnit: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_listener_agent_installed(handle: Long, versionName: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_listener_agent_differs(handle: Long, installed: RustBuffer.ByValue, bundled: RustBuffer.ByValue, status: UniffiRustCallStatus)
    fun uniffi_bavarian_client_android_fn_method_listener_done(handle: Long, success: Byte, status: UniffiRustCallStatus)
}
