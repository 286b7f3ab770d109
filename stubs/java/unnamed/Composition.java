/*
 * Stands in for the UI toolkit's Composition: declared, nothing more.
 */
package unnamed;

public interface Composition {}
