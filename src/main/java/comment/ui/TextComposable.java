/*
 * Composable callback with two constructors that each fix the mode: the first builds a menu-item
 * row through CommentAuthorViewKt, the second a tag through TagViews. The content field holds a
 * Function0 click action for the menu row or a Modifier for the tag, and invoke casts it back
 * according to mode.
 */
package comment.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TextComposable implements Function2 {
    public final Object content;
    public final int changed;
    public final long color;
    public final int mode;
    public final String text;
    public final int size;
    public final long background;
    /**
     * Mode 0: size, text, both colors and the click action come from here, and changed is
     * forwarded as the int flag to updateMenuItemRow.
     */
    public TextComposable(int i, String str, long j, long j2, Function0 function0, int i2) {
        this.mode = 0;
        this.size = i;
        this.text = str;
        this.color = j;
        this.background = j2;
        this.content = function0;
        this.changed = i2;
    }
    /**
     * Mode 1: arguments arrive as modifier, two colors, text, size and changed, and recomposeTag
     * receives them in that same order.
     */
    public TextComposable(Modifier modifier, long j, long j2, String str, int i, int i2) {
        this.mode = 1;
        this.content = modifier;
        this.size = i;
        this.text = str;
        this.color = j;
        this.background = j2;
        this.changed = i2;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        switch (this.mode) {
            case 0:
                i = ((Integer) obj2).intValue();
                return CommentAuthorViewKt.updateMenuItemRow(this.size, this.text, this.color, this.background, (Function0) this.content, this.changed, (Composer) obj, i);
            default:
                i = ((Integer) obj2).intValue();
                return app.comment.ui.TagViews.recomposeTag((Modifier) this.content, this.color, this.background, this.text, this.size, this.changed, (Composer) obj, i);
        }
    }
}
