/*
 * Builds small layout, drawing, alignment, measuring, list and animation objects by hand, sets
 * their public fields directly and checks what one call changes. MeasureTask and Task choose their
 * action from the byte given at construction, so they are built with different bytes, and each
 * byte's effect is checked on the fields it touches. Packed positions and sizes are built by
 * shifting one int into the upper 32 bits and or-ing the other into the lower bits, and expected
 * results are built the same way. Failures are checked through the exact message of the thrown
 * exception.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

public class LayoutFragmentsTest {
    /**
     * Hangs a fresh LookaheadDelegate on the node's outer coordinator, where MeasureTask looks for
     * it, and returns that delegate for the assertions.
     */
    private static LookaheadDelegate lookahead(LayoutNode node) {
        LookaheadDelegate delegate = new LookaheadDelegate();
        node.nodes.outerCoordinator.lookaheadDelegate = delegate;
        return delegate;
    }

    @Test
    public void lookaheadPlacementLendsTheParentsFlagAndMarksSkippedChildren() {
        LayoutNode parent = new LayoutNode();
        LayoutNode first = new LayoutNode();
        LayoutNode second = new LayoutNode();
        parent.children = new NodeVector(first, second);
        LookaheadDelegate parentLookahead = lookahead(parent);
        // The parent's flag is true and so is the first child's, while the second child's flag
        // stays false, so the placing pass can be seen lending the parent's value.
        parentLookahead.placingForAlignment = true;
        LookaheadDelegate firstLookahead = lookahead(first);
        firstLookahead.placingForAlignment = true;
        LookaheadDelegate secondLookahead = lookahead(second);
        MeasureDelegate firstPass = first.layoutDelegate.measureDelegate;
        MeasureDelegate secondPass = second.layoutDelegate.measureDelegate;
        // The first child starts at order 1 and the second at order 0, already placed and in
        // InLayoutBlock mode; only the second is skipped by this pass.
        firstPass.placeOrder = 1;
        secondPass.placeOrder = 0;
        secondPass.placed = true;
        secondPass.usageMode = UsageMode.InLayoutBlock;
        // Starting the counter at 5 shows that it is reset before placing: the first child ends
        // with order 0, not 5.
        parent.layoutDelegate.nextPlaceOrder = 5;
        List<Boolean> flagsWhilePlacing = new ArrayList<>();
        // Only the first child is placed this pass.
        parentLookahead.measureResult = () -> {
            // Both children read true while the parent places, the second one included, even
            // though its own flag is false.
            flagsWhilePlacing.add(firstLookahead.placingForAlignment);
            flagsWhilePlacing.add(secondLookahead.placingForAlignment);
            firstPass.placeOrder = parent.layoutDelegate.nextPlaceOrder++;
        };

        // Byte 0 runs the parent's lookahead placement and returns Unit.
        assertSame(Unit.INSTANCE, new MeasureTask(parent.layoutDelegate.measureDelegate, (byte) 0).invoke());

        assertEquals(Arrays.asList(true, true), flagsWhilePlacing);
        // Afterwards the first child keeps its own true, and the second gets its false back.
        assertTrue(firstLookahead.placingForAlignment);
        assertFalse(secondLookahead.placingForAlignment);
        assertEquals(0, firstPass.placeOrder);
        // The skipped child is marked unplaced: its order becomes MAX_VALUE, its old order 0 is
        // kept as the previous order, placed turns false and usage becomes NotUsed.
        assertEquals(Integer.MAX_VALUE, secondPass.placeOrder);
        assertEquals(0, secondPass.previousPlaceOrder);
        assertFalse(secondPass.placed);
        assertEquals(UsageMode.NotUsed, secondPass.usageMode);

        // With no lookahead delegate on the inner coordinator, the same task throws
        // IllegalStateException.
        parent.nodes.innerCoordinator.lookaheadDelegate = null;
        MeasureTask withoutLookahead = new MeasureTask(parent.layoutDelegate.measureDelegate, (byte) 0);
        assertEquals("Expected lookahead delegate",
                assertThrows(IllegalStateException.class, withoutLookahead::invoke).getMessage());
    }

    @Test
    public void layerAndPlacementTasksActOnTheLookaheadDelegate() {
        LayoutNode node = new LayoutNode();
        LookaheadDelegate delegate = lookahead(node);
        MeasureDelegate pass = node.layoutDelegate.measureDelegate;
        pass.layerBlock = new Object();
        // Byte 1 copies the pass's layer block onto the lookahead delegate.
        new MeasureTask(pass, (byte) 1).invoke();
        assertSame(pass.layerBlock, delegate.layerBlock);

        Engine wrapped = new Engine();
        // With a wrapped coordinator and an owner in place, byte 2 places the delegate through one
        // of several placement scopes.
        node.nodes.outerCoordinator.wrapped = wrapped;
        wrapped.lookaheadDelegate = new LookaheadDelegate();
        wrapped.lookaheadDelegate.placementScope = new PlacementScope();
        wrapped.placementScope = new PlacementScope();
        node.owner = new AndroidOwner();
        // 7 goes in the upper 32 bits and 3 in the lower bits; the delegate must end with the same
        // packed position.
        pass.position = 7L << 32 | 3;
        new MeasureTask(pass, (byte) 2).invoke();
        // While the node is not its own lookahead root, the scope used belongs to the wrapped
        // coordinator's lookahead delegate.
        assertEquals(Collections.singletonList(delegate), wrapped.lookaheadDelegate.placementScope.placed);
        assertEquals(pass.position, delegate.position);

        // As its own lookahead root, the node places through the wrapped coordinator's own scope
        // instead.
        node.lookaheadRoot = node;
        new MeasureTask(pass, (byte) 2).invoke();
        assertEquals(Collections.singletonList(delegate), wrapped.placementScope.placed);

        // With no wrapped coordinator, the owner's scope is used.
        node.nodes.outerCoordinator.wrapped = null;
        new MeasureTask(pass, (byte) 2).invoke();
        assertEquals(Collections.singletonList(delegate), node.owner.placementScope.placed);
    }

    @Test
    public void taskAppliesTheTokenOrUpdatesTheParent() {
        Engine engine = new Engine();
        List<Object> applied = new ArrayList<>();
        // Byte 0 hands tokenArgument to token, so applied receives "scope".
        engine.token = applied::add;
        engine.tokenArgument = "scope";
        new Task(engine, (byte) 0).invoke();
        assertEquals(Collections.singletonList("scope"), applied);

        // Byte 1 with no parent does nothing. Once a parent exists it gets exactly one update, and
        // the token is not applied again.
        new Task(engine, (byte) 1).invoke();
        engine.parent = new Engine();
        new Task(engine, (byte) 1).invoke();
        assertEquals(1, engine.parent.updates);
        assertEquals(1, applied.size());
    }

    /**
     * updateParams before attaching builds no delegate; attaching with a layout node and
     * nodeAttached true does.
     */
    private static ContentLayoutNode attachedContentNode(Anchor anchor) {
        ContentLayoutNode node = new ContentLayoutNode();
        node.updateParams(anchor, new ContentAlignment(), new ContentInsets(), LayoutAxis.Horizontal,
                new ContainerState(), new SizeConstraints(), false, true);
        assertNull(node.delegateNode);
        node.layoutNode = new LayoutNode();
        node.nodeAttached = true;
        node.onAttachNode();
        return node;
    }

    @Test
    public void attachBuildsTheDelegateOnceAndResolvesTheTarget() {
        Anchor anchor = new Anchor();
        ContentLayoutNode node = attachedContentNode(anchor);
        ContentDelegateNode delegate = node.delegateNode;
        assertSame(anchor, delegate.anchor);
        assertTrue(delegate.clip);
        assertTrue(delegate.ltr);
        assertSame(anchor.targetNode, node.pendingTarget);
        assertTrue(anchor.targetNode.nodeAttached);
        assertTrue(node.delegates.contains(delegate));

        // Detaching the target drops it from delegates, and attaching again reuses the same
        // delegate and adds the target back.
        node.onDetachTarget();
        assertFalse(node.delegates.contains(anchor.targetNode));
        node.onAttachNode();
        assertSame(delegate, node.delegateNode);
        assertTrue(node.delegates.contains(anchor.targetNode));
    }

    @Test
    public void paramsLocalAnchorAndDirectionReachTheDelegate() {
        Anchor first = new Anchor();
        ContentLayoutNode node = attachedContentNode(first);
        ContentDelegateNode delegate = node.delegateNode;
        Anchor second = new Anchor();
        ContentAlignment alignment = new ContentAlignment();
        // Rtl is set, yet after the call below, whose seventh argument is false, the delegate
        // still reports ltr true.
        node.layoutNode.layoutDirection = LayoutDirection.Rtl;
        // The new anchor, alignment and axis reach the existing delegate, and the first anchor's
        // target is replaced by the second's in delegates.
        node.updateParams(second, alignment, null, LayoutAxis.Vertical, null, null, false, false);
        assertSame(second, delegate.anchor);
        assertSame(alignment, delegate.alignment);
        assertEquals(LayoutAxis.Vertical, delegate.axis);
        assertTrue(delegate.ltr);
        assertFalse(node.delegates.contains(first.targetNode));
        assertTrue(node.delegates.contains(second.targetNode));

        // Attached to the local anchor: its provider's anchor is the one in use.
        Anchor local = new Anchor();
        node.locals.put(AnchorLocals.localAnchor, new AnchorProvider(local));
        node.updateParams(second, alignment, null, LayoutAxis.Horizontal, null, null, true, false);
        assertSame(local, delegate.anchor);
        // After this call the Rtl direction shows: ltr is false.
        assertFalse(delegate.ltr);
        Anchor changed = new Anchor();
        node.locals.put(AnchorLocals.localAnchor, new AnchorProvider(changed));
        // The locals callback picks up the changed provider: the anchor, the target in delegates
        // and pendingTarget all move to the new anchor.
        node.onModifierLocalsChanged();
        assertSame(changed, delegate.anchor);
        assertFalse(node.delegates.contains(local.targetNode));
        assertSame(changed.targetNode, node.pendingTarget);

        node.layoutNode.layoutDirection = LayoutDirection.Ltr;
        // The direction callback reads the switch back to Ltr and passes it on to the delegate.
        node.onLayoutDirectionChanged();
        assertTrue(node.isLtrLayout);
        assertTrue(delegate.ltr);
    }

    @Test
    public void drawingNodeDrawsThroughTheCachedResult() {
        DrawCacheScope scope = new DrawCacheScope();
        List<Object> drawn = new ArrayList<>();
        int[] builds = {0};
        Function1<Object, Object> draw = context -> drawn.add(context);
        // The builder counts its runs and stores a DrawResult that records each context it draws.
        DrawingNode node = new DrawingNode(scope, cacheScope -> {
            builds[0]++;
            ((DrawCacheScope) cacheScope).drawResult = new DrawResult(draw);
            return Unit.INSTANCE;
        });
        DrawContext context = new DrawContext();
        node.draw(context);
        node.draw(context);
        // Two draws share one build, because the result stays cached in the scope.
        assertEquals(1, builds[0]);
        assertEquals(Arrays.asList(context, context), drawn);
        // Reset clears the cached result, so the next draw builds again.
        node.onReset();
        assertNull(scope.drawResult);
        node.draw(context);
        assertEquals(2, builds[0]);

        DrawingNode empty = new DrawingNode(new DrawCacheScope(), cacheScope -> Unit.INSTANCE);
        // A builder that sets no DrawResult makes draw throw.
        assertEquals("DrawResult not defined, did you forget to call onDraw?",
                assertThrows(IllegalStateException.class, () -> empty.draw(context)).getMessage());
    }

    @Test
    public void biasPlacesInTheFreeSpace() {
        // The space is 100 by 50 and the anchor 40 by 10, each packed as upper and lower ints, so
        // the free width is 100 − 40 = 60.
        long space = 100L << 32 | 50;
        long anchor = 40L << 32 | 10;
        // Bias −1 gives 0, bias 0 gives 30 and bias 1 gives 60, that is (1 + bias) / 2 × 60 in the
        // upper int. Bias −1 under Rtl still gives 0, so the position is not mirrored, and the
        // lower int is 0 in every case.
        assertEquals(0L, new BiasAbsoluteAlignment(-1f).align(anchor, space, LayoutDirection.Rtl));
        assertEquals(30L << 32, new BiasAbsoluteAlignment(0f).align(anchor, space, LayoutDirection.Ltr));
        assertEquals(60L << 32, new BiasAbsoluteAlignment(1f).align(anchor, space, LayoutDirection.Ltr));
    }

    @Test
    public void intrinsicsPassTheSizeToTheMeasurable() {
        // Each method adds its own offset, 1 to 4, so the expected list 11 to 14 tells apart the
        // results of the four calls made with size 10.
        IntrinsicMeasurable measurable = new IntrinsicMeasurable() {
            public int b0(int size) { return size + 1; }
            public int T(int size) { return size + 2; }
            public int Y(int size) { return size + 3; }
            public int g(int size) { return size + 4; }
        };
        uc0 node = new uc0() {};
        assertEquals(Arrays.asList(11, 12, 13, 14), Arrays.asList(node.D(null, measurable, 10),
                node.R(null, measurable, 10), node.g(null, measurable, 10), node.p(null, measurable, 10)));
    }

    /** Its n-th value at extent e is e + values[n]; item and range as given. */
    private static Argument argument(Object item, EvalRange range, int... values) {
        return new Argument() {
            public Object primary(int extent) { return extent + values[0]; }
            public Object secondary(int extent) { return extent + values[1]; }
            public Object tertiary(int extent) { return extent + values[2]; }
            public Object quaternary(int extent) { return extent + values[3]; }
            public Object item() { return item; }
            // The range ignores the constraints it is given.
            public EvalRange range(long constraints) { return range; }
        };
    }

    @Test
    public void maximaTakeTheLargestOfTheirOwnValue() {
        MaxFunction function = new MaxFunction(new LastRangeState());
        List<Argument> args = Arrays.asList(argument(null, null, 1, 9, 3, 2), argument(null, null, 5, 2, 8, 1));
        // Each maximum is extent + value over the arguments. With extent 10, primary is max(11,
        // 15) = 15, secondary max(19, 12) = 19, tertiary max(13, 18) = 18 and quaternary max(12,
        // 11) = 12.
        assertEquals(15, function.maxPrimary(null, args, 10));
        assertEquals(19, function.maxSecondary(null, args, 10));
        assertEquals(18, function.maxTertiary(null, args, 10));
        assertEquals(12, function.maxQuaternary(null, args, 10));
        // An empty argument list gives 0.
        assertEquals(0, function.maxPrimary(null, Collections.emptyList(), 10));
    }

    @Test
    public void evaluateChoosesTheSizeByPass() {
        LastRangeState state = new LastRangeState();
        MaxFunction function = new MaxFunction(state);
        EvalRange plain = new EvalRange(2, 5);
        EvalRange target = new EvalRange(4, 3);
        EvalRange leftOut = new EvalRange(9, 9);
        List<Argument> args = Arrays.asList(argument(null, plain, 0, 0, 0, 0),
                argument(new FlagHolder(() -> true, () -> false), target, 0, 0, 0, 0),
                argument(new FlagHolder(() -> false, () -> true), leftOut, 0, 0, 0, 0));

        // Without the flag, the size is the per-component maximum of the plain range (2, 5) and
        // the range (4, 3) of the argument whose first supplier returns true, giving width 4 and
        // height 5. The (9, 9) of the argument whose second supplier returns true is left out of
        // the size, although all three ranges are recorded in secondaryRanges.
        EvalResult result = function.evaluate(new EvalParams(false), args, 0L);
        assertEquals(Arrays.asList(4, 5), Arrays.asList(result.width, result.height));
        assertSame(function.secondaryListener, result.placement);
        // The same packed 4 and 5 is stored in lastRange.
        assertEquals(4L << 32 | 5, ((LongValue) state.lastRange.getValue()).value);
        assertEquals(Arrays.asList(plain, target, leftOut), Arrays.asList(function.secondaryRanges));

        // With the flag set, only the flagged argument's (4, 3) sizes the result. Its ends go to
        // primaryStart and primaryEnd, the primary listener does the placing, and lastRange keeps
        // the earlier 4 and 5.
        result = function.evaluate(new EvalParams(true), args, 0L);
        assertEquals(Arrays.asList(4, 3), Arrays.asList(result.width, result.height));
        assertEquals(Arrays.asList(4, 3), Arrays.asList(function.primaryStart, function.primaryEnd));
        assertSame(function.primaryListener, result.placement);
        assertEquals(4L << 32 | 5, ((LongValue) state.lastRange.getValue()).value);

        // A flagged argument without a range leaves the retry's size to the flagged one before it.
        result = function.evaluate(new EvalParams(true), Arrays.asList(args.get(1),
                argument(new FlagHolder(() -> true, () -> false), null, 0, 0, 0, 0)), 0L);
        assertEquals(Arrays.asList(4, 3), Arrays.asList(result.width, result.height));
    }

    @Test
    public void requireLayoutFailsUntilAttached() {
        // requireLayout throws until a layout is set, and after that it returns that layout.
        SubcomposeSlots slots = new SubcomposeSlots(new SlotReusePolicy());
        assertEquals("SubcomposeLayoutState is not attached to SubcomposeLayout",
                assertThrows(IllegalStateException.class, slots::requireLayout).getMessage());
        slots.layout = new SubcompositionsState();
        assertSame(slots.layout, slots.requireLayout());
    }

    @Test
    public void scrollingToAnIndexCancelsThePrefetchOnlyWhenThePositionChanges() {
        ListStateHost host = new ListStateHost();
        // Sets up position 3 with offset 0, a remembered key and a prefetch in flight.
        host.scrollPosition.requestPosition(3, 0);
        host.scrollPosition.lastKnownKey = "key";
        host.prefetchState.current = new Object();
        host.remeasurementNode = new LayoutNode();
        // Asking for index 3 again with the offset unchanged keeps the prefetch, clears the
        // remembered key and requests one remeasure.
        assertSame(Unit.INSTANCE, new PrefetchJob(host, 3, null).invoke(null, null));
        assertFalse(host.prefetchState.cancelled);
        assertNull(host.scrollPosition.lastKnownKey);
        assertEquals(1, host.remeasurementNode.remeasureRequests);

        // Here the offset is 12 and the target index is 5, so the position changes: the prefetch
        // is cancelled and dropped, and the index becomes 5 with offset 0.
        host.scrollPosition.requestPosition(3, 12);
        new PrefetchJob(host, 5, null).invoke(null, null);
        assertTrue(host.prefetchState.cancelled);
        assertNull(host.prefetchState.current);
        assertEquals(5, host.scrollPosition.indexState.getIntValue());
        assertEquals(0, host.scrollPosition.offsetState.getIntValue());
    }

    @Test
    public void nearestRangeWindowAndBounds() {
        // Around 250 the window is 140 to 369; around 50 it starts at 0, giving 0 to 159.
        assertEquals(new IntRange(140, 369), new TimelineRange(250).getValue());
        assertEquals(new IntRange(0, 159), new TimelineRange(50).getValue());

        // An interval rejects a negative start and an end before its start; a one-point interval
        // is allowed and compares by value.
        assertEquals("negative start index",
                assertThrows(IllegalArgumentException.class, () -> new Interval(-1, 2)).getMessage());
        assertEquals("end index greater than start",
                assertThrows(IllegalArgumentException.class, () -> new Interval(3, 2)).getMessage());
        assertEquals(new Interval(2, 2), new Interval(2, 2));
        // A span rejects a negative start and a size of 0.
        assertEquals("startIndex should be >= 0",
                assertThrows(IllegalArgumentException.class, () -> new IndexedSpan(-1, 1, null)).getMessage());
        assertEquals("size should be > 0",
                assertThrows(IllegalArgumentException.class, () -> new IndexedSpan(0, 0, null)).getMessage());
    }

    @Test
    public void keyEventsGoToTheirHandlers() {
        ub0 node = new ub0();
        List<Object> seen = new ArrayList<>();
        node.onEvent = event -> seen.add(event);
        // With no pre-event handler, the pre call returns false; onKeyEvent returns what onEvent
        // returns, here true from List.add.
        assertFalse(node.onPreKeyEvent(null));
        assertTrue(node.onKeyEvent(null));
        // The pre handler now records the event and returns false. Both handlers were given
        // ComposeKeyEvent objects, although null was passed in.
        node.onPreEvent = event -> !seen.add(event);
        assertFalse(node.onPreKeyEvent(null));
        assertEquals(2, seen.size());
        assertTrue(seen.get(0) instanceof ComposeKeyEvent && seen.get(1) instanceof ComposeKeyEvent);
    }

    @Test
    public void delayedSpecShiftsTimeByTheDelay() {
        AnimationVector first = new AnimationVector();
        AnimationVector second = new AnimationVector();
        AnimationVector third = new AnimationVector();
        List<Long> times = new ArrayList<>();
        // The inner spec records each time it is asked about and returns its second vector.
        VectorizedAnimationSpec spec = new VectorizedAnimationSpec() {
            public boolean isInfinite() { return false; }
            public long getDurationNanos(AnimationVector a, AnimationVector b, AnimationVector c) { return 500; }
            public AnimationVector getVelocityFromNanos(long time, AnimationVector a, AnimationVector b, AnimationVector c) { times.add(time); return b; }
            public AnimationVector getValueFromNanos(long time, AnimationVector a, AnimationVector b, AnimationVector c) { times.add(time); return b; }
        };
        uc1 delayed = new uc1(spec, 100);
        // At 40, before the delay of 100 has passed, neither call reaches the inner spec: velocity
        // gives the third vector and value gives the first.
        assertSame(third, delayed.getVelocityFromNanos(40, first, second, third));
        assertSame(first, delayed.getValueFromNanos(40, first, second, third));
        // At 250 and at 100 the inner spec is asked about 250 − 100 = 150 and 100 − 100 = 0, which
        // is what times records.
        assertSame(second, delayed.getVelocityFromNanos(250, first, second, third));
        assertSame(second, delayed.getValueFromNanos(100, first, second, third));
        assertEquals(Arrays.asList(150L, 0L), times);
        // The duration is 500 + 100 = 600.
        assertEquals(600, delayed.getDurationNanos(first, second, third));
    }
}
