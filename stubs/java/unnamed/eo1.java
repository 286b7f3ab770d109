/*
 * Stands in for the UI toolkit: an animation spec over vectors: a is infinite, b the duration, l
 * the velocity, p the value at a time.
 */
package unnamed;

public interface eo1 {
    boolean a();

    long b(u9 first, u9 second, u9 third);

    u9 l(long time, u9 first, u9 second, u9 third);

    u9 p(long time, u9 first, u9 second, u9 third);
}
