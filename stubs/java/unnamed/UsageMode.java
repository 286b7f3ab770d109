/*
 * Stands in for the UI toolkit: how a parent uses a child.
 */
package unnamed;

public enum UsageMode {
    NotUsed,
    InLayoutBlock
}
