/*
 * Stands in for the UI toolkit: a screen density.
 */
package unnamed;

public class Density {
}
