/*
 * A function of one value, as the fragments call it.
 */
package unnamed;

public interface b20 {
    Object h(Object value);
}
