/*
 * Round-trips values through the foreign-function converters, lowering each and lifting it back,
 * for records, optionals, enums, errors and strings. A second test calls a listener's callback
 * entry the way native code would, to see how an exception thrown in Java comes back through the
 * call status.
 */
package uk.veltalix.pretzel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import unnamed.BoxedULong;

public class BindingTest {
    /**
     * Lower then lift, so a field that a converter writes but doesn't read back, or reads in
     * another order, makes the result differ.
     */
    private static <T> T roundTrip(FfiConverterRustBuffer<T> converter, T value) throws InternalException {
        return converter.lift(converter.lower(value));
    }

    @Test
    public void everyConverterReadsBackWhatItWrote() throws InternalException {
        // The first network has a handle and a byte with its top bit set; the second has no
        // handle, covering the optional field's absent case.
        CarNetwork withHandle = new CarNetwork(new BoxedULong(-2L), "rndis0", "192.168.42.129", (byte) 0xF0, null);
        CarNetwork withoutHandle = new CarNetwork(null, "usb0", "10.0.0.2", (byte) 24, null);
        assertEquals(withHandle, roundTrip(FfiConverterTypeCarNetwork.INSTANCE, withHandle));
        assertEquals(withoutHandle, roundTrip(FfiConverterOptionalTypeCarNetwork.INSTANCE, withoutHandle));
        // Null through the optional converter comes back as null.
        assertNull(roundTrip(FfiConverterOptionalTypeCarNetwork.INSTANCE, null));

        Login login = new Login("192.168.42.1", "root", "pässword");
        assertEquals(login, roundTrip(FfiConverterTypeLogin.INSTANCE, login));
        assertEquals(login, roundTrip(FfiConverterOptionalTypeLogin.INSTANCE, login));

        for (LineKind kind : LineKind.values()) {
            assertEquals(kind, roundTrip(FfiConverterTypeLineKind.INSTANCE, kind));
        }

        // Each error is compared by class and message, since exceptions keep Object's identity
        // equals and a lifted one is a new object.
        ClientException[] errors = {new ClientException.Busy(), new ClientException.InvalidAddress("car"), new ClientException.MissingUser(),
                new ClientException.InvalidNetwork("no interface"), new ClientException.CantStart("no car network")};
        for (ClientException error : errors) {
            ClientException back = roundTrip(FfiConverterTypeClientError.INSTANCE, error);
            assertEquals(error.getClass(), back.getClass());
            assertEquals(error.getMessage(), back.getMessage());
        }

        assertEquals("ünïcode ✓", roundTrip(FfiConverterOptionalString.INSTANCE, "ünïcode ✓"));
        assertNull(roundTrip(FfiConverterOptionalString.INSTANCE, null));
        assertEquals("plain", FfiConverterString.INSTANCE.lift(FfiConverterString.INSTANCE.lower("plain")));
    }

    @Test
    public void aListenerThatThrowsReportsStatusTwoWithItsMessage() throws InternalException {
        List<String> seen = new ArrayList<>();
        Listener listener = new Listener() {
            public void line(LineKind kind, String text) {
                seen.add(kind + " " + text);
                throw new IllegalStateException("the log is full");
            }
            public void pairingCode(String code) {}
            public void headUnitReported(String summary) {}
            public void headUnit(String headUnit) {}
            public void agentInstalled(String versionName) {}
            public void agentDiffers(String installed, String bundled) {}
            public void done(boolean success) {}
        };
        long handle = FfiConverterTypeListener.INSTANCE.lower(listener);
        UniffiRustCallStatus status = new UniffiRustCallStatus();
        // Calls the vtable's line entry directly, as native code would, passing the arguments in
        // their lowered form.
        uniffiCallbackInterfaceListener.INSTANCE.getVtable$bavarian_client().line.callback(handle,
                FfiConverterTypeLineKind.INSTANCE.lower(LineKind.STEP), FfiConverterString.INSTANCE.lower("Uploading"), null, status);

        assertEquals(List.of("STEP Uploading"), seen);
        // The exception doesn't escape the callback: it is caught, the status code is set to 2,
        // and its message is written as a string into error_buf.
        assertEquals(2, status.code);
        assertTrue(FfiConverterString.INSTANCE.lift(status.error_buf).contains("the log is full"));
        // The failed call leaves the handle still resolving to the same listener.
        assertEquals(listener, FfiConverterTypeListener.INSTANCE.lift(handle));
    }
}
