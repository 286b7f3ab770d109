/*
 * Stands in for the UI toolkit: a lazy list's state: its scroll position, prefetch and
 * remeasurement node.
 */
package unnamed;

public class ListStateHost {
    public final ScrollPosition scrollPosition = new ScrollPosition();
    public final PrefetchHandles prefetchState = new PrefetchHandles();
    public LayoutNode remeasurementNode;
}
