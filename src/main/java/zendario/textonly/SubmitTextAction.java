/*
 * Turns the current input into a submitted text item. invoke reads the typed text from textState
 * and rejects it when it is blank or shorter than the minimum length from config. Otherwise it
 * reports the text mode, hands the trimmed text to onSubmit and resets textState and panelState.
 * Both MutableState fields are read and written through TextOnlyAddModeContentKt helpers.
 */
package zendario.textonly;

import androidx.compose.runtime.MutableState;

import app.jalrarel.CreatorUiState;
import ui.toast.ToastUtils;

import com.callelor.moment.common.BaseApplication;
import com.callelor.moment.home.HomeStringIds;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Submits the trimmed input text, then clears the input and returns the panel to the input button.
 */
public final class SubmitTextAction implements Function0 {
    public final MutableState panelState;
    public final CreatorUiState config;
    public final MutableState textState;
    public final Function1 onInputClicked;
    public final Function1 onModeSelected;
    public final Function1 onSubmit;

    public SubmitTextAction(CreatorUiState config, Function1 onModeSelected, Function1 onInputClicked, Function1 onSubmit, MutableState textState, MutableState panelState) {
        this.config = config;
        this.onModeSelected = onModeSelected;
        this.onInputClicked = onInputClicked;
        this.onSubmit = onSubmit;
        this.textState = textState;
        this.panelState = panelState;
    }

    /** The same as {@link #submitText()}. */
    public final void submit() {
        submitText();
    }

    public final void submitText() {
        int minLength;
        String inputText = TextOnlyAddModeContentKt.typedText(textState);
        String trim = StringsKt.trim(inputText).toString();
        // Blank input such as "   " trims to length 0 and returns silently, with no toast and no
        // callback.
        if (trim.length() == 0) {
            return;
        }
        // A null config means there is no minimum, so any non-blank text passes.
        if (config != null) {
            minLength = config.getMinLength();
        } else {
            minLength = 0;
        }
        // Example: with minLength 5, input "  abc " trims to "abc", length 3, so a toast shows the
        // limit and the typed text stays in place.
        if (trim.length() < minLength) {
            BaseApplication.Companion.getClass();
            ToastUtils.shortToast(BaseApplication.Companion.getInstance().getString(HomeStringIds.home_story_text_lower_limit, Integer.valueOf(minLength)));
            return;
        }
        onModeSelected.invoke("text");
        onInputClicked.invoke("text");
        onSubmit.invoke(trim);
        // Clearing runs only after all three callbacks return; if one throws, the text and panel
        // mode stay as they were.
        TextOnlyAddModeContentKt.setTypedText(textState, "");
        TextOnlyAddModeContentKt.setPanelMode(panelState, TextOnlyPanelMode.INPUT_BUTTON);
    }

    @Override
    public final Object invoke() {
        submitText();
        return Unit.INSTANCE;
    }
}
