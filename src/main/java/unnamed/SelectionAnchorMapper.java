/*
 * Writes a selection handle description into a semantics configuration: start or end kind from
 * isStart, left or right side from isLeft, and the position read from positionSource each time it
 * runs.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectionAnchorMapper implements Function1 {
    public final PositionSource positionSource;
    public final boolean isStart;
    public final boolean isLeft;

    public SelectionAnchorMapper(PositionSource positionSource, boolean isStart, boolean isLeft) {
        this.positionSource = positionSource;
        this.isStart = isStart;
        this.isLeft = isLeft;
    }

    @Override
    public final Object invoke(Object scope) {
        SemanticsConfig config = (SemanticsConfig) scope;
        // Read on every call, so the handle info follows the current position.
        long byteCount = this.positionSource.position();
        // the last flag is false only for the unspecified position value
        config.set(SelectionSemantics.handleKey, new HandleInfo(this.isStart ? HandleKind.SelectionStart : HandleKind.SelectionEnd, byteCount, this.isLeft ? HandleSide.Left : HandleSide.Right, (9223372034707292159L & byteCount) != 9205357640488583168L));
        return Unit.INSTANCE;
    }
}
