/*
 * A stateless singleton with one shared instance and no members.
 */
package uk.veltalix.pretzel;

public final class UniffiWithHandle {
    public static final UniffiWithHandle INSTANCE = new UniffiWithHandle();

    private UniffiWithHandle() {
    }

}
