/*
 * Stands in for the UI toolkit: a block applied to an argument, such as a layer block to its
 * scope.
 */
package unnamed;

public interface Token {
    void apply(Object argument);
}
