/*
 * Stands in for the UI toolkit's StateSource: declared, nothing more.
 */
package unnamed;

public interface StateSource {}
