/*
 * Creates a value lazily for each thread, chosen by kind. Kind 0 gives each thread that has a
 * Looper its own FrameDispatcher, built on that thread's Choreographer and an async Handler and
 * combined with its frame clock into one execution context. Any other kind gives each thread its
 * own Random.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.Random;

public final class ChoreographerThreadLocal extends ThreadLocal {
    public final byte kind;

    public ChoreographerThreadLocal(byte b) {
        this.kind = b;
    }

    @Override
    public final Object initialValue() {
        byte type = this.kind;
        switch (type) {
            case 0: {
                // reads the shared dispatcher before a per-thread one is made
                Object shared = FrameDispatcher.shared;
                Choreographer choreographer = Choreographer.getInstance();
                Looper looper = Looper.myLooper();
                CoroutineContext context;
                // A thread without a Looper cannot host the dispatcher, so an illegal-state
                // failure is reported instead.
                if (looper != null) {
                    Handler handler = Handlers.createAsync(looper);
                    FrameDispatcher dispatcher = new FrameDispatcher(choreographer, handler);
                    context = ContextOps.combine(dispatcher, dispatcher.frameClock);
                } else {
                    Failures.fail("no Looper on this thread");
                    context = null;
                }
                return context;
            }
            default:
                return new Random();
        }
    }
}
