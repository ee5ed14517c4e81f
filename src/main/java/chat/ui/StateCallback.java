/*
 * Click handler that passes a stored Function1 and MutableState to one of three helpers picked by
 * variant: 0 for a question option, 1 for a toolbar, and anything else for a dialog confirm.
 */
package chat.ui;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.zendario.imagestate.CustomStyleDialogsKt;

import textonly.TextOnlyToolbarKt;

public final class StateCallback implements Function0 {
    /**
     * Storage order differs from parameter order: function1 goes to content and mutableState to
     * data. invoke passes content first.
     */
    public StateCallback(int variant, MutableState mutableState, Function1 function1) {
        this.variant = variant;
        this.content = function1;
        this.data = mutableState;
    }


    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return QuestionCardItemKt.onOptionClick(this.content, this.data);


            case 1:
                return TextOnlyToolbarKt.onToolbarClick(this.content, this.data);


            default:
                return CustomStyleDialogsKt.onDialogConfirm(this.content, this.data);


        }
    }


    public final int variant;


    public final MutableState data;


    public final Function1 content;



}
