/*
 * Stores the arguments of one of two composable functions and replays them when called as a
 * (Composer, int) callback. The constructor sets kind. Kind 0 renders a question card from a
 * VelroNixUiState and a content lambda. Kind 1 calls the paginated-text updater with a string and
 * a highlight range. The three Function0 fields are reused under different roles, so each kind
 * relies on its constructor and its invoke branch agreeing on the slot order.
 */
package zendario.velronix;

import androidx.compose.runtime.Composer;

import com.callelor.moment.home.page.zendario.data.VelroNixUiState;

import comment.ui.CommentAuthorViewKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import highlight.HighlightRange;

public final class VelroNixContentLambda implements Function2 {
    // Fields are shared by both kinds; their meaning depends on kind.
    public final int kind;
    public final int flags;
    public final Object uiState;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function0 onPublish;
    public final Object content;
    public final boolean enabled;
    public final int changed;
    public final int changedMask;

    /**
     * Each callback goes into the field of the same name, and invoke passes them on in the order
     * onBack, onSave, onPublish.
     */
    public VelroNixContentLambda(int flags, VelroNixUiState uiState, Function0 onBack, Function0 onSave, Function0 onPublish, Function2 content, boolean enabled, int changed, int changedMask) {
        this.kind = 0;
        this.flags = flags;
        this.uiState = uiState;
        this.onBack = onBack;
        this.onSave = onSave;
        this.onPublish = onPublish;
        this.content = content;
        this.enabled = enabled;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    /**
     * The fields are reused: text goes into uiState and range into content. onSave goes into
     * onBack, onSaveAlt into onSave, and onCreate into onPublish.
     */
    public VelroNixContentLambda(String text, int flags, boolean enabled, Function0 onSave, Function0 onSaveAlt, HighlightRange range, Function0 onCreate, int changed, int changedMask) {
        this.kind = 1;
        this.uiState = text;
        this.flags = flags;
        this.enabled = enabled;
        this.onBack = onSave;
        this.onSave = onSaveAlt;
        this.content = range;
        this.onPublish = onCreate;
        this.changed = changed;
        this.changedMask = changedMask;
    }

    /**
     * The casts follow the kind set by the chosen constructor. Kind 0 expects a VelroNixUiState
     * and a Function2, and kind 1 expects a String and a HighlightRange.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                VelroNixUiState uiState = (VelroNixUiState) this.uiState;
                Function2 content = (Function2) this.content;
                Composer composer = (Composer) p1;
                int value = (Integer) p2;
                // flags comes first, before uiState, and the caller's composer and int are
                // appended last.
                return VelroNixScreenKt.renderQuestionCard(this.flags, uiState, this.onBack, this.onSave, this.onPublish, content, this.enabled, this.changed, this.changedMask, composer, value);
            default:
                String text = (String) this.uiState;
                HighlightRange highlight = (HighlightRange) this.content;
                Composer composer2 = (Composer) p1;
                int value2 = (Integer) p2;
                // Example: a value built with (text, flags, enabled, a, b, range, c, …) reaches
                // the updater as a, b, range, c, in the order the constructor took them, because
                // onBack, onSave, content and onPublish are read back in that sequence.
                return CommentAuthorViewKt.updatePaginatedText(text, this.flags, this.enabled, this.onBack, this.onSave, highlight, this.onPublish, this.changed, this.changedMask, composer2, value2);
        }
    }
}
