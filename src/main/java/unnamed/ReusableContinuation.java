/*
 * A dispatched continuation's slot for reuse (kotlinx.coroutines' DispatchedContinuation): null
 * when not reusable, REUSABLE_CLAIMED while a suspension holds it, a cause handed over, or the
 * continuation reusing it. Read and swapped by Unsafe at REUSABLE_OFFSET.
 */
package unnamed;

public class ReusableContinuation {
    public static final long REUSABLE_OFFSET;

    static {
        try {
            REUSABLE_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(ReusableContinuation.class.getDeclaredField("reusableSlot"));
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public volatile Object reusableSlot;

    public ReusableContinuation(Object reusableSlot) {
        this.reusableSlot = reusableSlot;
    }
}
