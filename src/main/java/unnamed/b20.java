/*
 * A function of one argument (kotlin's Function1) under its short name: h applies it.
 */
package unnamed;

public interface b20 {
    Object h(Object value);
}
