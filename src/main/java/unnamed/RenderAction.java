/*
 * Captures a set of rendering arguments in a Function2. When invoked, it passes them to
 * HeadUnitUiKt.render together with the composer taken from the first argument and a seed derived
 * from count. The second argument is never read, and invoke always returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RenderAction implements Function2 {
    public final String name;
    public final Function1 source;
    public final String label;
    public final boolean enabled;
    public final TextFieldState resolver;
    public final String tag;
    public final String path;
    public final byte flags;
    public final boolean verbose;
    public final int count;
    public final short priority;

    public RenderAction(
            String name,
            Function1 source,
            String label,
            boolean enabled,
            TextFieldState resolver,
            String tag,
            String path,
            int flags,
            boolean verbose,
            int count,
            int priority
    ) {
        this.name = name;
        this.source = source;
        this.label = label;
        this.enabled = enabled;
        this.resolver = resolver;
        this.tag = tag;
        this.path = path;
        // Narrowing keeps only the low bits, so flags 300 becomes 44 and priority 70000 becomes
        // 4464 below.
        this.flags = (byte) flags;
        this.verbose = verbose;
        this.count = count;
        this.priority = (short) priority;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        ComposeHost scope = (ComposeHost) p1;
        // Setting the lowest bit makes the seed odd before rounding; for example, count 4 gives 5.
        int nextSeed = count | 1;
        int dispatchSeed = Bits.roundUp(nextSeed);

        HeadUnitUiKt.render(
                name,
                source,
                label,
                enabled,
                resolver,
                tag,
                path,
                flags,
                verbose,
                scope,
                dispatchSeed,
                priority
        );

        return Unit.INSTANCE;
    }
}
