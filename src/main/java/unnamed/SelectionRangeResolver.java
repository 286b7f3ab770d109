/*
 * Turns selection geometry into a SelectionSpan using the strategy picked by edge. Code 0 takes
 * raw offsets, and 1 and 2 apply one of two SelectionAdjustments through CommonOps.adjust. Any
 * other value moves only the dragged handle from the previous selection. In that last mode, a move
 * that leaves both handles on one spot within a single non-empty selectable pushes the dragged
 * handle to a neighbouring offset instead.
 */
package unnamed;

public final class SelectionRangeResolver {
    public static final int DEFAULT_EDGE = 0;
    public final byte edge;

    public SelectionRangeResolver(byte b) {
        this.edge = b;
    }

    public final SelectionSpan resolveSelection(SelectionGeometry geometry) {
        byte byteCode = this.edge;
        switch (byteCode) {
            case 0: {
                AnchorPoint rawStartAnchor = geometry.startEntry().anchorAt(geometry.startEntry().rawStartOffset);
                AnchorPoint rawEndAnchor = geometry.endEntry().anchorAt(geometry.endEntry().rawEndOffset);
                // The span counts as crossed only when the geometry reports CROSSED.
                return new SelectionSpan(rawStartAnchor, rawEndAnchor, geometry.crossStatus() == CrossStatus.CROSSED);
            }
            case 1:
                return CommonOps.adjust(geometry, SelectionAdjustments.defaultAdjustment);
            case 2:
                return CommonOps.adjust(geometry, SelectionAdjustments.alternateAdjustment);
            // Also reached by negative codes and by any value above 2.
            default: {
                SelectionSpan lastAnchors = geometry.previousSelection();
                // Without a previous selection there is no handle to move, so this falls back to
                // the default adjustment.
                if (lastAnchors == null) {
                    return CommonOps.adjust(geometry, SelectionAdjustments.defaultAdjustment);
                }
                AnchorPoint endAnchor = lastAnchors.end;
                AnchorPoint startAnchor = lastAnchors.start;
                AnchorPoint movedAnchor;
                AnchorPoint previousAnchor;
                AnchorPoint newStart;
                AnchorPoint newEnd;
                // Only the dragged handle is recomputed by CommonOps.updateAnchor; the other
                // handle keeps its previous anchor.
                if (geometry.isStartHandle()) {
                    movedAnchor = CommonOps.updateAnchor(geometry, geometry.startEntry(), startAnchor);
                    previousAnchor = startAnchor;
                    newStart = movedAnchor;
                    newEnd = endAnchor;
                } else {
                    movedAnchor = CommonOps.updateAnchor(geometry, geometry.endEntry(), endAnchor);
                    previousAnchor = endAnchor;
                    newStart = startAnchor;
                    newEnd = movedAnchor;
                }
                // the dragged handle did not move: keep the previous selection
                if (NullSafeEquals.areEqual(movedAnchor, previousAnchor)) {
                    return lastAnchors;
                }
                // A COLLAPSED report counts as crossed only when start lies after end, for example
                // start offset 7 and end offset 3.
                boolean crossed = geometry.crossStatus() == CrossStatus.CROSSED
                        || geometry.crossStatus() == CrossStatus.COLLAPSED && newStart.offset > newEnd.offset;
                SelectionSpan selection = new SelectionSpan(newStart, newEnd, crossed);
                AnchorPoint start = selection.start;
                AnchorPoint end = selection.end;
                boolean isCollapsed;
                // Within one selectable, the handles collapse when their offsets match. Across
                // selectables they may still collapse when the later handle (end, or start if
                // crossed) sits at offset 0 and the other sits at the first entry's text length.
                // In that case every entry is visited with HolderCallback, which may clear the
                // holder's starting true value.
                if (start.selectableId == end.selectableId) {
                    isCollapsed = start.offset == end.offset;
                } else {
                    boolean handlesCrossed = selection.handlesCrossed;
                    if ((handlesCrossed ? start : end).offset == 0) {
                        AnchorPoint other = handlesCrossed ? end : start;
                        if (geometry.firstEntry().layoutResult.layoutInput.text.text.length() == other.offset) {
                            BooleanHolder holder = new BooleanHolder();
                            holder.value = true;
                            geometry.forEachEntry(new HolderCallback(holder, (byte) 2));
                            isCollapsed = holder.value;
                        } else {
                            isCollapsed = false;
                        }
                    } else {
                        isCollapsed = false;
                    }
                }
                if (isCollapsed) {
                    String layoutText = geometry.currentEntry().layoutResult.layoutInput.text.text;
                    // The nudge happens only for a single selectable with a previous selection and
                    // non-empty text. Otherwise the collapsed selection is returned as it is.
                    if (geometry.size() <= 1 && geometry.previousSelection() != null && layoutText.length() != 0) {
                        SelectableEntry entry = geometry.currentEntry();
                        String text = entry.layoutResult.layoutInput.text.text;
                        int offset = entry.rawStartOffset;
                        int length = text.length();
                        // At offset 0 the handle can only move forward. A start handle moved this
                        // way marks the span crossed; an end handle leaves it uncrossed.
                        if (offset == 0) {
                            int adjustOffset = CommonOps.offsetAfter(0, text);
                            if (geometry.isStartHandle()) {
                                selection = SelectionSpan.copy(selection, CommonOps.withOffset(start, entry, adjustOffset), null, true, 2);
                            } else {
                                selection = SelectionSpan.copy(selection, null, CommonOps.withOffset(end, entry, adjustOffset), false, 1);
                            }
                        } else if (offset == length) {
                            int adjustOffset = CommonOps.offsetBefore(length, text);
                            if (geometry.isStartHandle()) {
                                selection = SelectionSpan.copy(selection, CommonOps.withOffset(start, entry, adjustOffset), null, false, 2);
                            } else {
                                selection = SelectionSpan.copy(selection, null, CommonOps.withOffset(end, entry, adjustOffset), true, 1);
                            }
                        } else {
                            SelectionSpan previousAnchors = geometry.previousSelection();
                            boolean wasCrossed = previousAnchors != null ? previousAnchors.handlesCrossed : false;
                            // For a start handle on an uncrossed selection the XOR is true, so
                            // offsetBefore moves it back. For an end handle it is false, so
                            // offsetAfter moves it forward. A previously crossed selection
                            // reverses both choices and keeps its crossed flag.
                            int adjustOffset = geometry.isStartHandle() ^ wasCrossed
                                    ? CommonOps.offsetBefore(offset, text)
                                    : CommonOps.offsetAfter(offset, text);
                            if (geometry.isStartHandle()) {
                                selection = SelectionSpan.copy(selection, CommonOps.withOffset(start, entry, adjustOffset), null, wasCrossed, 2);
                            } else {
                                selection = SelectionSpan.copy(selection, null, CommonOps.withOffset(end, entry, adjustOffset), wasCrossed, 1);
                            }
                        }
                    }
                }
                return selection;
            }
        }
    }
}
