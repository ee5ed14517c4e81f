/*
 * Adapts one of four composable helpers to a Function2 that takes a Composer and an Integer. The
 * int, string and Function0 captured at construction are passed on first, in the same order for
 * every target, followed by the composer and the unboxed integer.
 */
package customstyle.widget;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import zendario.widget.PublishSettingsWidgetsKt;
import comment.ui.CommentAuthorViewKt;

public final class ComposableDispatch implements Function2 {
    // Selects which composable invoke() renders.
    public final int index;
    public final String text;
    public final int padding;
    public final Function0 content;

    /**
     * The first int becomes the padding field and the second becomes the index, so swapping them
     * routes to a different composable.
     */
    public ComposableDispatch(int n, int n2, String text, Function0 function0) {
        this.index = n2;
        this.text = text;
        this.content = function0;
        this.padding = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.index;
        Composer composer = (Composer)object;
        // Unboxing throws a NullPointerException if the second argument is null.
        int n2 = (Integer)object2;
        switch (n) {
            case 0: {
                return StyleResultScreenKt.updateForceExitAlertDialog(this.padding, this.text, this.content, composer, n2);
            }
            case 1: {
                return PublishSettingsWidgetsKt.headerRowRecompose(this.padding, this.text, this.content, composer, n2);
            }
            case 2: {
                return CommentAuthorViewKt.updateAuthorInfoRow(this.padding, this.text, this.content, composer, n2);
            }
        }
        // Every index other than 0, 1 or 2 renders updateAuthorAvatar.
        return CommentAuthorViewKt.updateAuthorAvatar(this.padding, this.text, this.content, composer, n2);
    }
}
