/*
 * Sends a Map, with a captured index and FeedbackRating, to ZendaRioViewModel.onFilterChanged for
 * kind 0 or to DelayedStateUpdateTask.applyStateUpdate for any other kind.
 */
package app.zendario;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import zendario.state.FeedbackRating;

public final class MapFunction implements Function1 {
    public MapFunction(int index, FeedbackRating model, int kind) {
        this.kind = kind;
        this.index = index;
        this.model = model;
    }

    public final int index;
    public final FeedbackRating model;
    public final int kind;




    @Override
    public Object invoke(Object obj) {
        // Only kind 0 is distinguished; every other int, negatives included, takes the default
        // branch.
        switch (kind) {
            case 0: {
                Map it = (Map) obj;
                return ZendaRioViewModel.onFilterChanged(index, model, it);
            }
            default: {
                Map it = (Map) obj;
                return DelayedStateUpdateTask.applyStateUpdate(index, model, it);
            }
        }
    }
}
