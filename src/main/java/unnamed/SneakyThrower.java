/*
 * Lets run bodies rethrow any throwable, checked or not, without declaring it, by casting to an
 * inferred type parameter.
 */
package unnamed;

public abstract class SneakyThrower {
    public abstract void run();

    public void rethrow(Throwable e) {
        try {
            throw e;
        } catch (Throwable e2) {
            // rethrowUnchecked never returns normally, so this throw is never reached.
            throw rethrowUnchecked(e2);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable exception) throws T {
        throw (T) exception;
    }
}
