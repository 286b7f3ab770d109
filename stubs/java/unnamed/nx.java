/*
 * Stands in for the UI toolkit's suspend function whose frame is ue1. It has one step: called
 * afresh it has nothing to wait for; called again with a frame that ue1.invokeSuspend flagged
 * resumed, it clears the flag and goes on with the result the frame was resumed with.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class nx {
    private nx() {}

    public static Object e(p9 target, l9 source, long timeMillis, Function1 action, Continuation completion) {
        if (completion instanceof ue1 && (((ue1) completion).label & Integer.MIN_VALUE) != 0) {
            ue1 frame = (ue1) completion;
            frame.label -= Integer.MIN_VALUE;
            ResultKt.throwOnFailure(frame.result);
            return frame.result;
        }
        return Unit.INSTANCE;
    }
}
