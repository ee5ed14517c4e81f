package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.bf_2;
import androidx.concurrent.futures.bgll_2;

import com.google.common.util.concurrent.bwsr_2;

public final class bbb_2 implements bgll_2 {
    public final int b;
    public final bwsr_2 bbb;

    public bbb_2(int type, bwsr_2 future) {
        this.b = type;
        this.bbb = future;
    }

    @Override
    public final Object attachCompleter(bf_2 completer) {
        // Only type 0 returns Futures.bc. Every other value, negatives included, falls through to
        // Futures.bbhc with the same future.
        int i = b;
        switch (i) {
            case 0 -> {
                return Futures.bc(bbb, completer);
            }
        }
        return Futures.bbhc(bbb, completer);
    }
}
