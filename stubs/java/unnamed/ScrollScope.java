/*
 * Stands in for the UI toolkit: a scroll scope.
 */
package unnamed;

public interface ScrollScope {
}
