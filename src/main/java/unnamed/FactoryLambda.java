/*
 * Supplies a value chosen by kind. Kind 18 is the session clock: milliseconds of wall time.
 */
package unnamed;

public final class FactoryLambda implements Callback0 {
    public final byte kind;

    public FactoryLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object now() {
        if (kind == 18) {
            return System.currentTimeMillis();
        }
        throw new IllegalStateException("no value of kind " + kind);
    }
}
