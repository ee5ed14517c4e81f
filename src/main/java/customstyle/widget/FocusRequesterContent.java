/*
 * Adapts a composable taking a FocusRequester and a MutableState to a Function2 that takes a
 * Composer and an Integer. Index 0 renders the style name field; any other index renders the
 * rename dialog body. Both targets receive the same two captured values, followed by the composer
 * and the unboxed integer.
 */
package customstyle.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function2;

import app.zendario.imagestate.CustomStyleDialogs;

public final class FocusRequesterContent implements Function2 {
    // Selects which composable invoke() renders.
    public final int index;
    public final FocusRequester focusRequester;
    public final MutableState state;

    public FocusRequesterContent(FocusRequester focusRequester, MutableState mutableState, int n) {
        this.index = n;
        this.focusRequester = focusRequester;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.index;
        Composer composer = (Composer)object;
        // This throws a NullPointerException if the second argument is null.
        int n2 = (Integer)object2;
        switch (n) {
            case 0: {
                return StyleInfoEditScreenKt.styleInfoNameField(this.focusRequester, this.state, composer, n2);
            }
        }
        return CustomStyleDialogs.renameDialogBody(this.focusRequester, this.state, composer, n2);
    }
}
