/*
 * Pairs a captured RoundFeedbackState with the incoming one and forwards both to a
 * ZendaRioViewModel handler chosen by kind: onFinishClicked for 0, onClipSelected for 1,
 * onModelSelected otherwise.
 */
package app.zendario;

import kotlin.jvm.functions.Function1;

import zendario.state.RoundFeedbackState;

public final class MlFunction implements Function1 {
    public MlFunction(RoundFeedbackState item, int kind) {
        this.kind = kind;
        this.item = item;
    }

    public final RoundFeedbackState item;
    public final int kind;




    @Override
    public Object invoke(Object obj) {
        // The captured item is always passed first and the cast argument second; values of kind
        // above 1 or below 0 fall to the default.
        switch (kind) {
            case 0: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onFinishClicked(item, it);
            }
            case 1: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onClipSelected(item, it);
            }
            default: {
                RoundFeedbackState it = (RoundFeedbackState) obj;
                return ZendaRioViewModel.onModelSelected(item, it);
            }
        }
    }
}
