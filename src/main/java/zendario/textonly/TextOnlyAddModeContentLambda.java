/*
 * Serves as the composable lambda for two unrelated recompositions. Each constructor fixes classId
 * and stores its arguments in shared fields. invoke casts those fields back and forwards them with
 * the composer and changed value. With classId 0 it calls
 * TextOnlyAddModeContentKt.recomposeTextOnlyAddModeContent, and otherwise
 * ReportDialogKt.recomposeReportPanel. Each field's name lists its meaning in both cases, so its
 * runtime type depends on which constructor built the instance; reading it under the other
 * branch's cast would throw ClassCastException.
 */
package zendario.textonly;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.jalrarel.CreatorUiState;
import zendario.state.AsrButtonUiState;
import zendario.state.InputMode;
import app.feed.dialog.ReportDialogKt;
import app.voice2.AsrBehaviorCallback;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextOnlyAddModeContentLambda implements Function2 {
    // Selects which of the two merged lambdas this instance runs.
    public final int classId;
    public final Object modifierOrTitle;
    public final Object asrButtonStateOrSubtitle;
    public final Object inputModeOrSubmitText;
    public final Object callbackOrCancelText;
    public final Object creatorStateOrEmptyHint;
    public final Object asrCallbackOrSubmitAction;
    /**
     * Forwarded unchanged to whichever function invoke calls, in both branches.
     */
    public final boolean flag;
    public final Object listenerOrUploadTitle;
    /**
     * action and content hold the same kind of value in both cases, so invoke reads them without a
     * cast.
     */
    public final Function0 action;
    public final Object handlerOrRetryText;
    public final Object consumerOrRetryHint;
    public final Function2 content;
    /**
     * changed, changed1 and defaults are stored and passed through untouched to the called
     * recompose function.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public TextOnlyAddModeContentLambda(Modifier modifier, AsrButtonUiState asrButtonUiState, InputMode inputMode, Function1 callback, CreatorUiState creatorUiState, AsrBehaviorCallback asrBehaviorCallback, boolean flag, Function1 listener, Function0 action, Function1 handler, Function1 consumer, Function2 content, int changed, int changed1, int defaults) {
        // classId 0 routes invoke to the text-only add-mode branch.
        this.classId = 0;
        this.modifierOrTitle = modifier;
        this.asrButtonStateOrSubtitle = asrButtonUiState;
        this.inputModeOrSubmitText = inputMode;
        this.callbackOrCancelText = callback;
        this.creatorStateOrEmptyHint = creatorUiState;
        this.asrCallbackOrSubmitAction = asrBehaviorCallback;
        this.flag = flag;
        this.listenerOrUploadTitle = listener;
        this.action = action;
        this.handlerOrRetryText = handler;
        this.consumerOrRetryHint = consumer;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.classId) {
            case 0: {
                Modifier modifier = (Modifier) this.modifierOrTitle;
                AsrButtonUiState asrButtonUiState = (AsrButtonUiState) this.asrButtonStateOrSubtitle;
                InputMode inputMode = (InputMode) this.inputModeOrSubmitText;
                Function1 callback = (Function1) this.callbackOrCancelText;
                CreatorUiState creatorUiState = (CreatorUiState) this.creatorStateOrEmptyHint;
                AsrBehaviorCallback asrBehaviorCallback = (AsrBehaviorCallback) this.asrCallbackOrSubmitAction;
                Function1 listener = (Function1) this.listenerOrUploadTitle;
                Function1 handler = (Function1) this.handlerOrRetryText;
                Function1 consumer = (Function1) this.consumerOrRetryHint;
                Composer composer = (Composer) composerArg;
                // changedArg is cast to Integer, not Number, so a boxed value of another numeric
                // type fails here.
                int intValue = ((Integer) changedArg).intValue();
                // All fifteen constructor values, followed by the composer and the changed int, go
                // to the call in this constructor's parameter order.
                return TextOnlyAddModeContentKt.recomposeTextOnlyAddModeContent(modifier, asrButtonUiState, inputMode, callback, creatorUiState, asrBehaviorCallback, this.flag, listener, this.action, handler, consumer, this.content, this.changed, this.changed1, this.defaults, composer, intValue);
            }
            // Reached for classId 1, the only other value a constructor sets.
            default: {
                String title = (String) this.modifierOrTitle;
                String subtitle = (String) this.asrButtonStateOrSubtitle;
                String submitText = (String) this.inputModeOrSubmitText;
                String cancelText = (String) this.callbackOrCancelText;
                String uploadTitle = (String) this.listenerOrUploadTitle;
                String retryText = (String) this.handlerOrRetryText;
                String retryHint = (String) this.consumerOrRetryHint;
                // emptyHint sits in the field paired with the creator state, not next to
                // retryHint, matching the second constructor's assignment.
                String emptyHint = (String) this.creatorStateOrEmptyHint;
                Function0 onSubmit = (Function0) this.asrCallbackOrSubmitAction;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                // The arguments again follow the second constructor's parameter order, with the
                // composer and changed int appended.
                return ReportDialogKt.recomposeReportPanel(title, subtitle, submitText, cancelText, this.flag, uploadTitle, retryText, retryHint, emptyHint, this.content, this.action, onSubmit, this.changed, this.changed1, this.defaults, composer, intValue);
            }
        }
    }

    public TextOnlyAddModeContentLambda(String title, String subtitle, String submitText, String cancelText, boolean flag, String uploadTitle, String retryText, String retryHint, String emptyHint, Function2 content, Function0 action, Function0 onSubmit, int changed, int changed1, int defaults) {
        // classId 1 sends invoke to the default branch; the fields are assigned in a different
        // order than in the first constructor, but every one is set.
        this.classId = 1;
        this.modifierOrTitle = title;
        this.asrButtonStateOrSubtitle = subtitle;
        this.inputModeOrSubmitText = submitText;
        this.callbackOrCancelText = cancelText;
        this.flag = flag;
        this.listenerOrUploadTitle = uploadTitle;
        this.handlerOrRetryText = retryText;
        this.consumerOrRetryHint = retryHint;
        this.creatorStateOrEmptyHint = emptyHint;
        this.content = content;
        this.action = action;
        this.asrCallbackOrSubmitAction = onSubmit;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }
}
