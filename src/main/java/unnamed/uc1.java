/*
 * Delays a wrapped eo1 by f. Before time f, l returns third and p returns first; after it, both
 * delegate with the time shifted back by f. b adds f to the wrapped result.
 */
package unnamed;

public final class uc1 implements eo1 {
    public final eo1 e;
    public final long f;

    public uc1(eo1 e, long f) {
        this.e = e;
        this.f = f;
    }

    @Override
    public final boolean a() {
        return this.e.a();
    }

    @Override
    public final long b(u9 first, u9 second, u9 third) {
        return this.e.b(first, second, third) + this.f;
    }

    @Override
    public final boolean equals(Object anotherObject) {
        if(!(anotherObject instanceof uc1)) {
            return false;
        } else {
            uc1 other = (uc1)anotherObject;
            // Equal only when f matches and the wrapped values are equal.
            return other.f == this.f && NullSafeEquals.areEqual(other.e, this.e);
        }
    }

    @Override
    public final int hashCode() {
        int result = this.e.hashCode()*31;
        return result + Long.hashCode(this.f);
    }

    @Override
    public final u9 l(long time, u9 first, u9 second, u9 third) {
        // For example, with f = 100, time 250 calls e.l(150, …), while time 40 returns third
        // unchanged.
        return time < this.f ? third:this.e.l(time - this.f, first, second, third);
    }

    @Override
    public final u9 p(long time, u9 first, u9 second, u9 third) {
        return time < this.f ? first:this.e.p(time - this.f, first, second, third);
    }
}
