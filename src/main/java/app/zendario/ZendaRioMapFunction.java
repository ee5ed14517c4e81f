/*
 * Forwards a String key and a Map to one of five tracking-aware ViewModel handlers, passing the
 * same ViewModel and PageTracker to each. Kind 4 and any other unlisted kind go to
 * onEffectApplied.
 */
package app.zendario;

import java.util.Map;

import kotlin.jvm.functions.Function2;

import app.analytics2.PageTracker;

public final class ZendaRioMapFunction implements Function2 {
    public final int kind;
    public final ZendaRioViewModel viewModel;
    public final PageTracker pageTracker;

    public ZendaRioMapFunction(ZendaRioViewModel viewModel, PageTracker pageTracker, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.pageTracker = pageTracker;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both casts run before the switch, so a non-String obj or non-Map obj2 throws for every
        // kind, not only for the kind whose handler would read it. A null value passes either cast
        // unchanged.
        String str = (String) obj;
        Map map = (Map) obj2;
        ZendaRioViewModel zendaRioViewModel = this.viewModel;
        PageTracker pageTracker = this.pageTracker;
        switch (this.kind) {
            case 0:
                return ZendaRioHandlers.onTrackSelected(zendaRioViewModel, pageTracker, str, map);
            case 1:
                return ZendaRioHandlers.onCollectionChanged(zendaRioViewModel, pageTracker, str, map);
            case 2:
                return ZendaRioHandlers.onTrackedAction(zendaRioViewModel, pageTracker, str, map);
            case 3:
                return ZendaRioHandlers.onSubmitDraft(zendaRioViewModel, pageTracker, str, map);
            default:
                return ZendaRioHandlers.onEffectApplied(zendaRioViewModel, pageTracker, str, map);
        }
    }
}
