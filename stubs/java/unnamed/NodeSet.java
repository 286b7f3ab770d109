/*
 * Stands in for the UI toolkit: a set of nodes.
 */
package unnamed;

import java.util.HashSet;

public final class NodeSet extends HashSet {
}
