/*
 * Stands in for the UI toolkit: content insets.
 */
package unnamed;

public class ContentInsets {
}
