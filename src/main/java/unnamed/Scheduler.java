/*
 * Contract for building a Handle from a millisecond time, Timer and Clock.
 */
package unnamed;

public interface Scheduler {
    Handle create(long nowMillis, Timer timer, Clock clockSource);
}
