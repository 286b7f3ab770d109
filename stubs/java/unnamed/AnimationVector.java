/*
 * Stands in for the UI toolkit: an animation vector.
 */
package unnamed;

public class AnimationVector {
}
