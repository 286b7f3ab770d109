/*
 * The coroutine scope of a view model.
 */
package unnamed;

import kotlinx.coroutines.CoroutineScope;

public final class ViewModelScopes {
    private ViewModelScopes() {}

    public static CoroutineScope scopeOf(ApplicationViewModel viewModel) {
        return viewModel.scope;
    }
}
