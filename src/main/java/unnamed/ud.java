/*
 * Adds X, taking an up0 receiver, an e3 argument and a ContinuationImpl continuation, to vq.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface ud extends vq {
    Object X(up0 receiver, e3 argument, ContinuationImpl continuation);
}
