/*
 * Stands in for the UI toolkit: a state, read through getValue.
 */
package unnamed;

public interface ValueState {
    Object getValue();
}
