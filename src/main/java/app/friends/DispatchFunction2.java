/*
 * Adapts a two-argument callback that turns an Integer index and a BrinoNexItem into a Long key
 * using the stored seed; mode 0 calls FriendsScreenKt.constantLong and any other mode calls
 * HomeScreenKt.constantKeyLong.
 */
package app.friends;

import app.brinonex.BrinoNexItem;
import app.home.HomeScreenKt;

import kotlin.jvm.functions.Function2;

public final class DispatchFunction2 implements Function2 {
    public final int mode;
    public final long seed;
    public DispatchFunction2(long j, int i) {
        this.mode = i;
        this.seed = j;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        long constantKeyLong;
        // Only mode 0 has its own case, so every other value, including negative ones, takes the
        // HomeScreenKt path.
        switch (this.mode) {
            case 0:
                // obj must be a non-null Integer and obj2 a BrinoNexItem, or the cast or unboxing
                // throws.
                constantKeyLong = FriendsScreenKt.constantLong(this.seed, ((Integer) obj).intValue(), (BrinoNexItem) obj2);
                break;
            default:
                constantKeyLong = HomeScreenKt.constantKeyLong(this.seed, ((Integer) obj).intValue(), (BrinoNexItem) obj2);
                break;
        }
        return Long.valueOf(constantKeyLong);
    }
}
