/*
 * Forwards key events to two optional handlers: onKeyEvent uses onEvent and onPreKeyEvent uses
 * onPreEvent. Each wraps the event in a ComposeKeyEvent and returns the handler's Boolean, and an
 * unset handler gives false.
 */
package unnamed;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function1;

public final class ub0 extends ModifierNode implements KeyInputModifierNode {
    public Function1 onEvent;
    public Function1 onPreEvent;

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        Boolean b;
        Function1 handler = this.onEvent;
        if (handler != null) {
            b = (Boolean) handler.invoke(new ComposeKeyEvent(event));
            return b;
        } else {
            return false;
        }
    }

    @Override
    public final boolean onPreKeyEvent(KeyEvent event) {
        Boolean b;
        Function1 handler = this.onPreEvent;
        if (handler != null) {
            b = (Boolean) handler.invoke(new ComposeKeyEvent(event));
            return b;
        } else {
            return false;
        }
    }
}
