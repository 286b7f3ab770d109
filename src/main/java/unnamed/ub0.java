/*
 * Forwards key events to two optional handlers: T uses s and m uses t. Each wraps the event in a
 * qb0 and returns the handler's Boolean, and an unset handler gives false.
 */
package unnamed;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function1;

public final class ub0 extends ModifierNode implements tb0 {
    public Function1 s;
    public Function1 t;

    @Override
    public final boolean T(KeyEvent event) {
        Boolean b;
        Function1 handler = this.s;
        if (handler != null) {
            b = (Boolean) handler.invoke(new qb0(event));
            return b;
        } else {
            return false;
        }
    }

    @Override
    public final boolean m(KeyEvent event) {
        Boolean b;
        Function1 handler = this.t;
        if (handler != null) {
            b = (Boolean) handler.invoke(new qb0(event));
            return b;
        } else {
            return false;
        }
    }
}
