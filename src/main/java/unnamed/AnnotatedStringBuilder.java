/*
 * Appendable that collects text in a StringBuilder and spans in a list; build turns both into an
 * ActionItem. Spans copied from an appended ActionItem are shifted by the text length before the
 * append. For example, with "ab" already present, a span covering 0 to 3 is stored as 2 to 5.
 * Plain CharSequence and char appends add text only.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class AnnotatedStringBuilder implements Appendable {
    public final StringBuilder builder = new StringBuilder(16);
    public final ArrayList spans = new ArrayList();

    public AnnotatedStringBuilder(ActionItem annotatedString) {
        this();
        appendAnnotated(annotatedString);
    }

    public final void appendAnnotated(ActionItem annotatedString) {
        StringBuilder sb = this.builder;
        int startLength = sb.length();
        sb.append(annotatedString.text);
        // A null span list means the item carries no spans, so only its text is added.
        List spanList = annotatedString.spans;
        if (spanList != null) {
            int size = spanList.size();
            for (int i = 0; i < size; i++) {
                SpanRange inputSpan = (SpanRange) spanList.get(i);
                MutableRange spanCopy = new MutableRange(inputSpan.item, inputSpan.start + startLength, inputSpan.end + startLength, inputSpan.tag);
                this.spans.add(spanCopy);
            }
        }
    }

    @Override
    public final Appendable append(CharSequence sequence) {
        if (sequence instanceof ActionItem) {
            appendAnnotated((ActionItem) sequence);
            return this;
        }
        this.builder.append(sequence);
        return this;
    }

    /**
     * Only the start-to-end slice of the text is appended. Spans.subSpans supplies the spans for
     * that slice, which are then shifted by the prior length as in appendAnnotated.
     */
    public final void appendAnnotatedRange(ActionItem annotatedString, int start, int end) {
        StringBuilder sb = this.builder;
        int startLength = sb.length();
        sb.append(annotatedString.text, start, end);
        List spanList = Spans.subSpans(annotatedString, start, end, null);
        if (spanList != null) {
            int size = spanList.size();
            for (int i = 0; i < size; i++) {
                SpanRange inputSpan = (SpanRange) spanList.get(i);
                MutableRange spanCopy = new MutableRange(inputSpan.item, inputSpan.start + startLength, inputSpan.end + startLength, inputSpan.tag);
                this.spans.add(spanCopy);
            }
        }
    }

    /**
     * Each MutableRange becomes a SpanRange. An end still set to Integer.MIN_VALUE is closed at
     * the current text length, for example 12 for a 12-character text.
     */
    public final ActionItem build() {
        StringBuilder sb = this.builder;
        String text = sb.toString();
        ArrayList mutableSpans = this.spans;
        List spans = new ArrayList(mutableSpans.size());
        int size = mutableSpans.size();
        for (int i = 0; i < size; i++) {
            MutableRange span = (MutableRange) mutableSpans.get(i);
            int itemEnd = sb.length();
            if (span.end != Integer.MIN_VALUE) {
                itemEnd = span.end;
            }
            if (itemEnd == Integer.MIN_VALUE) {
                Failures.fail("Item.end should be set first");
            }
            SpanRange outputSpan = new SpanRange(span.item, span.start, itemEnd, span.tag);
            spans.add(outputSpan);
        }
        return new ActionItem(text, spans);
    }

    @Override
    public final Appendable append(CharSequence sequence, int start, int end) {
        // Same split as the single-argument append, limited to the start-to-end range.
        if (sequence instanceof ActionItem) {
            appendAnnotatedRange((ActionItem) sequence, start, end);
            return this;
        }
        this.builder.append(sequence, start, end);
        return this;
    }

    @Override
    public final Appendable append(char c) {
        this.builder.append(c);
        return this;
    }

    public AnnotatedStringBuilder() {
    }
}
