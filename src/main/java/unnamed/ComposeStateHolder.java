/*
 * Mutable bag of public fields with no logic of its own; whoever writes them keeps them
 * consistent.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ComposeStateHolder {
    public Object value;
    public Function2 owner;
    public Composition slot;
    public boolean dirty;
    public boolean active;
    public SlotRecord record;
    public StateHolder holder;
    public boolean pending;
}
