/*
 * Describes, as a JNA structure, the table of nine native-callable callbacks for the listener: two
 * slots that free and clone handles, then one slot per listener event. The by-value subclass is
 * the form handed to native code, and uniffiSetValue copies one table's callbacks into another.
 */
package uk.veltalix.pretzel;

import com.sun.jna.Structure;

/**
 * JNA lays the fields out in exactly this order, which must match the native table; reordering,
 * dropping or inserting a name shifts every later function pointer.
 */
@Structure.FieldOrder({"uniffiFree", "uniffiClone", "line", "pairingCode", "headUnitReported", "headUnit", "agentInstalled", "agentDiffers", "done"})
public class UniffiVTableCallbackInterfaceListener extends Structure {
    // Each field holds a JNA callback object, which native code reaches through a function pointer
    // stored in this slot.
    public UniffiCallbackInterfaceFree uniffiFree;
    public UniffiCallbackInterfaceClone uniffiClone;
    public UniffiCallbackInterfaceListenerMethod0 line;
    public UniffiCallbackInterfaceListenerMethod1 pairingCode;
    public UniffiCallbackInterfaceListenerMethod2 headUnitReported;
    public UniffiCallbackInterfaceListenerMethod3 headUnit;
    public UniffiCallbackInterfaceListenerMethod4 agentInstalled;
    public UniffiCallbackInterfaceListenerMethod5 agentDiffers;
    public UniffiCallbackInterfaceListenerMethod6 done;

    // Fills every slot at once, taking the arguments in the same order as the field list.
    public UniffiVTableCallbackInterfaceListener(UniffiCallbackInterfaceFree uniffiFree, UniffiCallbackInterfaceClone uniffiClone, UniffiCallbackInterfaceListenerMethod0 line, UniffiCallbackInterfaceListenerMethod1 pairingCode, UniffiCallbackInterfaceListenerMethod2 headUnitReported, UniffiCallbackInterfaceListenerMethod3 headUnit, UniffiCallbackInterfaceListenerMethod4 agentInstalled, UniffiCallbackInterfaceListenerMethod5 agentDiffers, UniffiCallbackInterfaceListenerMethod6 done) {
        super();
        this.uniffiFree = uniffiFree;
        this.uniffiClone = uniffiClone;
        this.line = line;
        this.pairingCode = pairingCode;
        this.headUnitReported = headUnitReported;
        this.headUnit = headUnit;
        this.agentInstalled = agentInstalled;
        this.agentDiffers = agentDiffers;
        this.done = done;
    }

    // Marks the table to be passed by value, so JNA copies the whole structure into the native
    // call rather than passing a pointer to it.
    public static final class UniffiByValue extends UniffiVTableCallbackInterfaceListener implements Structure.ByValue {
        public UniffiByValue(UniffiCallbackInterfaceFree uniffiFree, UniffiCallbackInterfaceClone uniffiClone, UniffiCallbackInterfaceListenerMethod0 line, UniffiCallbackInterfaceListenerMethod1 pairingCode, UniffiCallbackInterfaceListenerMethod2 headUnitReported, UniffiCallbackInterfaceListenerMethod3 headUnit, UniffiCallbackInterfaceListenerMethod4 agentInstalled, UniffiCallbackInterfaceListenerMethod5 agentDiffers, UniffiCallbackInterfaceListenerMethod6 done) { super(uniffiFree, uniffiClone, line, pairingCode, headUnitReported, headUnit, agentInstalled, agentDiffers, done); }

        /**
         * Leaves every slot null until it is assigned.
         */
        public UniffiByValue() {
            super();
        }
    }

    public UniffiVTableCallbackInterfaceListener() {
        super();
    }
    // Copies only the nine Java references from other; nothing here writes to native memory, so
    // the new values reach native code only when JNA next writes this structure.
    public final void uniffiSetValue$bavarian_client(UniffiVTableCallbackInterfaceListener other) {
        this.uniffiFree = other.uniffiFree;
        this.uniffiClone = other.uniffiClone;
        this.line = other.line;
        this.pairingCode = other.pairingCode;
        this.headUnitReported = other.headUnitReported;
        this.headUnit = other.headUnit;
        this.agentInstalled = other.agentInstalled;
        this.agentDiffers = other.agentDiffers;
        this.done = other.done;
    }

}
