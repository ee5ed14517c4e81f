/*
 * Forwards a RoundFeedbackState, after a captured String and ReactionType, to
 * ZendaRioViewModel.hideSheet when kind is 0 or to onMenuToggled for any other kind.
 */
package app.zendario;

import kotlin.jvm.functions.Function1;

import zendario.state.ReactionType;
import zendario.state.RoundFeedbackState;

public final class MapperFunction implements Function1 {
    public MapperFunction(String text, ReactionType item, int kind) {
        this.kind = kind;
        this.text = text;
        this.item = item;
    }

    public final String text;
    public final ReactionType item;
    public final int kind;




    @Override
    public Object invoke(Object obj) {
        // Both branches cast to RoundFeedbackState, so a different argument type fails before a
        // handler runs.
        switch (kind) {
            case 0: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.hideSheet(text, item, it);
            }
            default: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onMenuToggled(text, item, it);
            }
        }
    }
}
