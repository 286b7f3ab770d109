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
    public final Object paramTmp1;
    public final Object paramTmp2;

    public ActionHandler(Object paramTmp1, Object paramTmp2, byte type) {
        this.type = type;
        this.paramTmp1 = paramTmp1;
        this.paramTmp2 = paramTmp2;
    }

    @Override
    public final Object invoke(Object obj) {
        byte type = this.type;
        Object paramTmp1 = this.paramTmp1;
        Object paramTmp2 = this.paramTmp2;
        Unit unit = Unit.INSTANCE;
        switch (type) {

            case 0: {
                final var callable = (StateSource) paramTmp1;
                final var rotationSensor = (StateObserver) paramTmp2;
                final var sensorOp = (EffectScope) obj;
                return new EffectDisposer(callable, rotationSensor, (byte) 4);
            }
            case 1: {
                final var resources = (Function0) paramTmp1;
                final var recompositionHandler = (ClosePredicate) paramTmp2;
                final var classData = (Closeable) obj;
                resources.invoke();
                // The callback always runs first; without a predicate the argument is closed,
                // otherwise only when the predicate returns true.
                final var c = recompositionHandler != null ?
                        ((Boolean) recompositionHandler.evaluate()).booleanValue() : true;
                if (c) {
                    classData.close();
                }
                return unit;
            }
            case 2: {
                final var ftpManager = (CoroutineScope) paramTmp1;
                final var ftpRestTransfer = (StatusValue) paramTmp2;
                final var statFlow = (EffectScope) obj;
                // The status job starts in the captured scope as soon as the effect runs.
                CoroutinesKt.launch(ftpManager, null, new StatusUpdateJob(ftpRestTransfer, null), 1);
                return new EmptyDisposer((byte) 2);

            }
            case 3: {
                final var systemManager = (StatusValue) paramTmp1;
                final var sensorEventListener = (StatusListener) paramTmp2;
                final var sensorOp = (EffectScope) obj;
                systemManager.listeners.add(sensorEventListener);
                return new EffectDisposer(systemManager, sensorEventListener, (byte) 7);
            }
            case 4: {
                final var rotationSensor = (StatusValue) paramTmp1;
                final var callable = (StatusValue) paramTmp2;
                final var sensorOp = (EffectScope) obj;
                rotationSensor.children.add(callable);
                return new EffectDisposer(rotationSensor, callable, (byte) 5);
            }
            case 5: {
                final var ftpTransfer = (StatusValue) paramTmp1;
                final var sftpTransfer = (StatusMarker) paramTmp2;
                final var manager = (EffectScope) obj;
                return new EffectDisposer(ftpTransfer, sftpTransfer, (byte) 6);
            }
            case 6: {
                final var sensorOp = (DeltaAccumulator) paramTmp1;
                final var callable = (Function1) paramTmp2;
                ((Long) obj).longValue();
                final Float f = 0f;
                // The delta is read and zeroed before the callback runs, so anything added during
                // the callback stays for the next call.
                final var f1 = Float.valueOf(sensorOp.pendingDelta);
                sensorOp.pendingDelta = f;
                callable.invoke(f1);
                return unit;
            }
        }

        final var result = (WrappedComposition) paramTmp1;
        final var coroutine = (Lambda) paramTmp2;
        final var owner = (OwnerView) obj;
        // A disposed composition ignores the call.
        if (!result.disposed) {
            final var rotationType = owner.getViewTreeOwners();
            final View recompositionOp = owner.view;
            final var constructor = rotationType.getLifecycle();

            {
                // lastContent is stored first, so it is kept even when the observer is only added
                // later or content is not set now.
                result.lastContent = coroutine;
                if (result.addedLifecycle == null) {
                    // Off the view's looper, the registration is posted to the view as a
                    // PostedAction; on it, the lifecycle is recorded and this composition starts
                    // observing it.
                    if (!NullSafeEquals.areEqual(Looper.myLooper(), recompositionOp.getHandler().getLooper())) {

                        recompositionOp.post(new PostedAction(result, constructor, (byte) 3));
                    } else {
                        result.addedLifecycle = constructor;
                        constructor.addObserver(result);
                    }
                } else if (constructor.currentState.compareTo(LifecycleStage.CREATED) >= 0) {
                    Composition storage;
                    storage = result.original;
                    ContentAction translation = new ContentAction(result, owner, coroutine, (byte) 6);
                    storage.setContent(new Lambda(-1723985096, true, translation));
                }
            }
        }
        return unit;

    }
}
