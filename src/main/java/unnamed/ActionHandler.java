/*
 * One Function1 whose behavior is picked by the type byte, with the two captured values cast
 * differently in each case. Cases 0 and 3 to 5 return EffectDisposer objects for an effect scope;
 * cases 3 and 4 first add a listener or a child to a StatusValue. Case 2 launches a
 * StatusUpdateJob and returns an EmptyDisposer. Case 1 runs a callback and then may close its
 * argument. Case 6 hands over an accumulated delta. Any other type sets content on a
 * WrappedComposition for an owner view.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;
import android.os.Looper;
import android.view.View;

public final class ActionHandler implements Function1 {
    public final byte type;
    public final Object first;
    public final Object second;

    public ActionHandler(Object first, Object second, byte type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        byte type = this.type;
        Object first = this.first;
        Object second = this.second;
        Unit unit = Unit.INSTANCE;
        switch (type) {

            case 0: {
                final var source = (StateSource) first;
                final var observer = (StateObserver) second;
                final var effectScope = (EffectScope) obj;
                return new EffectDisposer(source, observer, (byte) 4);
            }
            case 1: {
                final var callback = (Function0) first;
                final var predicate = (ClosePredicate) second;
                final var closeable = (Closeable) obj;
                callback.invoke();
                // The callback always runs first; without a predicate the argument is closed,
                // otherwise only when the predicate returns true.
                final var close = predicate != null ?
                        ((Boolean) predicate.evaluate()).booleanValue() : true;
                if (close) {
                    closeable.close();
                }
                return unit;
            }
            case 2: {
                final var scope = (CoroutineScope) first;
                final var status = (StatusValue) second;
                final var effectScope = (EffectScope) obj;
                // The status job starts in the captured scope as soon as the effect runs.
                CoroutinesKt.launch(scope, null, new StatusUpdateJob(status, null), 1);
                return new EmptyDisposer((byte) 2);

            }
            case 3: {
                final var status = (StatusValue) first;
                final var listener = (StatusListener) second;
                final var effectScope = (EffectScope) obj;
                status.listeners.add(listener);
                return new EffectDisposer(status, listener, (byte) 7);
            }
            case 4: {
                final var parent = (StatusValue) first;
                final var child = (StatusValue) second;
                final var effectScope = (EffectScope) obj;
                parent.children.add(child);
                return new EffectDisposer(parent, child, (byte) 5);
            }
            case 5: {
                final var status = (StatusValue) first;
                final var marker = (StatusMarker) second;
                final var effectScope = (EffectScope) obj;
                return new EffectDisposer(status, marker, (byte) 6);
            }
            case 6: {
                final var accumulator = (DeltaAccumulator) first;
                final var onDelta = (Function1) second;
                ((Long) obj).longValue();
                // The delta is read and zeroed before the callback runs, so anything added during
                // the callback stays for the next call.
                final var delta = Float.valueOf(accumulator.pendingDelta);
                accumulator.pendingDelta = 0f;
                onDelta.invoke(delta);
                return unit;
            }
        }

        final var composition = (WrappedComposition) first;
        final var content = (Lambda) second;
        final var owner = (OwnerView) obj;
        // A disposed composition ignores the call.
        if (!composition.disposed) {
            final var owners = owner.getViewTreeOwners();
            final View view = owner.view;
            final var lifecycle = owners.getLifecycle();

            {
                // lastContent is stored first, so it is kept even when the observer is only added
                // later or content is not set now.
                composition.lastContent = content;
                if (composition.addedLifecycle == null) {
                    // Off the view's looper, the registration is posted to the view as a
                    // PostedAction; on it, the lifecycle is recorded and this composition starts
                    // observing it.
                    if (!NullSafeEquals.areEqual(Looper.myLooper(), view.getHandler().getLooper())) {

                        view.post(new PostedAction(composition, lifecycle, (byte) 3));
                    } else {
                        composition.addedLifecycle = lifecycle;
                        lifecycle.addObserver(composition);
                    }
                } else if (lifecycle.currentState.compareTo(LifecycleStage.CREATED) >= 0) {
                    Composition original;
                    original = composition.original;
                    ContentAction contentAction = new ContentAction(composition, owner, content, (byte) 6);
                    original.setContent(new Lambda(-1723985096, true, contentAction));
                }
            }
        }
        return unit;

    }
}
