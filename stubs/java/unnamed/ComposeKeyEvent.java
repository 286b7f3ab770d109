/*
 * Stands in for the UI toolkit: a key event.
 */
package unnamed;

import android.view.KeyEvent;

public final class ComposeKeyEvent {
    public final KeyEvent event;

    public ComposeKeyEvent(KeyEvent event) {
        this.event = event;
    }
}
