/*
 * The function types of the listener vtable's slots, as JNA callbacks. Native code calls them
 * with the listener's handle; each one that runs a listener method reports a failure through the
 * call status it is given.
 */
package uk.veltalix.pretzel

import com.sun.jna.Callback
import com.sun.jna.Pointer

interface UniffiCallbackInterfaceFree : Callback {
    @Throws(InternalException::class)
    fun callback(handle: Long)
}

interface UniffiCallbackInterfaceClone : Callback {
    @Throws(InternalException::class)
    fun callback(handle: Long): Long
}

interface UniffiCallbackInterfaceListenerMethod0 : Callback {
    @Throws(InternalException::class)
    fun callback(uniffi_handle: Long, kind: RustBuffer.ByValue, text: RustBuffer.ByValue, uniffi_out_return: Pointer?, uniffi_call_status: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceListenerMethod1 : Callback {
    @Throws(InternalException::class)
    fun callback(uniffi_handle: Long, code: RustBuffer.ByValue, uniffi_out_return: Pointer?, uniffi_call_status: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceListenerMethod2 : Callback {
    @Throws(InternalException::class)
    fun callback(uniffi_handle: Long, summary: RustBuffer.ByValue, uniffi_out_return: Pointer?, uniffi_call_status: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceListenerMethod3 : Callback {
    @Throws(InternalException::class)
    fun callback(uniffi_handle: Long, headUnit: RustBuffer.ByValue, uniffi_out_return: Pointer?, uniffi_call_status: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceListenerMethod4 : Callback {
    @Throws(InternalException::class)
    fun callback(uniffi_handle: Long, versionName: RustBuffer.ByValue, uniffi_out_return: Pointer?, uniffi_call_status: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceListenerMethod5 : Callback {
    @Throws(InternalException::class)
    fun callback(uniffi_handle: Long, installed: RustBuffer.ByValue, bundled: RustBuffer.ByValue, uniffi_out_return: Pointer?, uniffi_call_status: UniffiRustCallStatus)
}

interface UniffiCallbackInterfaceListenerMethod6 : Callback {
    @Throws(InternalException::class)
    fun callback(uniffi_handle: Long, success: Byte, uniffi_out_return: Pointer?, uniffi_call_status: UniffiRustCallStatus)
}
