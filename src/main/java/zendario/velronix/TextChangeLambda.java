/*
 * Adapts text-change events to one of two handlers, passing along stored flags, a change callback
 * and a MutableState. Kind 0 expects a TextFieldValue and calls the QaEditPanel handler. Every
 * other kind expects a String and calls the comment input bar handler.
 */
package zendario.velronix;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;

import app.comment.ui.CommentInputBarKt;

import kotlin.jvm.functions.Function1;

public final class TextChangeLambda implements Function1 {
    public final int kind;
    public final int flags;
    public final Function1 onChange;
    public final MutableState text;

    /**
     * The same stored flags, onChange and text are used by both kinds. Only the expected argument
     * type differs.
     */
    public TextChangeLambda(int flags, Function1 onChange, MutableState text, int kind) {
        this.kind = kind;
        this.flags = flags;
        this.onChange = onChange;
        this.text = text;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                MutableState state = this.text;
                // The caller must pass a TextFieldValue for kind 0. A plain String throws
                // ClassCastException.
                TextFieldValue value = (TextFieldValue) p1;
                return QaEditPanelKt.onQaTextChanged(this.flags, this.onChange, state, value);
            default:
                MutableState state2 = this.text;
                // For all other kinds the argument must be a String.
                String value2 = (String) p1;
                return CommentInputBarKt.onTextChanged(this.flags, this.onChange, state2, value2);
        }
    }
}
