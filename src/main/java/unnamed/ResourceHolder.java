/*
 * Holds a lock, a volatile closed flag and insertion-ordered entries and pending collections, plus
 * a helper that closes a resource and turns checked failures into unchecked ones.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceHolder {
    public final Lock lock;

    public volatile boolean closed;

    public final LinkedHashMap entries;

    public final LinkedHashSet pending;

    public ResourceHolder() {
        this.lock = new Lock((byte) 29);
        this.entries  = new LinkedHashMap();
        this.pending = new LinkedHashSet();
    }

    public static void closeQuietly(final AutoCloseable closeable) {
        try {
            // A null argument is skipped, so callers need no null check.
            if (closeable != null) {
                Closeables.close(closeable);
            }
        } catch (final Exception thr) {
            // Wrapping lets callers without throws clauses use this; the original exception stays
            // attached as the cause.
            throw new RuntimeException(thr);
        }
    }
}
