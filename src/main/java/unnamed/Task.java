/*
 * Runs one of two actions on its Engine, picked by mode, and returns Unit.INSTANCE either way.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class Task implements Function0 {
    public final byte mode;

    public final Engine owner;

    public Task(final Engine engine ,final byte mode) {
        this.mode = mode;
        this.owner = engine;
    }

    @Override
    public final Object invoke() {
        final Unit u = Unit.INSTANCE;
        final Engine owner = this.owner;
        switch (mode) {
            // Mode 0 applies the engine's token and tokenArgument as they stand when invoke runs.
            case 0:
                Token token = owner.token;
                owner.applyToken(token, owner.tokenArgument);
                return u;
            // Any nonzero mode updates the parent engine; when there is none, nothing happens.
            default:
                Engine parent = owner.parent;
                if (parent != null) {
                    parent.update();
                }
                return u;
        }
    }
}
