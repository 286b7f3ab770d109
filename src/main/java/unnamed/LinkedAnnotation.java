/*
 * Value wrapper around a LinkTarget whose equality, hash and text form all come from that link
 * alone.
 */
package unnamed;

public final class LinkedAnnotation implements LinkHolder {
    public final LinkTarget link;

    public LinkedAnnotation(LinkTarget link) {
        // getClass rejects a null link at once, so hashCode can call it without a check.
        link.getClass();
        this.link = link;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {

            return true;
        } else if (!(other instanceof LinkedAnnotation)) {
            return false;
        } else if (!NullSafeEquals.areEqual((link), (((LinkedAnnotation) other).link))) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return link.hashCode();
    }

    @Override
    public final String toString() {
        return "Linked(link=" + link + ")";
    }
}
