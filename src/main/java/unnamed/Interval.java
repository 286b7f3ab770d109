/*
 * Start and end index pair, compared and hashed by both fields.
 */
package unnamed;

public final class Interval {
    public final int start;
    public final int end;

    public Interval(int start, int end) {
        this.start = start;
        this.end = end;
        // Checked after both fields are set. A negative start or an end below start fails through Checks.illegalArgument,
        // while equal bounds such as (2, 2) pass.
        if(start < 0) {
            Checks.illegalArgument("negative start index");
        }

        if(end < start) {
            Checks.illegalArgument("end index greater than start");
        }

    }

    @Override
    public final boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(!(o instanceof Interval)) {
            return false;
        } else {
            Interval other = (Interval)o;
            // Equal only when both start and end match.
            return this.start != other.start?false:this.end == other.end;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.start)*31 + Integer.hashCode(this.end);
    }

    @Override
    public final String toString() {
        return "Interval(start=" + this.start + ", end=" + this.end + ")";
    }
}
