/*
 * Applies CommentApi's default arguments from a bit mask before forwarding deleteComment or
 * getComments; in each method a non-null final argument throws UnsupportedOperationException.
 */
package com.callelor.moment.home.page.home.comment.api;

import kotlin.coroutines.Continuation;

public abstract class CommentApiDefaults {
    static {
        CommentApi.Companion.getClass();
    }

    public static Object deleteCommentWithDefaults(CommentApi commentApi, String str, Continuation continuation, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteComment");
        }
        // Bit 1 replaces deleteComment's only argument with null.
        if ((i & 1) != 0) {
            str = null;
        }
        return commentApi.deleteComment(str, continuation);
    }

    public static Object getCommentsWithDefaults(CommentApi commentApi, String str, String str2, int i, int i2, String str3, Continuation continuation, int i3, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getComments");
        }
        // Bits 2, 4, 8 and 16 default the later arguments to null, 0, 5 and null, and bit 1 is
        // ignored. For example, mask 24 keeps str, str2 and i and sends 5 and null.
        return commentApi.getComments(str, (i3 & 2) != 0 ? null : str2, (i3 & 4) != 0 ? 0 : i, (i3 & 8) != 0 ? 5 : i2, (i3 & 16) != 0 ? null : str3, continuation);
    }
}
