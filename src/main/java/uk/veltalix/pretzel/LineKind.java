/*
 * What a log line is: information, a warning, an error, or the step's progress.
 */
package uk.veltalix.pretzel;

public enum LineKind {
    INFO,
    WARNING,
    ERROR,
    STEP,
}
