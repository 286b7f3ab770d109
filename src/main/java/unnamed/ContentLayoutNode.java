/*
 * Keeps a ContentDelegateNode in step with anchor, alignment, insets, axis, container state, size
 * constraints, clipping and layout direction, and adds the anchor's target node as a second
 * delegate. onAttachNode computes the direction flag, resolves the target and creates the delegate
 * once. After that, updateParams, onModifierLocalsChanged and onLayoutDirectionChanged change the
 * stored fields and push them to the delegate through update. The anchor in use is secondaryAnchor
 * while isAttached is true and primaryAnchor otherwise. pendingTarget holds the target added for
 * that anchor, so it can be removed when the anchor changes.
 */
package unnamed;

public final class ContentLayoutNode extends DelegatingModifierNode implements ObservedReadsListener, LayoutDirectionListener {
    public ContainerState measureScope;
    public LayoutAxis orientation;
    public boolean isAttached;
    /**
     * Anchor used while isAttached is false; updateParams replaces it only when NullSafeEquals
     * finds the new one different.
     */
    public Anchor primaryAnchor;
    /**
     * Anchor used while isAttached is true; it is set to null whenever the localAnchor value
     * changes.
     */
    public Anchor secondaryAnchor;
    /**
     * Target node added as a delegate for the anchor in use. It is kept across onDetachTarget so
     * that resolveTarget can add the same node again.
     */
    public TargetNode pendingTarget;
    public boolean clipped;
    public ContentAlignment alignment;
    public ContentInsets insets;
    /**
     * Cached result of computeLtr that is handed to the delegate.
     */
    public boolean isLtrLayout;
    public SizeConstraints sizeConstraints;
    public ContentDelegateNode delegateNode;
    /**
     * Last localAnchor value read, compared with the current one to detect a real change.
     */
    public AnchorProvider lastLocal;

    /**
     * Removes the target but leaves pendingTarget set, so the next resolveTarget takes its second
     * branch and adds the same node back while it is detached.
     */
    @Override
    public final void onDetachTarget() {
        TargetNode target = pendingTarget;
        if (target != null) {
            removeDelegate(target);
        }
    }

    /**
     * Adds at most one target. With none pending it takes the in-use anchor's targetNode and, if
     * that node is not yet attached, adds it and remembers it. An already attached node or a null
     * anchor leaves pendingTarget null. When isAttached is true it first registers a read
     * observation through NodeCallback.
     */
    public final void resolveTarget() {
        TargetNode target = this.pendingTarget;
        if (target == null) {
            if (this.isAttached) {
                ReadObservation.observeReads(this, new NodeCallback(this, (byte) 2));
            }
            Anchor anchor = this.isAttached ? this.secondaryAnchor : this.primaryAnchor;
            if (anchor != null) {
                AnchorTargetNode instance = anchor.targetNode;
                if (!instance.node.nodeAttached) {
                    addDelegate(instance);
                    this.pendingTarget = instance;
                    return;
                }
                return;
            }
            return;
        }
        // an existing target is only added again while it is detached
        if (!((AnchorTargetNode) target).node.nodeAttached) {
            addDelegate(target);
        }
    }

    /**
     * Acts only when the provided localAnchor differs from lastLocal. It then clears
     * secondaryAnchor, removes the old target, resolves a new one and updates the delegate with
     * the cached isLtrLayout rather than a recomputed one.
     */
    @Override
    public final void onModifierLocalsChanged() {
        AnchorProvider provider = (AnchorProvider) LocalReads.currentValueOf(this, AnchorLocals.localAnchor);
        if (!NullSafeEquals.areEqual(provider, this.lastLocal)) {
            this.lastLocal = provider;
            this.secondaryAnchor = null;
            TargetNode target = this.pendingTarget;
            if (target != null) {
                removeDelegate(target);
            }
            this.pendingTarget = null;
            resolveTarget();
            ContentDelegateNode delegate = this.delegateNode;
            if (delegate != null) {
                ContainerState state = this.measureScope;
                LayoutAxis orientation = this.orientation;
                Anchor anchor = this.isAttached ? this.secondaryAnchor : this.primaryAnchor;
                boolean clip = this.clipped;
                boolean ltr = this.isLtrLayout;
                delegate.update(anchor, this.alignment, this.insets, orientation, state, this.sizeConstraints, clip, ltr);
            }
        }
    }

    /**
     * Before attachment no layout node is read and Ltr is assumed. The result is false only for
     * Rtl with a non-vertical axis: Rtl with Vertical gives true, Rtl with Horizontal gives false.
     */
    public final boolean computeLtr() {
        LayoutDirection layoutDirection = this.nodeAttached ? NodeOwners.requireLayoutNode(this).layoutDirection : LayoutDirection.Ltr;
        LayoutAxis axis = this.orientation;
        return layoutDirection != LayoutDirection.Rtl || axis == LayoutAxis.Vertical;
    }

    /**
     * Stores every parameter, re-resolves the target when needed, recomputes the direction flag
     * and pushes everything to the delegate. Before onAttachNode the delegate is null, so the
     * values are only stored.
     */
    public final void updateParams(Anchor anchor, ContentAlignment alignment, ContentInsets insets, LayoutAxis axis, ContainerState state, SizeConstraints constraints, boolean attach, boolean clip) {
        this.measureScope = state;
        this.orientation = axis;
        boolean isAttachChanged;
        if (this.isAttached != attach) {
            this.isAttached = attach;
            isAttachChanged = true;
        } else {
            isAttachChanged = false;
        }
        boolean isAnchorChanged;
        if (!NullSafeEquals.areEqual(this.primaryAnchor, anchor)) {
            this.primaryAnchor = anchor;
            isAnchorChanged = true;
        } else {
            isAnchorChanged = false;
        }
        // the target only has to be resolved again when the anchor in use changed
        if (isAttachChanged || (isAnchorChanged && !attach)) {
            // For example, flipping attach from false to true switches the in-use anchor to
            // secondaryAnchor, so the old target is removed before resolving again.
            TargetNode target = this.pendingTarget;
            if (target != null) {
                removeDelegate(target);
            }
            this.pendingTarget = null;
            resolveTarget();
        }
        this.clipped = clip;
        this.alignment = alignment;
        this.insets = insets;
        this.sizeConstraints = constraints;
        // Recomputed on every call because the axis may have just changed.
        boolean isLtr = computeLtr();
        this.isLtrLayout = isLtr;
        ContentDelegateNode delegate = this.delegateNode;
        if (delegate != null) {
            delegate.update(this.isAttached ? this.secondaryAnchor : this.primaryAnchor, alignment, insets, axis, state, constraints, clip, isLtr);
        }
    }

    /**
     * Does nothing unless the computed flag differs from the cached one. Otherwise it feeds the
     * stored fields back through updateParams, which recomputes the flag and updates the delegate.
     */
    @Override
    public final void onLayoutDirectionChanged() {
        boolean ltrFlag = computeLtr();
        if (this.isLtrLayout != ltrFlag) {
            this.isLtrLayout = ltrFlag;
            ContainerState state = this.measureScope;
            LayoutAxis orientation = this.orientation;
            boolean isAttached = this.isAttached;
            Anchor anchor = isAttached ? this.secondaryAnchor : this.primaryAnchor;
            boolean clipped = this.clipped;
            updateParams(anchor, this.alignment, this.insets, orientation, state, this.sizeConstraints, isAttached, clipped);
        }
    }

    @Override
    public final boolean isTransparent() {
        return false;
    }

    /**
     * The direction flag is computed first because the delegate is built from it. The delegate is
     * created only on the first attach and reused afterwards, while resolveTarget runs on every
     * attach.
     */
    @Override
    public final void onAttachNode() {
        this.isLtrLayout = computeLtr();
        resolveTarget();
        if (this.delegateNode == null) {
            ContainerState state = this.measureScope;
            Anchor anchor = this.isAttached ? this.secondaryAnchor : this.primaryAnchor;
            boolean isLtr = this.isLtrLayout;
            ContentDelegateNode delegate = new ContentDelegateNode(anchor, this.alignment, this.insets, this.orientation, state, this.sizeConstraints, this.clipped, isLtr);
            addDelegate(delegate);
            this.delegateNode = delegate;
        }
    }
}
