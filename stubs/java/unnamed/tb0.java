/*
 * Stands in for the UI toolkit: a node that takes key events, before (T) and after (m) its
 * children.
 */
package unnamed;

import android.view.KeyEvent;

public interface tb0 {
    boolean T(KeyEvent event);

    boolean m(KeyEvent event);
}
