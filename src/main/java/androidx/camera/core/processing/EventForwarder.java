/*
 * Implements three callback interfaces by forwarding each callback, with the same owner, kind and
 * position values, to one static helper. A completer goes to DefaultSurfaceProcessor.bbk, a
 * listener to DefaultAnalyticsCollector.bq, and window insets to SearchView.bbk, whose result is
 * returned. Each method casts owner to a different type, so an instance works only for the
 * interface its owner matches.
 */
package androidx.camera.core.processing;

import android.view.View;
import android.view.ViewGroup;

import androidx.concurrent.futures.bgll_2;
import androidx.core.view.brfq_2;
import androidx.core.view.dd_2;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.android.material.search.SearchView;

public final class EventForwarder implements bgll_2, ListenerSet.Event, brfq_2 {
    public final Object owner;
    public final int kind;
    public final int position;

    public EventForwarder(Object obj, int i, int i2) {
        this.owner = obj;
        this.kind = i;
        this.position = i2;
    }

    public Object attachCompleter(androidx.concurrent.futures.bf_2 completer) {
        return DefaultSurfaceProcessor.bbk((DefaultSurfaceProcessor) this.owner, this.kind, this.position, completer);
    }

    public void invoke(Object obj) {
        DefaultAnalyticsCollector.bq((AnalyticsListener.EventTime) this.owner, this.kind, this.position, (AnalyticsListener) obj);
    }

    public dd_2 onApplyWindowInsets(View view, dd_2 insets) {
        return SearchView.bbk((ViewGroup.MarginLayoutParams) this.owner, this.kind, this.position, view, insets);
    }
}
