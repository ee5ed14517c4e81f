package androidx.camera.core.impl.utils.futures;

import java.util.concurrent.ScheduledFuture;

public final class bbk_2 implements Runnable {
    public final ScheduledFuture bbb;
    public final int b;

    public bbk_2(ScheduledFuture scheduledFuture, int type) {
        this.b = type;
        this.bbb = scheduledFuture;
    }

    @Override
    public final void run() {
        // Only 0 selects Futures.bd. Every other value, negatives included, calls Futures.bbb with
        // the same scheduled future.
        int i = b;
        if (i == 0) {
            Futures.bd(bbb);
        } else {
            Futures.bbb(bbb);
        }
    }

}
