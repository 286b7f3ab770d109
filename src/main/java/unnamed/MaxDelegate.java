/*
 * The placement block a MaxFunction hands to its result: type 1 for the primary ranges, 0 for the
 * secondary ones. Nothing in these files runs it.
 */
package unnamed;

public final class MaxDelegate {
    public final MaxFunction owner;
    public final byte type;

    public MaxDelegate(MaxFunction owner, byte type) {
        this.owner = owner;
        this.type = type;
    }
}
