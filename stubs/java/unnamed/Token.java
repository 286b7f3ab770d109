/*
 * Stands in for the UI toolkit's Token: declared, nothing more.
 */
package unnamed;

public interface Token {}
