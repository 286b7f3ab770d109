/*
 * Stands in for the UI toolkit: a layout node's coordinators, one and the same while it has no
 * modifiers.
 */
package unnamed;

public final class NodeChain {
    public Engine innerCoordinator = new Engine();
    public Engine outerCoordinator = innerCoordinator;
}
