/*
 * Forwards system callbacks to an OwnerView: configuration changes are applied to it, any memory
 * warning clears its resource cache and its state cache, and window focus changes update its
 * focused state.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.view.ViewTreeObserver;

public final class ConfigListener implements ComponentCallbacks2, ViewTreeObserver.OnWindowFocusChangeListener {
    public final OwnerView owner;

    public ConfigListener(OwnerView owner) {
        this.owner = owner;
    }

    @Override // android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        this.owner.applyConfiguration(configuration);
    }

    @Override // android.content.ComponentCallbacks
    public final void onLowMemory() {
        this.owner.resourceCache.entries.clear();
        SynchronizedCache stateCache = owner.stateCache;
        // The state cache is cleared under its own monitor; the resource cache entries are cleared
        // without a lock.
        synchronized (stateCache) {
            stateCache.store.clear();
        }
    }

    @Override // android.content.ComponentCallbacks2
    public final void onTrimMemory(int i) {
        // Every trim level clears both caches exactly as onLowMemory does.
        OwnerView owner = this.owner;
        owner.resourceCache.entries.clear();
        SynchronizedCache stateCache = owner.stateCache;
        synchronized (stateCache) {
            stateCache.store.clear();
        }
    }

    @Override
    // android.view.ViewTreeObserver.OnWindowFocusChangeListener
    public final void onWindowFocusChanged(boolean z) {
        this.owner.windowInfo.focused.setValue(Boolean.valueOf(z));
    }
}
