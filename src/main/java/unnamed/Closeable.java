/*
 * Single-method contract for closing something, invoked by ActionHandler's case 1.
 */
package unnamed;

public interface Closeable {
    void close();
}
