/*
 * Immutable log entry of an id, a kind and text, with value equality and hashing over all three.
 */
package unnamed;

import uk.veltalix.pretzel.LineKind;

public final class LogLine {
    public final long id;
    public final LineKind kind;
    public final String text;

    public LogLine(long id, LineKind kind, String text) {
        // Calling getClass rejects a null kind at once; text is not checked here, yet equals and
        // hashCode call it directly, so it must be non-null too.
        kind.getClass();
        this.id = id;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LogLine)) {
            return false;
        }
        if (this.id != ((LogLine) other).id) {
            return false;
        }
        if (this.kind != ((LogLine) other).kind) {
            return false;
        }
        if (!this.text.equals(((LogLine) other).text)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {

        // Example: id 1 hashes to 1, so the result is (kind hash + 31) * 31 + text hash.
        return ((this.kind.hashCode() + Long.hashCode(this.id) * 31) * 31) + this.text.hashCode();
    }

    @Override
    public final String toString() {
        return "LogLine(id=" + this.id + ", kind=" + this.kind + ", text=" + this.text + ")";
    }
}
