/*
 * Computes maxima over a list of arguments for an expression function. Each max method reads one
 * numbered value from every Argument at the given extent and keeps the largest. evaluate collects
 * one EvalRange per argument and chooses a combined start and end. It stores them in the primary
 * or secondary fields, depending on params.isRetry(), and passes them to params.result with the
 * matching listener.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class MaxFunction implements ExpressionFunction {
    public final LastRangeState state;
    public EvalRange[] primaryRanges;
    public int primaryStart;
    public int primaryEnd;
    public EvalRange[] secondaryRanges;
    public int secondaryStart;
    public int secondaryEnd;
    public final MaxDelegate primaryListener = new MaxDelegate(this, (byte) 1);
    public final MaxDelegate secondaryListener = new MaxDelegate(this, (byte) 0);

    public MaxFunction(LastRangeState stateHolder) {
        this.state = stateHolder;
    }

    @Override
    public int maxPrimary(EvalContext context, List args, int extent) {
        // Only a strictly greater compareTo replaces max, so ties keep the earlier argument. An
        // empty list leaves max null and yields 0, and the winning value must be an Integer for
        // the unboxing cast.
        Object max = null;
        Iterator it = args.iterator();
        if (it.hasNext()) {
            max = ((Argument) it.next()).primary(extent);
            while (it.hasNext()) {
                Object v = ((Argument) it.next()).primary(extent);
                if (((Comparable) v).compareTo(max) > 0) max = v;
            }
        }
        return max != null ? (Integer) max : 0;
    }

    @Override
    public int maxSecondary(EvalContext context, List args, int extent) {
        // Same scan as maxPrimary, over each argument's secondary value.
        Object max = null;
        Iterator it = args.iterator();
        if (it.hasNext()) {
            max = ((Argument) it.next()).secondary(extent);
            while (it.hasNext()) {
                Object v = ((Argument) it.next()).secondary(extent);
                if (((Comparable) v).compareTo(max) > 0) max = v;
            }
        }
        return max != null ? (Integer) max : 0;
    }

    @Override
    public int maxTertiary(EvalContext context, List args, int extent) {
        Object max = null;
        Iterator it = args.iterator();
        if (it.hasNext()) {
            max = ((Argument) it.next()).tertiary(extent);
            while (it.hasNext()) {
                Object v = ((Argument) it.next()).tertiary(extent);
                if (((Comparable) v).compareTo(max) > 0) max = v;
            }
        }
        return max != null ? (Integer) max : 0;
    }

    @Override
    public int maxQuaternary(EvalContext context, List args, int extent) {
        Object max = null;
        Iterator it = args.iterator();
        if (it.hasNext()) {
            max = ((Argument) it.next()).quaternary(extent);
            while (it.hasNext()) {
                Object v = ((Argument) it.next()).quaternary(extent);
                if (((Comparable) v).compareTo(max) > 0) max = v;
            }
        }
        return max != null ? (Integer) max : 0;
    }

    @Override
    public EvalResult evaluate(EvalParams params, List args, long now) {
        EvalRange[] ranges = new EvalRange[args.size()];
        // This stays 0 unless some argument's item is a FlagHolder with primary set and a range. With
        // several such arguments the last one's range wins; with none, a retry yields start 0 and end 0.
        long primaryOverride = 0L;
        for (int i = 0, n = args.size(); i < n; i++) {
            Argument arg = (Argument) args.get(i);
            Object item = arg.item();
            FlagHolder flag = item instanceof FlagHolder ? (FlagHolder) item : null;
            if (flag != null && (Boolean) flag.primary.getValue()) {
                // Flagged arguments get range(now) in this first pass. The second loop fills every
                // slot still null, including a flagged one whose range came back null.
                EvalRange range = arg.range(now);
                // start in the high 32 bits, end in the low 32 bits; a null range leaves it as it was
                if (range != null) {
                    primaryOverride = (((long) range.start) << 32) | (((long) range.end) & 0xFFFFFFFFL);
                }
                ranges[i] = range;
            }
        }
        for (int i = 0, n = args.size(); i < n; i++) {
            Argument arg = (Argument) args.get(i);
            if (ranges[i] == null) {
                ranges[i] = arg.range(now);
            }
        }
        int start;
        int end;
        if (params.isRetry()) {
            start = (int) (primaryOverride >> 32);
            end = (int) (primaryOverride & 0xFFFFFFFFL);
        } else {
            int s = 0, e = 0;
            // Start and end are maximised separately over arguments not marked secondary, so
            // ranges (2,5) and (4,3) give (4,5). Both begin at 0, so negative bounds never win and
            // skipping every argument gives (0,0).
            for (int i = 0, n = args.size(); i < n; i++) {
                EvalRange range = ranges[i];
                if (range != null) {
                    Object item = ((Argument) args.get(i)).item();
                    FlagHolder flag = item instanceof FlagHolder ? (FlagHolder) item : null;
                    if (flag == null || !(Boolean) flag.secondary.getValue()) {
                        if (range.start > s) s = range.start;
                        if (range.end > e) e = range.end;
                    }
                }
            }
            start = s;
            end = e;
        }
        int s = start;
        int e = end;
        // A retry fills the primary fields and reports through primaryListener. Otherwise the pair
        // is packed into state.lastRange and the secondary fields and secondaryListener are used.
        if (params.isRetry()) {
            primaryRanges = ranges;
            primaryStart = s;
            primaryEnd = e;
            return params.result(s, e, NoEntriesMap.INSTANCE, primaryListener);
        }
        state.lastRange.setValue(new LongValue((((long) s) << 32) | (((long) e) & 0xFFFFFFFFL)));
        secondaryRanges = ranges;
        secondaryStart = s;
        secondaryEnd = e;
        return params.result(s, e, NoEntriesMap.INSTANCE, secondaryListener);
    }
}
