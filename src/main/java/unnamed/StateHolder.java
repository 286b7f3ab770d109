/*
 * Holds one StateSource reference, set once at construction. Built from a value and an equality
 * policy, it holds a new state of that value, which getValue reads.
 */
package unnamed;

public final class StateHolder {
    public final StateSource source;

    public StateHolder(StateSource stateSource) {
        this.source = stateSource;
    }

    public StateHolder(Object value, EqualityPolicy policy) {
        this(new StateSource(value, policy));
    }

    public final Object getValue() {
        return source.getValue();
    }
}
