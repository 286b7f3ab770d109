/*
 * Stands in for the UI toolkit: an animation spec over vectors, given the initial value, the
 * target value and the initial velocity: whether it is infinite, its duration, and its velocity
 * and value at a time.
 */
package unnamed;

public interface VectorizedAnimationSpec {
    boolean isInfinite();

    long getDurationNanos(AnimationVector first, AnimationVector second, AnimationVector third);

    AnimationVector getVelocityFromNanos(long time, AnimationVector first, AnimationVector second, AnimationVector third);

    AnimationVector getValueFromNanos(long time, AnimationVector first, AnimationVector second, AnimationVector third);
}
