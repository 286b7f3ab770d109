/*
 * Stands in for the UI toolkit: a node's alignment lines.
 */
package unnamed;

public final class AlignmentLinesState {
}
