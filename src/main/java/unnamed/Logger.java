/*
 * The session log, kind 10: log appends a LogLine with the next id, and lines streams the whole
 * list as it grows. Lines may come from any thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import uk.veltalix.pretzel.LineKind;

public final class Logger {
    public final byte kind;
    private final StateFlowImpl cell = Sentinels.stateCell(Collections.emptyList());
    public final ReadOnlyState lines = KotlinSupport.asReadOnly(cell);
    private long nextId;

    public Logger(byte kind) {
        this.kind = kind;
    }

    public synchronized void log(LineKind kind, String text) {
        List<LogLine> next = new ArrayList<>((List<LogLine>) cell.getValue());
        next.add(new LogLine(nextId++, kind, text));
        cell.setValue(Collections.unmodifiableList(next));
    }
}
