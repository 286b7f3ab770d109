/*
 * Stands in for the UI toolkit: a content node that keeps the parameters pushed to it.
 */
package unnamed;

/**
 * The constructor runs update, so construction and later updates overwrite all eight fields alike,
 * unchecked.
 */
public final class ContentDelegateNode extends ModifierNode {
    public Anchor anchor;
    public ContentAlignment alignment;
    public ContentInsets insets;
    public LayoutAxis axis;
    public ContainerState state;
    public SizeConstraints constraints;
    public boolean clip;
    public boolean ltr;

    public ContentDelegateNode(Anchor anchor, ContentAlignment alignment, ContentInsets insets, LayoutAxis axis, ContainerState state, SizeConstraints constraints, boolean clip, boolean ltr) {
        update(anchor, alignment, insets, axis, state, constraints, clip, ltr);
    }

    public void update(Anchor anchor, ContentAlignment alignment, ContentInsets insets, LayoutAxis axis, ContainerState state, SizeConstraints constraints, boolean clip, boolean ltr) {
        this.anchor = anchor;
        this.alignment = alignment;
        this.insets = insets;
        this.axis = axis;
        this.state = state;
        this.constraints = constraints;
        this.clip = clip;
        this.ltr = ltr;
    }
}
