/*
 * Bridges native calls into a Java Listener. A static vtable of singleton callback objects is
 * built when the class loads, and register passes it to native code. Native code then calls a slot
 * with a handle. The handler looks that handle up in FfiConverterTypeListener's handle map, lifts
 * the native arguments to Java values and calls the matching Listener method. Free and clone work
 * on that same shared map. An Exception from the listener becomes a status code and message rather
 * than escaping into native code.
 */
package uk.veltalix.pretzel;

import com.sun.jna.Pointer;

import unnamed.ExceptionText;

public final class uniffiCallbackInterfaceListener {
    public static final uniffiCallbackInterfaceListener INSTANCE = new uniffiCallbackInterfaceListener();

    private uniffiCallbackInterfaceListener() {
    }

    /**
     * Shared by every caller; the static initialiser below builds it during class loading, so it
     * exists before register or getVtable can run.
     */
    private static UniffiVTableCallbackInterfaceListener.UniffiByValue vtable;
    static {
        // Argument order must match the constructor and the structure's field order, so that each
        // native slot points to the right handler.
        vtable = new UniffiVTableCallbackInterfaceListener.UniffiByValue(
                uniffiFree.INSTANCE, 
                uniffiClone.INSTANCE, 
                line.INSTANCE, 
                pairingCode.INSTANCE, 
                headUnitReported.INSTANCE, 
                headUnit.INSTANCE, 
                agentInstalled.INSTANCE, 
                agentDiffers.INSTANCE, 
                done.INSTANCE
        );
    }

    /**
     * Passes the table held at this moment; a later setVtable changes only what later calls here
     * and getVtable see.
     */
    public void register$bavarian_client(UniffiLib lib) {
        lib.uniffi_bavarian_client_android_fn_init_callback_vtable_listener(vtable);
    }

    public UniffiVTableCallbackInterfaceListener.UniffiByValue getVtable$bavarian_client() {
        return vtable;
    }

    /**
     * Despite the this qualifier, this writes the static field, so every caller sees the new
     * table.
     */
    public void setVtable$bavarian_client(UniffiVTableCallbackInterfaceListener.UniffiByValue v) {
        this.vtable = v;
    }

    public static final class uniffiFree implements UniffiCallbackInterfaceFree {
        public static final uniffiFree INSTANCE = new uniffiFree();

        private uniffiFree() {
        }

        /**
         * Asks the shared handle map to remove this handle; it works on the same map that clone
         * below and every event handler use.
         */
        @Override
        public void callback(long handle) throws InternalException{
            FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().remove(handle);
        }
    }

    public static final class uniffiClone implements UniffiCallbackInterfaceClone {
        public static final uniffiClone INSTANCE = new uniffiClone();

        private uniffiClone() {
        }

        @Override
        public long callback(long handle) throws InternalException{
            // Returns, unchanged, the handle that the shared map's clone gives for this one.
            return FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().clone(handle);
        }
    }

    public static final class line implements UniffiCallbackInterfaceListenerMethod0 {
        public static final line INSTANCE = new line();

        private line() {
        }

        @Override
        public void callback(long uniffi_handle, RustBuffer.ByValue kind, RustBuffer.ByValue text, Pointer uniffi_out_return, UniffiRustCallStatus uniffi_call_status) throws InternalException {
            // The lookup and the cast sit outside the try, so anything they throw is not reported
            // through the call status but leaves the callback.
            Listener uniffiObj = (Listener) FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().get(uniffi_handle);
            
            // Only Exception is caught, so an Error from the listener still leaves the callback.
            // On success neither the status nor uniffi_out_return is touched, because the method
            // returns nothing.
            try {
                uniffiObj.line(FfiConverterTypeLineKind.INSTANCE.lift(kind), FfiConverterString.INSTANCE.lift(text));
            } catch (Exception e) {
                // Report the failure back to the native side through the call status
                String message;
                try {
                    // Building the message can itself fail; the empty-string fallback makes sure
                    // the status is still set below.
                    message = ExceptionText.describe(e);
                } catch (Throwable t) {
                    message = "";
                }
                // The code is written before the message is lowered, so if lowering throws, the
                // status still carries code 2 without an error buffer.
                uniffi_call_status.code = 2;
                uniffi_call_status.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    public static final class pairingCode implements UniffiCallbackInterfaceListenerMethod1 {
        public static final pairingCode INSTANCE = new pairingCode();

        private pairingCode() {
        }

        @Override
        public void callback(long uniffi_handle, RustBuffer.ByValue code, Pointer uniffi_out_return, UniffiRustCallStatus uniffi_call_status) throws InternalException {
            // Follows the same pattern as line: look up the handle, lift the one string argument,
            // call the listener, and report any Exception through the status.
            Listener uniffiObj = (Listener) FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().get(uniffi_handle);
            
            try {
                // code arrives as a native buffer and is lifted to a Java String before the
                // listener sees it.
                uniffiObj.pairingCode(FfiConverterString.INSTANCE.lift(code));
            } catch (Exception e) {
                // Report the failure back to the native side through the call status
                String message;
                try {
                    message = ExceptionText.describe(e);
                } catch (Throwable t) {
                    message = "";
                }
                uniffi_call_status.code = 2;
                uniffi_call_status.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    public static final class headUnitReported implements UniffiCallbackInterfaceListenerMethod2 {
        public static final headUnitReported INSTANCE = new headUnitReported();

        private headUnitReported() {
        }

        @Override
        public void callback(long uniffi_handle, RustBuffer.ByValue summary, Pointer uniffi_out_return, UniffiRustCallStatus uniffi_call_status) throws InternalException {
            Listener uniffiObj = (Listener) FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().get(uniffi_handle);
            
            try {
                // summary is lifted with the same string converter as the other single-string
                // events.
                uniffiObj.headUnitReported(FfiConverterString.INSTANCE.lift(summary));
            } catch (Exception e) {
                // Report the failure back to the native side through the call status
                String message;
                try {
                    message = ExceptionText.describe(e);
                } catch (Throwable t) {
                    message = "";
                }
                uniffi_call_status.code = 2;
                uniffi_call_status.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    public static final class headUnit implements UniffiCallbackInterfaceListenerMethod3 {
        public static final headUnit INSTANCE = new headUnit();

        private headUnit() {
        }

        @Override
        public void callback(long uniffi_handle, RustBuffer.ByValue headUnit, Pointer uniffi_out_return, UniffiRustCallStatus uniffi_call_status) throws InternalException {
            Listener uniffiObj = (Listener) FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().get(uniffi_handle);
            
            try {
                // The parameter shadows the enclosing headUnit class name inside this method; only
                // the buffer is meant here.
                uniffiObj.headUnit(FfiConverterString.INSTANCE.lift(headUnit));
            } catch (Exception e) {
                // Report the failure back to the native side through the call status
                String message;
                try {
                    message = ExceptionText.describe(e);
                } catch (Throwable t) {
                    message = "";
                }
                uniffi_call_status.code = 2;
                uniffi_call_status.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    public static final class agentInstalled implements UniffiCallbackInterfaceListenerMethod4 {
        public static final agentInstalled INSTANCE = new agentInstalled();

        private agentInstalled() {
        }

        @Override
        public void callback(long uniffi_handle, RustBuffer.ByValue versionName, Pointer uniffi_out_return, UniffiRustCallStatus uniffi_call_status) throws InternalException {
            Listener uniffiObj = (Listener) FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().get(uniffi_handle);
            
            try {
                // versionName is lifted as a plain string, just like the other single-argument
                // events.
                uniffiObj.agentInstalled(FfiConverterString.INSTANCE.lift(versionName));
            } catch (Exception e) {
                // Report the failure back to the native side through the call status
                String message;
                try {
                    message = ExceptionText.describe(e);
                } catch (Throwable t) {
                    message = "";
                }
                uniffi_call_status.code = 2;
                uniffi_call_status.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    public static final class agentDiffers implements UniffiCallbackInterfaceListenerMethod5 {
        public static final agentDiffers INSTANCE = new agentDiffers();

        private agentDiffers() {
        }

        @Override
        public void callback(long uniffi_handle, RustBuffer.ByValue installed, RustBuffer.ByValue bundled, Pointer uniffi_out_return, UniffiRustCallStatus uniffi_call_status) throws InternalException {
            // Unlike the other two-argument event, line, both arguments here are strings, but they
            // are lifted by different converters.
            Listener uniffiObj = (Listener) FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().get(uniffi_handle);
            
            try {
                // installed goes through the optional-string converter, while bundled uses the
                // plain one, so only installed is treated as possibly absent.
                uniffiObj.agentDiffers(FfiConverterOptionalString.INSTANCE.lift(installed), FfiConverterString.INSTANCE.lift(bundled));
            } catch (Exception e) {
                // Report the failure back to the native side through the call status
                String message;
                try {
                    message = ExceptionText.describe(e);
                } catch (Throwable t) {
                    message = "";
                }
                uniffi_call_status.code = 2;
                uniffi_call_status.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

    public static final class done implements UniffiCallbackInterfaceListenerMethod6 {
        public static final done INSTANCE = new done();

        private done() {
        }

        /**
         * success arrives as a single byte rather than a buffer, because the native side passes
         * the boolean as a plain value.
         */
        @Override
        public void callback(long uniffi_handle, byte success, Pointer uniffi_out_return, UniffiRustCallStatus uniffi_call_status) throws InternalException {
            Listener uniffiObj = (Listener) FfiConverterTypeListener.INSTANCE.getHandleMap$bavarian_client().get(uniffi_handle);
            
            try {
                // The byte is lifted by the boolean converter before the listener is called, so
                // the listener receives a Java boolean.
                uniffiObj.done(FfiConverterBoolean.INSTANCE.lift(success));
            } catch (Exception e) {
                // Report the failure back to the native side through the call status
                String message;
                try {
                    // The error path here matches every other handler: the message comes from
                    // ExceptionText, with an empty string if that call throws.
                    message = ExceptionText.describe(e);
                } catch (Throwable t) {
                    message = "";
                }
                // Code 2 and the lowered message are set the same way as in the other handlers.
                uniffi_call_status.code = 2;
                uniffi_call_status.error_buf = FfiConverterString.INSTANCE.lower(message);
            }
        }
    }

}
