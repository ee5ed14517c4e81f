/*
 * Captures the full argument list of a reply-item composable so it can be called again with a new
 * Composer. invoke unboxes the Integer argument and passes all 21 stored values, then the Composer
 * and that int, to CommentItemViewKt. Mode 0 calls updateReplyItemView and every other mode calls
 * forwardReplyItemView, both with the same argument order.
 */
package comment.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.comment2.CommentItem;

public final class ComposableDispatchFunction2 implements Function2 {
    public final Function3 icon;
    public final Function1 onFirst;
    public final Function1 onSixth;
    public final Function1 onSeventh;
    public final Function1 onSecond;
    public final Function1 onThird;
    public final Function1 onFourth;
    public final Function1 onFifth;
    public final Function2 content;
    public final Function3 trailing;
    public final int flagC;
    public final CommentItem viewModel;
    public final String title;
    public final String hint;
    public final String subtitle;
    public final String label;
    public final boolean enabled;
    public final long seed;
    public final int flagB;
    public final int flagA;
    public final int index;
    public final int mode;
    /**
     * Parameters map in order to viewModel, index, onFirst through onFourth, content, onFifth,
     * title, subtitle, label, hint, onSixth, icon, seed, onSeventh, trailing, enabled, flagA,
     * flagB, flagC and finally mode. The ordinal names onFirst to onSeventh follow the Function1
     * positions in this list, not declaration order.
     */
    public ComposableDispatchFunction2(CommentItem commentItem, int i, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function2 function2, Function1 function15, String str, String str2, String str3, String str4, Function1 function16, Function3 function3, long j, Function1 function17, Function3 function32, boolean z, int i2, int i3, int i4, int i5) {
        this.mode = i5;
        this.viewModel = commentItem;
        this.index = i;
        this.onFirst = function1;
        this.onSecond = function12;
        this.onThird = function13;
        this.onFourth = function14;
        this.content = function2;
        this.onFifth = function15;
        this.title = str;
        this.subtitle = str2;
        this.label = str3;
        this.hint = str4;
        this.onSixth = function16;
        this.icon = function3;
        this.seed = j;
        this.onSeventh = function17;
        this.trailing = function32;
        this.enabled = z;
        this.flagA = i2;
        this.flagB = i3;
        this.flagC = i4;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object updateReplyItemView;
        // Unboxing happens before the switch, so a null or non-Integer second argument throws
        // whatever the mode.
        int i = ((Integer) obj2).intValue();
        switch (this.mode) {
            case 0:
                // The callee gets the stored values in constructor order followed by the Composer
                // and the unboxed int, so both call sites must stay in step with the constructor.
                updateReplyItemView = CommentItemViewKt.updateReplyItemView(this.viewModel, this.index, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.content, this.onFifth, this.title, this.subtitle, this.label, this.hint, this.onSixth, this.icon, this.seed, this.onSeventh, this.trailing, this.enabled, this.flagA, this.flagB, this.flagC, (Composer) obj, i);
                break;
            default:
                updateReplyItemView = CommentItemViewKt.forwardReplyItemView(this.viewModel, this.index, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.content, this.onFifth, this.title, this.subtitle, this.label, this.hint, this.onSixth, this.icon, this.seed, this.onSeventh, this.trailing, this.enabled, this.flagA, this.flagB, this.flagC, (Composer) obj, i);
                break;
        }
        return updateReplyItemView;
    }
}
