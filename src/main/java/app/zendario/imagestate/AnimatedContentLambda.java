/*
 * Packs the arguments of an animated-content body so Compose can call it later with three runtime
 * values: an AnimatedVisibilityScope, a Composer and an Integer of change flags. Each of the two
 * constructors fixes kind. invoke casts the shared Object fields back to the types that
 * constructor accepted, then forwards everything to ModifyRoleImagesKt.renderDialogContent or
 * QuateVikWidgets.renderAnimatedContent. The field names follow the first constructor, and the
 * second stores different values in them, so a field only has meaning together with kind.
 */
package app.zendario.imagestate;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.zendario.enrich.SheetValue2;
import app.quatevik.QuateVikWidgets;

public final class AnimatedContentLambda implements Function3 {
    public final int kind;

    public final boolean expanded;
    /**
     * Declared as Object because the two constructors store different types here. For example, it
     * holds a FocusManager for kind 0 and a SheetValue2 for kind 1.
     */
    public final Object focusManager;
    public final float width;
    public final Object items;
    public final Function2 content;
    public final Object onClick;
    public final String title;
    public final Object onItemSelect;
    public final Object expandedState;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final Object focusState;
    public final float height;

    public AnimatedContentLambda(boolean expanded, FocusManager focusManager, float width, ModifyRoleViewModel items, Function2 content, State onClick, String title, ModifyRoleData onItemSelect, MutableState expandedState, Function1 onSelect, Function1 onDismiss, MutableState focusState, float height) {
        this.kind = 0;
        this.expanded = expanded;
        this.focusManager = focusManager;
        this.width = width;
        this.items = items;
        this.content = content;
        this.onClick = onClick;
        this.title = title;
        this.onItemSelect = onItemSelect;
        this.expandedState = expandedState;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.focusState = focusState;
        this.height = height;
    }

    /**
     * Kind 1 constructor. onClick, expandedState and focusState receive Function0 values and
     * onItemSelect receives a Function1, matching the casts in the default branch of invoke.
     */
    public AnimatedContentLambda(SheetValue2 focusManager, List items, String title, float width, float height, boolean expanded, Function0 onClick, Function1 onSelect,
            Function1 onDismiss, Function1 onItemSelect, Function0 expandedState, Function0 focusState, Function2 content) {
        this.kind = 1;
        this.focusManager = focusManager;
        this.items = items;
        this.title = title;
        this.width = width;
        this.height = height;
        this.expanded = expanded;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.onItemSelect = onItemSelect;
        this.expandedState = expandedState;
        this.focusState = focusState;
        this.content = content;

    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        // Each branch casts only the values its own constructor stored, because kind is final and
        // only ever 0 or 1. The arguments p0, p1 and p2 must be an AnimatedVisibilityScope, a
        // Composer and an Integer, or a ClassCastException is thrown.
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.renderDialogContent(expanded, (FocusManager)focusManager, width, (ModifyRoleViewModel)items, content, (State)onClick, title, (ModifyRoleData)onItemSelect,
                        (MutableState)expandedState, this.onSelect, this.onDismiss, (MutableState)focusState, height, (AnimatedVisibilityScope)p0, (Composer)p1, ((Integer)p2));
            default:
                return QuateVikWidgets.renderAnimatedContent((SheetValue2)this.focusManager, (List)this.items, this.title, this.width, this.height, this.expanded, (Function0)this.onClick,
                        this.onSelect, this.onDismiss, (Function1)this.onItemSelect, (Function0)this.expandedState, (Function0)this.focusState, this.content, (AnimatedVisibilityScope)p0, (Composer)p1, ((Integer)p2));
        }
    }

}
