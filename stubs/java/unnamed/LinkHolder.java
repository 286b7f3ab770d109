/*
 * Stands in for the UI toolkit's holder of a link: declared, nothing more.
 */
package unnamed;

public interface LinkHolder {}
