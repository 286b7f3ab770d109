/*
 * Fails with a message: an IllegalStateException; or, for an iterator past its end, a
 * NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Failures {
    private Failures() {}

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
