package app.zendario.enrich;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.AwaitPointerEventScope;

import app.voice2.AsrBehaviorCallback;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The pointer block PressGestureHandler hands to awaitPointerEventScope: the drag-down-to-send
 * loop of StoryDragSendLambda, run with the continuation the scope passes in.
 */
public final class CommentSelectLambda implements Function2 {
    private final StoryDragSendLambda loop;

    public CommentSelectLambda(AsrBehaviorCallback asrController, int minLength, int maxLength, Function1 onSend, Function0 onDismiss, MutableFloatState dragOffset, MutableState dismissed, MutableState keyboardVisible, MutableState recordingActive, MutableState modeState, MutableState recordingState, MutableState textState, Continuation completion) {
        this.loop = new StoryDragSendLambda(asrController, minLength, maxLength, onSend, onDismiss, dragOffset, dismissed, keyboardVisible, recordingActive, modeState, recordingState, textState);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        return loop.invoke((AwaitPointerEventScope) scope, (Continuation) completion);
    }
}
