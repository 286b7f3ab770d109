/*
 * Holds one StateSource reference, set once at construction.
 */
package unnamed;

public final class StateHolder {
    public final StateSource source;

    public StateHolder(StateSource stateSource) {
        this.source = stateSource;
    }
}
