/*
 * Stands in for the UI toolkit: a node that takes key events, after (onKeyEvent) and before
 * (onPreKeyEvent) its children.
 */
package unnamed;

import android.view.KeyEvent;

public interface KeyInputModifierNode {
    boolean onKeyEvent(KeyEvent event);

    boolean onPreKeyEvent(KeyEvent event);
}
