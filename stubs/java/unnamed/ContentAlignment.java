/*
 * Stands in for the UI toolkit: a content alignment.
 */
package unnamed;

public class ContentAlignment {
}
