/*
 * Stands in for the UI toolkit: a node told when the locals it read change.
 */
package unnamed;

public interface ObservedReadsListener {
    void onModifierLocalsChanged();
}
