package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.bf_2;
import androidx.concurrent.futures.bgll_2;

import com.google.common.util.concurrent.bwsr_2;

import java.util.concurrent.ScheduledExecutorService;

public final class bbhc_2 implements bgll_2 {
    public final bwsr_2 b;
    public final ScheduledExecutorService bbb;
    public final Object bbhc;
    public final boolean bbjn;
    public final long bbk;

    /**
     * The parameter order differs from both the field order and the order passed to Futures.b.
     * Match arguments by name when editing.
     */
    public bbhc_2(long timeoutMillis, ScheduledExecutorService executor, Object value, boolean mayInterrupt, bwsr_2 future) {
        this.b = future;
        this.bbb = executor;
        this.bbhc = value;
        this.bbjn = mayInterrupt;
        this.bbk = timeoutMillis;
    }

    @Override
    public final Object attachCompleter(bf_2 completer) {
        boolean mayInterrupt = bbjn;
        long timeoutMillis = bbk;
        // Passed as future, executor, value, mayInterrupt, timeoutMillis. The value is forwarded
        // uncast.
        return Futures.b(b, bbb, bbhc, mayInterrupt, timeoutMillis, completer);
    }
}
