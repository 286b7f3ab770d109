/*
 * The setup screen's activity: the screen is composed into an owner view, through a composition
 * that sets its content once the activity's lifecycle is CREATED and the view is attached.
 */
package uk.veltalix.sshclient;

import android.app.Activity;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import unnamed.AppViewModel;
import unnamed.ComposeHost;
import unnamed.HeadUnitUiKt;
import unnamed.ItemState;
import unnamed.Lambda;
import unnamed.LifecycleStage;
import unnamed.OwnerView;
import unnamed.ViewComposition;
import unnamed.ViewLifecycle;
import unnamed.WrappedComposition;

public final class MainActivity extends Activity {
    private final ViewLifecycle lifecycle = new ViewLifecycle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ItemState screen = new ItemState(this, new AppViewModel(getApplication()));
        OwnerView owner = new OwnerView(this, lifecycle);
        setContentView(owner.view);
        Function2<Object, Object, Object> content = (composer, changed) -> {
            HeadUnitUiKt.screen(screen, (ComposeHost) composer, (Integer) changed);
            return Unit.INSTANCE;
        };
        new WrappedComposition(owner, new ViewComposition(owner.content)).setContent(new Lambda(-985533309, true, content));
        lifecycle.moveTo(LifecycleStage.CREATED);
    }
}
