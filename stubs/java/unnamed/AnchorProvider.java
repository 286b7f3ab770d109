/*
 * Stands in for the UI toolkit: what the local anchor provides: an anchor.
 */
package unnamed;

public class AnchorProvider {
    public final Anchor anchor;

    public AnchorProvider(Anchor anchor) {
        this.anchor = anchor;
    }
}
