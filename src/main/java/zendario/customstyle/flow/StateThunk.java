/*
 * Binds a pair of MutableState objects to one of ten no-argument actions spread over several
 * screens. The actions include showing the reference picker, closing an edit panel, resetting
 * dialog state and switching web view flags. invoke passes both states, first then second, to the
 * helper selected by kind, so the helper works on the same state objects the caller holds.
 */
package zendario.customstyle.flow;

import androidx.compose.runtime.MutableState;

import app.zendario.imagestate.ImageStateContent;
import app.quatevik.QuateVikWidgets;
import app.story.feed.BrinoNexCardKt;
import app.webview.WebViewScreenKt;
import zendario.textonly.TextOnlyAddModeContentKt;
import draft.widget.DraftCardKt;

import kotlin.jvm.functions.Function0;

public final class StateThunk implements Function0 {
    public final int kind;
    public final MutableState firstState;
    public final MutableState secondState;

    public StateThunk(MutableState firstState, MutableState secondState, int kind) {
        this.kind = kind;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 8 have their own cases. Kind 9 and any other value call
        // invokeAndClearCallback.
        switch (kind) {
            case 0:
                return CustomStyleScreenKt.showReferencePicker(firstState, secondState);
            case 1:
                return CustomStyleScreenKt.clearReferences(firstState, secondState);
            case 2:
                return CustomStyleScreenKt.showErrorDialog(firstState, secondState);
            case 3:
                return TextOnlyAddModeContentKt.closeEditPanel(firstState, secondState);
            case 4:
                return ImageStateContent.resetDialogState(firstState, secondState);
            case 5:
                return QuateVikWidgets.onSheetOpened(firstState, secondState);
            case 6:
                return DraftCardKt.hideMenuShowDeleteDialog(firstState, secondState);
            case 7:
                return BrinoNexCardKt.getSwipeOffset(firstState, secondState);
            case 8:
                return WebViewScreenKt.switchFlags(firstState, secondState);
            default:
                return WebViewScreenKt.invokeAndClearCallback(firstState, secondState);
        }
    }
}
