/*
 * The native client: one object per app, holding the car network and running one step at a
 * time. Each step method returns once the step has started; the step then reports to its
 * listener from the library's own thread until done. A refused call throws ClientException.
 */
package uk.veltalix.pretzel

open class Client(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, private val handle: Long) {
    constructor() : this(UniffiWithHandle.INSTANCE, uniffiRustCall { UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_constructor_client_new(it) })

    fun uniffiCloneHandle(): Long =
        uniffiRustCall { UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_clone_client(handle, it) }

    /** Null forgets the network; a network that can't be used is refused as InvalidNetwork. */
    fun setCarNetwork(network: CarNetwork?) = uniffiRustCallWithError(ClientException) {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_client_set_car_network(handle, FfiConverterOptionalTypeCarNetwork.INSTANCE.lower(network), it)
    }

    fun findHeadUnit(listener: Listener) = uniffiRustCallWithError(ClientException) {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_client_find_head_unit(handle, FfiConverterTypeListener.INSTANCE.lower(listener), it)
    }

    /** Without a login the client finds the car itself; with one it uses the login's address. */
    fun enableSsh(login: Login?, listener: Listener) = uniffiRustCallWithError(ClientException) {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_client_enable_ssh(handle, FfiConverterOptionalTypeLogin.INSTANCE.lower(login), FfiConverterTypeListener.INSTANCE.lower(listener), it)
    }

    /** Unless forced, an agent of another version on the head unit is reported and left alone. */
    fun install(login: Login, force: Boolean, listener: Listener) = uniffiRustCallWithError(ClientException) {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_client_install(handle, FfiConverterTypeLogin.INSTANCE.lower(login), FfiConverterBoolean.INSTANCE.lower(force), FfiConverterTypeListener.INSTANCE.lower(listener), it)
    }

    fun pair(login: Login?, listener: Listener) = uniffiRustCallWithError(ClientException) {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_client_pair(handle, FfiConverterOptionalTypeLogin.INSTANCE.lower(login), FfiConverterTypeListener.INSTANCE.lower(listener), it)
    }

    /** Asks the running step to stop; it then ends with done(false). */
    fun stop() = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_client_stop(handle, it)
    }
}

sealed class ClientException(message: String) : Exception(message) {
    class Busy : ClientException("another operation is running")

    class InvalidAddress(val text: String) : ClientException("invalid address: $text")

    class MissingUser : ClientException("the login has no user")

    class InvalidNetwork(val reason: String) : ClientException("invalid network: $reason")

    class CantStart(val reason: String) : ClientException("can't start: $reason")

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ClientException> {
        override fun lift(error_buf: RustBuffer.ByValue): ClientException = FfiConverterTypeClientError.INSTANCE.lift(error_buf)
    }
}

/** A Listener that lives on the native side; its methods call through to it. */
open class ListenerImpl(@Suppress("UNUSED_PARAMETER") withHandle: UniffiWithHandle, private val handle: Long) : Listener {
    fun uniffiCloneHandle(): Long =
        uniffiRustCall { UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_clone_listener(handle, it) }

    override fun line(kind: LineKind, text: String) = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_listener_line(handle, FfiConverterTypeLineKind.INSTANCE.lower(kind), FfiConverterString.INSTANCE.lower(text), it)
    }

    override fun pairingCode(code: String) = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_listener_pairing_code(handle, FfiConverterString.INSTANCE.lower(code), it)
    }

    override fun headUnitReported(summary: String) = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_listener_head_unit_reported(handle, FfiConverterString.INSTANCE.lower(summary), it)
    }

    override fun headUnit(headUnit: String) = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_listener_head_unit(handle, FfiConverterString.INSTANCE.lower(headUnit), it)
    }

    override fun agentInstalled(versionName: String) = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_listener_agent_installed(handle, FfiConverterString.INSTANCE.lower(versionName), it)
    }

    override fun agentDiffers(installed: String?, bundled: String) = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_listener_agent_differs(handle, FfiConverterOptionalString.INSTANCE.lower(installed), FfiConverterString.INSTANCE.lower(bundled), it)
    }

    override fun done(success: Boolean) = uniffiRustCall {
        UniffiLib.INSTANCE.uniffi_bavarian_client_android_fn_method_listener_done(handle, FfiConverterBoolean.INSTANCE.lower(success), it)
    }
}
