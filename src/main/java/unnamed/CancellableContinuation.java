/*
 * A continuation that its parent job's failure cancels (kotlinx.coroutines'
 * CancellableContinuationImpl): what it resumes, the parent's hold on it, and the cause it was
 * cancelled with.
 */
package unnamed;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public class CancellableContinuation {
    /** What it resumes: a ReusableContinuation where it may be reused. */
    public final Object delegate;
    public DisposableHandle parentHandle;
    public Throwable cancelCause;

    public CancellableContinuation(Object delegate, DisposableHandle parentHandle) {
        this.delegate = delegate;
        this.parentHandle = parentHandle;
    }

    public Throwable cancellationCause(Job parent) {
        return parent.getCancellationException();
    }

    /** Reusable while its delegate still holds a reusable slot. */
    public boolean isReusable() {
        return delegate instanceof ReusableContinuation && ((ReusableContinuation) delegate).reusableSlot != null;
    }

    public void cancel(Throwable cause) {
        if (cancelCause == null) {
            cancelCause = cause;
        }
    }

    /** Lets go of the parent, which then no longer cancels it. */
    public void detachChild() {
        if (parentHandle != null) {
            parentHandle.dispose();
            parentHandle = null;
        }
    }
}
