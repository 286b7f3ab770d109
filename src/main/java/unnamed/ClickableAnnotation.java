/*
 * Link annotation holding a tag and an optional listener, equal only when both match.
 */
package unnamed;

public final class ClickableAnnotation extends LinkAnnotationBase {
    public final String tag;
    public final LinkInteractionListener linkInteraction;

    public ClickableAnnotation(String tag, LinkInteractionListener linkInteraction) {
        this.tag = tag;
        this.linkInteraction = linkInteraction;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClickableAnnotation)) {
            return false;
        }
        // The tag is dereferenced directly and must be non-null, while a null listener is compared
        // through areEqual.
        if (!this.tag.equals(((ClickableAnnotation) other).tag)) {
            return false;
        }
        if (!NullSafeEquals.areEqual(this.linkInteraction, ((ClickableAnnotation) other).linkInteraction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int first = this.tag.hashCode() * 31;
        LinkInteractionListener second = this.linkInteraction;
        // Example: tag hash 2 and listener hash 5 give (62 + 5) * 31 = 2077; a null listener
        // counts as 0.
        return ((first + (second != null ? second.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // The listener is left out, so annotations that differ only in listener print the same.
        return Hashing.concat("LinkAnnotation.Clickable(tag=", this.tag, ")");
    }
}
