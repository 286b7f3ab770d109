/*
 * Closes an AutoCloseable, letting what its close throws through.
 */
package unnamed;

public final class Closeables {
    private Closeables() {}

    public static void close(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
