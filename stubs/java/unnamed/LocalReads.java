/*
 * Stands in for the UI toolkit: reads of locals at a node.
 */
package unnamed;

public final class LocalReads {
    private LocalReads() {}

    /** The value provided to the node under the key, null when none is. */
    public static Object currentValueOf(ModifierNode node, Object key) {
        return node.locals.get(key);
    }
}
