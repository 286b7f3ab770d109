/*
 * Stands in for the UI toolkit: a slot reuse policy.
 */
package unnamed;

public class SlotReusePolicy {
}
