/*
 * Stands in for the UI toolkit: a key event.
 */
package unnamed;

import android.view.KeyEvent;

public final class qb0 {
    public final KeyEvent event;

    public qb0(KeyEvent event) {
        this.event = event;
    }
}
