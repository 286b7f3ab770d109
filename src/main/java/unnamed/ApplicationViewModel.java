/*
 * A view model of the application: it keeps the application and the coroutine scope that its
 * jobs run in, on the main thread.
 */
package unnamed;

import android.app.Application;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public abstract class ApplicationViewModel {
    private final Application application;
    final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain().getImmediate()));

    protected ApplicationViewModel(Application application) {
        this.application = application;
    }

    public final Application getApplication() {
        return application;
    }
}
