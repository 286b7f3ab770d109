/*
 * Completion handler that cancels a CancellableContinuation when its job fails, using a cause
 * derived from that job. For a reusable continuation it first settles the delegate's reusable slot
 * through Unsafe compare-and-swap. That step may hand the cause over and return without
 * cancelling.
 */
package unnamed;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.internal.Symbol;
import sun.misc.Unsafe;

public final class ThrowableCompleter extends CompletionNode {
    public final CancellableContinuation future;

    public ThrowableCompleter(CancellableContinuation future) {
        this.future = future;
    }

    @Override
    public final void resumeWithException(Throwable exception) {
        Job job = getJob();
        CancellableContinuation future = this.future;
        Throwable throwable = future.cancellationCause(job);

        if (future.isReusable()) {
            ReusableContinuation continuation = (ReusableContinuation) future.delegate;
            long offset = ReusableContinuation.REUSABLE_OFFSET;
            // Hand the cause to a claimed reusable continuation, or release it
            retry:
            while (true) {
                Object state = UnsafeHolder.UNSAFE.getObjectVolatile(continuation, offset);
                Symbol claimed = Sentinels.REUSABLE_CLAIMED;
                // A claimed slot takes the cause and ends the call; if the swap loses and the slot
                // has changed, the outer loop reads the slot again.
                if (NullSafeEquals.areEqual(state, claimed)) {
                    Unsafe unsafe;
                    do {
                        unsafe = UnsafeHolder.UNSAFE;
                        if (unsafe.compareAndSwapObject(continuation, ReusableContinuation.REUSABLE_OFFSET, claimed, throwable)) {
                            return;
                        }
                    } while (unsafe.getObjectVolatile(continuation, offset) == claimed);
                    continue;
                }
                // A Throwable already in the slot means a cause was handed over earlier, so
                // nothing more happens.
                if (state instanceof Throwable) {
                    return;
                }
                Unsafe unsafe;
                do {
                    unsafe = UnsafeHolder.UNSAFE;
                    // Any other value is cleared to null and control leaves the loop to cancel;
                    // the swap is retried while the slot still holds the value first read.
                    if (unsafe.compareAndSwapObject(continuation, ReusableContinuation.REUSABLE_OFFSET, state, null)) {
                        break retry;
                    }
                } while (unsafe.getObjectVolatile(continuation, offset) == state);
            }
        }
        future.cancel(throwable);
        if (!future.isReusable()) {
            future.detachChild();
        }
    }
}
