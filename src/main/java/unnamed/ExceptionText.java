/*
 * The text an exception reports across the boundary: its class and message.
 */
package unnamed;

public final class ExceptionText {
    private ExceptionText() {}

    public static String describe(Throwable e) {
        return e.toString();
    }
}
