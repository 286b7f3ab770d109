/*
 * Delays a wrapped animation spec by startDelayNanos. Before that time, the velocity is third and
 * the value first; after it, both delegate with the time shifted back by the delay. The duration
 * adds the delay to the wrapped one.
 */
package unnamed;

public final class uc1 implements VectorizedAnimationSpec {
    public final VectorizedAnimationSpec animationSpec;
    public final long startDelayNanos;

    public uc1(VectorizedAnimationSpec animationSpec, long startDelayNanos) {
        this.animationSpec = animationSpec;
        this.startDelayNanos = startDelayNanos;
    }

    @Override
    public final boolean isInfinite() {
        return this.animationSpec.isInfinite();
    }

    @Override
    public final long getDurationNanos(AnimationVector first, AnimationVector second, AnimationVector third) {
        return this.animationSpec.getDurationNanos(first, second, third) + this.startDelayNanos;
    }

    @Override
    public final boolean equals(Object anotherObject) {
        if(!(anotherObject instanceof uc1)) {
            return false;
        } else {
            uc1 other = (uc1)anotherObject;
            // Equal only when the delay matches and the wrapped specs are equal.
            return other.startDelayNanos == this.startDelayNanos && NullSafeEquals.areEqual(other.animationSpec, this.animationSpec);
        }
    }

    @Override
    public final int hashCode() {
        int result = this.animationSpec.hashCode()*31;
        return result + Long.hashCode(this.startDelayNanos);
    }

    @Override
    public final AnimationVector getVelocityFromNanos(long time, AnimationVector first, AnimationVector second, AnimationVector third) {
        // For example, with a delay of 100, time 250 asks the wrapped spec at 150, while time 40
        // returns third unchanged.
        return time < this.startDelayNanos ? third:this.animationSpec.getVelocityFromNanos(time - this.startDelayNanos, first, second, third);
    }

    @Override
    public final AnimationVector getValueFromNanos(long time, AnimationVector first, AnimationVector second, AnimationVector third) {
        return time < this.startDelayNanos ? first:this.animationSpec.getValueFromNanos(time - this.startDelayNanos, first, second, third);
    }
}
