/*
 * Stands in for the UI toolkit: a subcompose layout's state.
 */
package unnamed;

public class SubcompositionsState {
}
