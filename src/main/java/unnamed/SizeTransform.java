/*
 * Holds no state; its only behaviour is a fixed text form.
 */
package unnamed;

public final class SizeTransform {
    @Override
    public final String toString() {
        return "SizeTransform(clip=true)";
    }
}
