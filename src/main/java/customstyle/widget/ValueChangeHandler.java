/*
 * Routes a single new value, together with a captured callback and MutableState, to one of six
 * change handlers chosen by an index. Each handler casts the incoming object to the type it needs.
 */
package customstyle.widget;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.input.TextFieldValue;

import kotlin.jvm.functions.Function1;

import zendario.textonly.TextOnlyAddModeContentKt;
import app.feed.dialog.ReportDialogKt;
import app.story.feed.VerticalStoryPlayerKt;

public final class ValueChangeHandler implements Function1 {
    // Selects which handler invoke() forwards the new value to.
    public final int index;
    public final Function1 onChange;
    public final MutableState state;

    /**
     * The constructor takes the state before the callback, but every target receives the callback
     * first.
     */
    public ValueChangeHandler(int n, MutableState mutableState, Function1 function1) {
        this.index = n;
        this.onChange = function1;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object object) {
        // The incoming value is cast per index: 1 expects a String, 2 a Boolean, and 0, 3, 4 and
        // the default expect a TextFieldValue. Any other type throws ClassCastException.
        switch (this.index) {
            case 0: {
                return StyleInfoEditScreenKt.onNameValueChanged(this.onChange, this.state, (TextFieldValue)object);
            }
            case 1: {
                return TextOnlyAddModeContentKt.submitTextAndClear(this.onChange, this.state, (String)object);
            }
            case 2: {
                return VerticalStoryPlayerKt.notifyStateChange(this.onChange, this.state, (Boolean)object);
            }
            case 3: {
                return ReportDialogKt.onCopyrightInputChanged(this.onChange, this.state, (TextFieldValue)object);
            }
            case 4: {
                return ReportDialogKt.onDescriptionInputChanged(this.onChange, this.state, (TextFieldValue)object);
            }
        }
        // Every index outside 0 to 4 goes to onCopyrightTextChanged.
        return ReportDialogKt.onCopyrightTextChanged(this.onChange, this.state, (TextFieldValue)object);
    }
}
