/*
 * Captures a painter, a color, a description, a size, a click callback and modifier flags for an
 * action-menu option composable. It replays them unchanged when invoked with a Composer and an
 * Integer. Kind 0 calls CustomStyleDialogs.recomposeActionMenuOption and every other kind calls
 * CommentActionMenuOptionKtKt.recomposeCommentActionMenuOption.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.painter.Painter;

import app.comment.ui.CommentActionMenuOptionKtKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PainterContentLambda implements Function2 {
    public final int kind;

    public final Painter painter;
    /**
     * color and size are raw longs handed straight to the target without any conversion.
     */
    public final long color;
    public final String description;
    public final long size;
    public final Function0 onClick;
    public final int modifierFlags;

    public PainterContentLambda(Painter painter, long color, String description, long size, Function0 onClick, int modifierFlags, int kind) {
        this.kind = kind;
        this.painter = painter;
        this.color = color;
        this.description = description;
        this.size = size;
        this.onClick = onClick;
        this.modifierFlags = modifierFlags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                return CustomStyleDialogs.recomposeActionMenuOption(painter, color, description, size, onClick, modifierFlags, (Composer) p0, ((Integer) p1).intValue());
            default:
                return CommentActionMenuOptionKtKt.recomposeCommentActionMenuOption(painter, color, description, size, onClick, modifierFlags, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
