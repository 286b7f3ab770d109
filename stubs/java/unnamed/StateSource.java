/*
 * Stands in for the UI toolkit: a state that holds its value, with its equality policy. The
 * restart groups that read it are composed again when a different value is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class StateSource {
    public final EqualityPolicy policy;
    private Object value;
    private final Set<RecomposeScope> readers = new HashSet<>();

    public StateSource(Object value, EqualityPolicy policy) {
        this.value = value;
        this.policy = policy;
    }

    public Object getValue() {
        if (ComposeHost.reader != null) {
            readers.add(ComposeHost.reader);
        }
        return value;
    }

    public void setValue(Object value) {
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        ArrayList<RecomposeScope> stale = new ArrayList<>(readers);
        readers.clear();
        stale.forEach(RecomposeScope::invalidate);
    }
}
