/*
 * Adds X, taking an up0 receiver, an e3 argument and a pn continuation, to vq.
 */
package unnamed;

public interface ud extends vq {
    Object X(up0 receiver, e3 argument, pn continuation);
}
