/*
 * Stands in for the UI toolkit: a container's state.
 */
package unnamed;

public class ContainerState {
}
