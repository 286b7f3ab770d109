/*
 * Fails with a message: an IllegalStateException; or, for an iterator past its end, a
 * NoSuchElementException. An instance stands for a horizontal alignment of the given kind (0 is
 * start), which a spaced arrangement (TextSpec) takes.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Failures {
    public final byte kind;

    public Failures(byte kind) {
        this.kind = kind;
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
