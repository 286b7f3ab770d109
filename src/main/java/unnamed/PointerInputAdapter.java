/*
 * Wraps a PointerNode as an InputCallback; the node is fixed at construction.
 */
package unnamed;

public final class PointerInputAdapter implements InputCallback {
    public final PointerNode pointerNode;

    public PointerInputAdapter(PointerNode pointerNode) {
        this.pointerNode = pointerNode;
    }
}
