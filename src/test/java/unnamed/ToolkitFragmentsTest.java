package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.CancellationException;

import org.junit.Test;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.FlowKt;

public class ToolkitFragmentsTest {
    @Test
    public void annotatedTextShiftsAppendedSpansAndClosesOpenEnds() {
        AnnotatedStringBuilder builder = new AnnotatedStringBuilder(new ActionItem("ab", null));
        builder.append(new ActionItem("xyz", List.of(new SpanRange("bold", 0, 3, "b"))));
        // Only "23" of "0123" is appended, with the part of the span over it.
        builder.append(new ActionItem("0123", List.of(new SpanRange("link", 1, 4, "l"), new SpanRange("cut", 0, 1, "c"))), 2, 4);
        builder.spans.add(new MutableRange("open", 1, Integer.MIN_VALUE, "o"));

        ActionItem built = builder.build();

        assertEquals("abxyz23", built.text);
        assertEquals(List.of(new SpanRange("bold", 2, 5, "b"), new SpanRange("link", 5, 7, "l"), new SpanRange("open", 1, 7, "o")), built.spans);
    }

    @Test
    public void rangesAndLinkAnnotationsCompareHashAndPrintByTheirValues() {
        MutableRange range = new MutableRange("i", 1, 2, "t");
        assertEquals(new MutableRange("i", 1, 2, "t"), range);
        assertNotEquals(new MutableRange("i", 1, 3, "t"), range);
        assertNotEquals(new MutableRange(null, 1, 2, "t"), range);
        assertEquals((("i".hashCode() * 31 + 1) * 31 + 2) * 31 + "t".hashCode(), range.hashCode());
        assertEquals("MutableRange(item=i, start=1, end=2, tag=t)", range.toString());

        LinkInteractionListener listener = new LinkInteractionListener() {
            @Override
            public int hashCode() {
                return 5;
            }
        };
        ClickableAnnotation clickable = new ClickableAnnotation("\u0002", listener);
        assertEquals(new ClickableAnnotation("\u0002", listener), clickable);
        assertNotEquals(new ClickableAnnotation("\u0002", null), clickable);
        assertEquals(2077, clickable.hashCode());
        assertEquals("LinkAnnotation.Clickable(tag=\u0002)", clickable.toString());

        LinkedAnnotation linked = new LinkedAnnotation(new LinkTarget("https://a"));
        assertEquals(new LinkedAnnotation(new LinkTarget("https://a")), linked);
        assertNotEquals(new LinkedAnnotation(new LinkTarget("https://b")), linked);
        assertEquals(new LinkTarget("https://a").hashCode(), linked.hashCode());
        assertEquals("Linked(link=LinkTarget(url=https://a))", linked.toString());
    }

    private static SelectionSpan span(int start, int end, boolean crossed) {
        return new SelectionSpan(new AnchorPoint(start, 1), new AnchorPoint(end, 1), crossed);
    }

    private static SelectionSpan resolve(int edge, int rawStart, int rawEnd, boolean startHandle, SelectionSpan previous) {
        SelectionGeometry geometry = new SelectionGeometry(List.of(new SelectableEntry(1, "hello world\nbye", rawStart, rawEnd)), 0, 0, startHandle, previous);
        return new SelectionRangeResolver((byte) edge).resolveSelection(geometry);
    }

    @Test
    public void eachEdgeResolvesTheDragItsOwnWay() {
        assertEquals(span(7, 13, false), resolve(0, 7, 13, true, null));
        // Words, then paragraphs.
        assertEquals(span(6, 15, false), resolve(1, 7, 13, true, null));
        assertEquals(span(0, 15, false), resolve(2, 7, 13, true, null));
        assertEquals(span(15, 6, true), resolve(1, 13, 7, true, null));

        SelectionSpan previous = span(2, 8, false);
        assertSame(previous, resolve(3, 7, 8, false, previous));
        assertEquals(span(2, 10, false), resolve(3, 7, 10, false, previous));
        assertEquals(span(9, 8, true), resolve(3, 9, 8, true, previous));
    }

    @Test
    public void aCollapsedSingleSelectionIsNudgedByOneCharacter() {
        assertEquals(span(3, 4, false), resolve(-1, 3, 3, false, span(3, 5, false)));
        assertEquals(span(6, 5, true), resolve(-1, 5, 5, true, span(3, 5, true)));
        assertEquals(span(1, 0, true), resolve(-1, 0, 0, true, span(2, 0, false)));
        assertEquals(span(15, 14, true), resolve(-1, 15, 15, false, span(15, 12, false)));
        // Across two selectables a collapse stays as it is.
        List<SelectableEntry> entries = List.of(new SelectableEntry(1, "ab", 1, 1), new SelectableEntry(2, "cd", 0, 0));
        assertEquals(new SelectionSpan(new AnchorPoint(2, 1), new AnchorPoint(0, 2), false),
                new SelectionRangeResolver((byte) 3).resolveSelection(new SelectionGeometry(entries, 0, 1, false, new SelectionSpan(new AnchorPoint(2, 1), new AnchorPoint(1, 2), false))));
    }

    @Test
    public void aSelectionHandleWritesItsInfoAndHidesAtAnUnspecifiedPosition() {
        SemanticsConfig config = new SemanticsConfig();
        long[] position = {(3L << 32) | 4L};
        SelectionAnchorMapper mapper = new SelectionAnchorMapper(() -> position[0], true, false);

        mapper.invoke(config);
        assertEquals(new HandleInfo(HandleKind.SelectionStart, position[0], HandleSide.Right, true), config.values.get(SelectionSemantics.handleKey));
        position[0] = 0x7FC000007FC00000L;
        mapper.invoke(config);
        assertFalse(((HandleInfo) config.values.get(SelectionSemantics.handleKey)).getVisible());
    }

    @Test
    public void elementIteratorsWalkTheirContainerAndRemoveThroughIt() {
        IndexedMap map = new IndexedMap(new Object[] {"a", "b", "c"}, new Object[] {1, 2, 3});
        List<Object> keys = new ArrayList<>();
        for (ElementIterator it = new ElementIterator(map, (byte) 0); it.hasNext(); ) {
            keys.add(it.next());
            if (keys.size() == 2) {
                it.remove();
            }
        }
        assertEquals(List.of("a", "b", "c"), keys);
        List<Object> values = new ArrayList<>();
        new ElementIterator(map, (byte) 1).forEachRemaining(values::add);
        assertEquals(List.of(1, 3), values);

        ElementIterator elements = new ElementIterator(new IndexedSet("x", "y"));
        elements.next();
        elements.remove();
        assertThrows(IllegalStateException.class, elements::remove);
        assertEquals("y", elements.next());
        assertThrows(NoSuchElementException.class, elements::next);
    }

    @Test
    public void listAndStringHelpersDoTheirOneThing() {
        List<Object> list = new ArrayList<>(List.of("a", "b"));
        assertEquals(true, new AddAllAt(1, List.of("x", "y")).invoke(list));
        assertEquals(List.of("a", "x", "y", "b"), list);

        assertEquals("ababab", Strings.repeat(3, "ab"));
        assertEquals("ccc", Strings.repeat(3, "c"));
        assertThrows(IllegalArgumentException.class, () -> Strings.repeat(-1, "ab"));
    }

    @Test
    public void closingQuietlyWrapsAFailureAndACheckedExceptionIsRethrownUndeclared() {
        IOException failure = new IOException("disk");
        assertSame(failure, assertThrows(RuntimeException.class, () -> ResourceHolder.closeQuietly(() -> {
            throw failure;
        })).getCause());

        SneakyThrower thrower = new SneakyThrower() {
            @Override
            public void run() {
                rethrow(failure);
            }
        };
        assertSame(failure, assertThrows(IOException.class, thrower::run));
    }

    @Test
    public void aFailingJobHandsItsCauseToAClaimedSlotElseCancelsTheContinuation() {
        CancellationException cause = new CancellationException("gone");
        Job job = JobKt.Job(null);
        job.cancel(cause);
        int[] detached = {0};

        ReusableContinuation claimed = new ReusableContinuation(Sentinels.REUSABLE_CLAIMED);
        CancellableContinuation waiting = new CancellableContinuation(claimed, () -> detached[0]++);
        ThrowableCompleter completer = new ThrowableCompleter(waiting);
        completer.job = job;
        completer.resumeWithException(cause);
        assertSame(cause, claimed.reusableSlot);
        assertNull(waiting.cancelCause);
        assertEquals(0, detached[0]);

        ReusableContinuation reused = new ReusableContinuation(new Object());
        CancellableContinuation running = new CancellableContinuation(reused, () -> detached[0]++);
        completer = new ThrowableCompleter(running);
        completer.job = job;
        completer.resumeWithException(cause);
        assertNull(reused.reusableSlot);
        assertSame(cause, running.cancelCause);
        assertEquals(1, detached[0]);
    }

    @Test
    public void suspendFragmentsAnswerAndResume() {
        PositiveFloatLambda positive = new PositiveFloatLambda(2, null);
        assertEquals(true, positive.invoke(2.5f, null));
        assertEquals(false, positive.invoke(0f, null));
        assertEquals(false, positive.invoke(-1f, null));

        ue1 frame = new ue1(null);
        assertEquals("done", frame.invokeSuspend("done"));
        assertEquals(0, frame.label);
        IOException failure = new IOException("lost");
        assertSame(failure, assertThrows(IOException.class, () -> frame.invokeSuspend(ResultKt.createFailure(failure))));
    }

    @Test(timeout = 10_000)
    public void aStateCellHandsACollectorItsValueThenEachChange() throws InterruptedException {
        StateFlowImpl cell = new StateFlowImpl("a");
        List<Object> seen = new ArrayList<>();
        String b = "b";
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> {
            // The collector ends after three values: a cancelled one would wake kotlinx's stack trace recovery.
            BuildersKt.launch((CoroutineScope) scope, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                    (inner, innerContinuation) -> FlowKt.take(cell, 3).collect((value, emitted) -> {
                        seen.add(value);
                        return Unit.INSTANCE;
                    }, innerContinuation));
            cell.setValue(b);
            int version = cell.version;
            cell.setValue(new String("b"));
            assertSame(b, cell.getValue());
            assertEquals(version, cell.version);
            assertFalse(cell.compareAndSet("a", "c"));
            assertTrue(cell.compareAndSet("b", "c"));
            assertTrue(cell.compareAndSet("c", null) && cell.compareAndSet(null, "d"));
            return Unit.INSTANCE;
        });
        assertEquals(Arrays.asList("a", "b", "c"), seen);
    }
}
