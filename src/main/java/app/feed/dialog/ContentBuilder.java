/*
 * Adapts a two-argument function taking a Composer and an Integer to one of two dialog content
 * renderers chosen by mode, forwarding the captured item list, content lambda and flags with each
 * call.
 */
package app.feed.dialog;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import share.GenericShareDialogKt;

public final class ContentBuilder implements Function2 {
    public final List items;
    public final Function0 content;
    public final int flags;

    public final int mode;

    public ContentBuilder(List items, Function0 content, int flags, int mode) {
        this.mode = mode;
        this.items = items;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Mode 0 renders through MoreDialogKt.reinvokeMoreDialog and any other mode through the
        // share dialog renderer; obj must be a Composer and obj2 a non-null Integer, or the cast
        // or unboxing throws.
        switch (mode) {
            case 0:
                return MoreDialogKt.reinvokeMoreDialog(items, content, flags, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return GenericShareDialogKt.shareDialogContent(items, content, flags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
