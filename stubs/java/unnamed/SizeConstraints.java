/*
 * Stands in for the UI toolkit's SizeConstraints: declared, nothing more.
 */
package unnamed;

public interface SizeConstraints {}
