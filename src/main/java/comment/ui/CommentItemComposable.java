/*
 * Captures every argument of a comment-author row composable so it can be called again with a
 * fresh Composer. invoke takes the Composer and an Integer and passes both, along with the stored
 * fields, to CommentAuthorViewKt. Mode 0 calls updateCommentAuthorView and any other mode calls
 * forwardCommentAuthorView, with the same argument list in both.
 */
package comment.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.callelor.moment.home.page.home.comment.data.AuthorInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CommentItemComposable implements Function2 {
    public final String key;
    public final AuthorInfo author;
    public final String content;
    public final int changed;
    public final String id;
    public final Modifier modifier;
    public final Function1 onAuthorClick;
    public final Function0 onLike;
    public final Function1 onMore;
    public final Function0 onReply;
    public final String time;
    public final int flags;
    public final int mode;
    /**
     * Arguments arrive as key, author, content, time, id, onAuthorClick, onLike, onReply, onMore,
     * modifier, changed, flags and mode. Both invoke paths pass them on in this order, so
     * reordering here must be matched in the callees.
     */
    public CommentItemComposable(String str, AuthorInfo authorInfo, String str2, String str3, String str4, Function1 function1, Function0 function0, Function0 function02, Function1 function12, Modifier modifier, int i, int i2, int i3) {
        mode = i3;
        key = str;
        author = authorInfo;
        this.content = str2;
        this.time = str3;
        this.id = str4;
        this.onAuthorClick = function1;
        this.onLike = function0;
        this.onReply = function02;
        this.onMore = function12;
        changed = i;
        flags = i2;
        this.modifier = modifier;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i;
        switch (this.mode) {
            case 0:
                // The second argument must be a non-null Integer and the first a Composer, or the
                // unboxing or the cast throws.
                i = ((Integer) obj2).intValue();
                return CommentAuthorViewKt.updateCommentAuthorView(this.key, this.author, this.content, this.time, this.id, this.onAuthorClick, this.onLike, this.onReply, this.onMore, this.modifier, this.changed, this.flags, (Composer) obj, i);
            default:
                i = ((Integer) obj2).intValue();
                return CommentAuthorViewKt.forwardCommentAuthorView(this.key, this.author, this.content, this.time, this.id, this.onAuthorClick, this.onLike, this.onReply, this.onMore, this.modifier, this.changed, this.flags, (Composer) obj, i);
        }
    }
}
