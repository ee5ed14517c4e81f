/*
 * Packages the arguments of one of three composables (a confirm card, a question option or a role
 * item) into a Function2 that Compose calls with a Composer and change flags. The variant field
 * picks the target. The data, state and callback fields are stored untyped and cast back in invoke
 * to whatever that variant expects. The general constructor takes the variant as its last
 * argument, while the second constructor always sets variant 1.
 */
package chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.callelor.moment.home.page.zendario.data.RoleItem;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.quatevik.RoleItemViewKt;

import app.chat.message.ConfirmCard;

import zendario.velronix.VelroNixScreenKt;

public final class ComposeSlot implements Function2 {


    public final Object data;


    public final Object state;


    /**
     * Stores the Modifier in data, the second argument in state and changed in the content field.
     * For example, variant 0 expects state to be a ConfirmCard and callback a Function0.
     */
    public  ComposeSlot(Modifier content, Object data, boolean isEnabled, boolean isVisible, Function callback, int changed, int defaults, int nullMark) {
        super();
        this.variant = nullMark;
        this.data = content;
        this.state = data;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.callback = callback;
        this.content = changed;
        this.defaults = defaults;
    }


    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        // Casts run only at call time, so a field holding the wrong type for its variant fails
        // here with ClassCastException.
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) p0;
                    int changed = ((Integer) p1).intValue();
                    return ConfirmCardItemKt.invokeConfirmCardItem(((Modifier) this.data), ((ConfirmCard) this.state), this.isEnabled, this.isVisible, ((Function0) this.callback), this.content, this.defaults, composer, changed);
                }


            case 1:
                {
                    Composer composer = (Composer) p0;
                    int changed = ((Integer) p1).intValue();
                    // Reads data as a String and state as a second Function0, which is the layout
                    // the String constructor produces.
                    return VelroNixScreenKt.invokeQuestionOption(((String) this.data), this.isEnabled, this.isVisible, ((Function0) this.callback), ((Function0) this.state), this.content, this.defaults, composer, changed);
                }


            default:
                {
                    Composer composer = (Composer) p0;
                    int changed = ((Integer) p1).intValue();
                    // Any variant other than 0 or 1 ends up here and expects a RoleItem in state
                    // and a one-argument callback.
                    return RoleItemViewKt.recomposeRoleItemView(((Modifier) this.data), ((RoleItem) this.state), this.isEnabled, this.isVisible, ((Function1) this.callback), this.content, this.defaults, composer, changed);
                }


        }
    }


    public final int variant;


    public final boolean isEnabled;


    public final boolean isVisible;


    public final Function callback;


    public final int content;


    public final int defaults;


    /**
     * Fixes variant 1. Here content is the second Function0 and goes into state, while changed
     * goes into the content field.
     */
    public ComposeSlot(String name, boolean isEnabled, boolean isVisible, Function0 callback, Function0 content, int changed, int defaults) {
        super();
        this.variant = 1;
        this.data = name;
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.callback = callback;
        this.state = content;
        this.content = changed;
        this.defaults = defaults;
    }



}
