/*
 * Stores every argument of one of two composable functions so that it can be replayed later as a
 * (Composer, int) callback. Each constructor fixes kind and puts its type-specific values into the
 * shared first, second and extra fields. invoke casts those fields back according to kind and then
 * calls either the QaEditPanel renderer or the add-story view updater. The Composer and int that
 * the caller supplies are appended at the end of the argument list.
 */
package zendario.velronix;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.jalrarel.CreatorUiState;

import addstory.AddStoryBigViewKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TextFieldComposable implements Function2 {
    // Fields are shared by both kinds; first, second and extra hold different types per kind.
    public final int kind;
    public final Modifier modifier;
    public final int flags;
    public final String label;
    public final Function1 onChange;
    public final Function0 onClick;
    public final Function0 onFocus;
    public final Object first;
    public final Object second;
    public final Function0 onDone;
    public final Object extra;
    public final int changed;
    public final int changedMask;

    /**
     * Kind 0 stores value in first, hint in second and unit in extra, and puts onSave in onDone.
     * In this constructor, flags comes after the four strings.
     */
    public TextFieldComposable(Modifier modifier, String label, String value, String hint, String unit, int flags, Function1 onChange, Function0 onClick, Function0 onFocus, Function0 onSave, int changed, int changedMask) {
        this.kind = 0;
        this.modifier = modifier;
        this.label = label;
        this.first = value;
        this.second = hint;
        this.extra = unit;
        this.flags = flags;
        this.onChange = onChange;
        this.onClick = onClick;
        this.onFocus = onFocus;
        this.onDone = onSave;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    /**
     * Kind 1 stores titleContent in first, type in second and uiState in extra, and puts onBack in
     * onDone. Here flags comes right after modifier, unlike in the kind-0 constructor, so callers
     * must watch the argument order.
     */
    public TextFieldComposable(Modifier modifier, int flags, String label, Function1 onChange, Function0 onClick, Function0 onFocus, Function3 titleContent, Function1 type, Function0 onBack, CreatorUiState uiState, int changed, int changedMask) {
        this.kind = 1;
        this.modifier = modifier;
        this.flags = flags;
        this.label = label;
        this.onChange = onChange;
        this.onClick = onClick;
        this.onFocus = onFocus;
        this.first = titleContent;
        this.second = type;
        this.onDone = onBack;
        this.extra = uiState;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                String first = (String) this.first;
                String second = (String) this.second;
                String unit = (String) this.extra;
                Composer composer = (Composer) p1;
                int value = (Integer) p2;
                // The stored values go back in the order the kind-0 constructor took them. changed
                // and changedMask go through untouched, ahead of the caller's composer and int.
                return QaEditPanelKt.invokeQaEditPanel(this.modifier, this.label, first, second, unit, this.flags, this.onChange, this.onClick, this.onFocus, this.onDone, this.changed, this.changedMask, composer, value);
            default:
                // If these fields were filled by the kind-0 constructor, the casts would fail.
                // kind is fixed in each constructor, so a correctly built object always matches
                // its branch.
                Function3 titleContent = (Function3) this.first;
                Function1 type = (Function1) this.second;
                CreatorUiState uiState = (CreatorUiState) this.extra;
                Composer composer2 = (Composer) p1;
                int value2 = (Integer) p2;
                // onDone reaches the updater in the position of the onBack parameter, matching
                // what the kind-1 constructor stored.
                return AddStoryBigViewKt.updateAddStoryBigView(this.modifier, this.flags, this.label, this.onChange, this.onClick, this.onFocus, titleContent, type, this.onDone, uiState, this.changed, this.changedMask, composer2, value2);
        }
    }
}
