package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.bf_2;
import androidx.concurrent.futures.bgll_2;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.common.util.concurrent.bwsr_2;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Implements two unrelated interfaces over the same three fields. Which casts hold depends on
 * which interface method is called.
 */
public final class b_2 implements bgll_2, ListenerSet.Event {
    public final Object bbb;
    public final Object bbhc;
    public final long b;

    public b_2(Object first, Object second, long value) {
        this.bbb = first;
        this.bbhc = second;
        this.b = value;
    }

    @Override
    public Object attachCompleter(bf_2 completer) {
        // Valid only when bbb is a bwsr_2 and bbhc is a ScheduledExecutorService.
        return Futures.bbjn((bwsr_2) bbb, (ScheduledExecutorService) bbhc, b, completer);
    }

    @Override
    public void invoke(Object obj) {
        // Here bbb must be an EventTime and the argument an AnalyticsListener. bbhc is passed on
        // uncast.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) bbb;
        long value = b;
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        DefaultAnalyticsCollector.bjbh(eventTime, bbhc, value, analyticsListener);
    }

}
