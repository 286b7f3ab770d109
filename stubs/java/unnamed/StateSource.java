/*
 * Stands in for the UI toolkit: a state that holds its value, with its equality policy.
 */
package unnamed;

public final class StateSource {
    public final EqualityPolicy policy;
    private Object value;

    public StateSource(Object value, EqualityPolicy policy) {
        this.value = value;
        this.policy = policy;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
