/*
 * Extends pn to keep fields h through m between calls. q passes itself as the last argument to
 * nx.e, with null, null and 0 for the rest.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class ue1 extends pn {
    public p9 h;
    public l9 i;
    public Function1 j;
    public t11 k;
    public Object l;
    public int m;

    public ue1(Continuation on) {
        super(on);
    }

    // Stores the result and flags the call as resumed before re-entering the suspend function.
    @Override
    public final Object q(Object result) {
        this.l = result;
        this.m |= Integer.MIN_VALUE;
        return nx.e(null, null, 0L, null, this);
    }
}
