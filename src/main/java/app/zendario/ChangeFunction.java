/*
 * Routes one RoundFeedbackState callback to one of three ZendaRioViewModel handlers, picked by
 * kind, and hands each the captured RoundFeedbackState and ReactionType followed by the invoke
 * argument.
 */
package app.zendario;

import kotlin.jvm.functions.Function1;

import zendario.state.ReactionType;
import zendario.state.RoundFeedbackState;

public final class ChangeFunction implements Function1 {
    /**
     * Kind 0 selects onLoadMore, 1 selects onPresetSelected, and any other value, negatives
     * included, selects onFeedbackRetried; the value is stored unchecked.
     */
    public ChangeFunction(RoundFeedbackState item, ReactionType callback, int kind) {
        this.kind = kind;
        this.item = item;
        this.callback = callback;
    }

    public final RoundFeedbackState item;
    public final ReactionType callback;
    public final int kind;




    @Override
    public Object invoke(Object obj) {
        // Every branch casts the argument to RoundFeedbackState, so another type throws
        // ClassCastException while null passes the cast.
        switch (kind) {
            case 0: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onLoadMore(item, callback, it);
            }
            case 1: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onPresetSelected(item, callback, it);
            }
            default: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onFeedbackRetried(item, callback, it);
            }
        }
    }
}
