/*
 * Captures the inputs of a navigation-item or action-menu composable and replays them when Compose
 * calls it with a Composer and an Integer. The constructor used decides how the Object fields are
 * read. One fixes kind 2 and stores a TextStyle and NavigationItemColors. The other takes kind
 * from the caller and stores three Function0 callbacks for the CustomStyleDialogs branches.
 */
package app.zendario.imagestate;

import androidx.compose.material3.NavigationItemColors;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class NavigationItemLambda implements Function2 {
    public final int kind;

    public final boolean selected;
    // Hold Function0 callbacks for kinds 0 and 1, text style and colors for kind 2
    public final Object textStyle;
    public final Object itemColors;
    public final boolean enabled;
    /**
     * Typed as the kotlin.Function marker so it can hold the Function2 of kind 2 or the Function0
     * of the other kinds.
     */
    public final Function content;
    public final int flags;

    public NavigationItemLambda(boolean selected, TextStyle textStyle, NavigationItemColors itemColors, boolean enabled, Function2 content, int flags) {
        this.kind = 2;
        this.selected = selected;
        this.textStyle = textStyle;
        this.itemColors = itemColors;
        this.enabled = enabled;
        this.content = content;
        this.flags = flags;
    }

    /**
     * The kind passed here must be 0 or 1. Any other value reaches the default branch, whose casts
     * to TextStyle and NavigationItemColors throw ClassCastException on these Function0 values.
     */
    public NavigationItemLambda(boolean selected, boolean enabled, Function0 textStyle, Function0 itemColors, Function0 content, int flags, int kind) {
        this.kind = kind;
        this.selected = selected;
        this.enabled = enabled;
        this.textStyle = textStyle;
        this.itemColors = itemColors;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                return CustomStyleDialogs.recomposeActionMenu(selected, enabled, (Function0)textStyle, (Function0)itemColors, (Function0)content, flags, (Composer) p0, ((Integer) p1).intValue());
            case 1:
                return CustomStyleDialogs.recomposeActionMenuAgain(selected, enabled, (Function0)textStyle, (Function0)itemColors, (Function0)content, flags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return NavigationItemKt.bhp(selected, (TextStyle) textStyle, (NavigationItemColors) itemColors, enabled, (Function2)content, flags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
