package androidx.camera.core.impl.utils;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.livedata.LiveDataAdapterKt;
import androidx.lifecycle.brd_2;

// 将对 b 的调用按类型转发给目标对象
public final class bbb_2 implements brd_2 {
    /**
     * Cast to b_2 for type 0, otherwise to MutableState.
     */
    public final Object bbb;
    public final int b;

    public bbb_2(Object target, int type) {
        this.b = type;
        this.bbb = target;
    }

    @Override
    public final void b(Object obj) {
        // Only 0 selects the first branch. Every other value, negatives included, goes to
        // LiveDataAdapterKt.
        int i = b;
        switch (i) {
            case 0 -> MappingRedirectableLiveData.bbhc((b_2) bbb, obj);
            default -> LiveDataAdapterKt.b((MutableState) bbb, obj);
        }
    }

}
