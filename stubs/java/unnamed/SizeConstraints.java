/*
 * Stands in for the UI toolkit: size constraints.
 */
package unnamed;

public class SizeConstraints {
}
