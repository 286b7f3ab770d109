/*
 * Stands in for the UI toolkit: a lazy list's pending prefetch.
 */
package unnamed;

public class PrefetchHandles {
    public Object current;
    public boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
