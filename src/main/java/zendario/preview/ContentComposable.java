/*
 * Captures every argument of one of two composable calls so the call can be repeated later with a
 * Composer and an int flag. Variant 0 rebuilds the preview bottom button, and variant 1 rebuilds
 * the comment author content. The shared fields hold different types in each variant, so the
 * constructor used fixes both the variant and how invoke casts each field.
 */
package zendario.preview;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.callelor.moment.home.page.home.comment.data.AuthorInfo;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.analytics2.PageTracker;
import app.zendario.ZendaRioViewModel;
import comment.ui.CommentAuthorViewKt;
import highlight.HighlightRange;

public final class ContentComposable implements Function2 {
    public final int variant;
    /**
     * Each of these fields holds one type per variant. For example, modifierOrAuthor is a Modifier
     * in variant 0 and an AuthorInfo in variant 1, and viewModelOrAction is a ZendaRioViewModel in
     * variant 0 and a Function0 in variant 1.
     */
    public final Object modifierOrAuthor, viewModelOrAction, trackerOrAction;
    public final String text;
    public final Object itemsOrAction;
    public final int index;
    public final Function0 onClick;
    public final Object onChangeOrHighlight;
    public final boolean enabled;
    public final Object buttonViewModelOrAction;
    public final int changed;
    public final int defaults;

    /**
     * Always sets variant 0. The last two ints are stored as changed and defaults and passed back
     * unchanged on each invoke.
     */
    public ContentComposable(Modifier modifier, ZendaRioViewModel zendaRioViewModel, PageTracker pageTracker, String str, List list, int i, Function0 function0, Function1 function1, boolean z, PreviewBottomButtonViewModel previewBottomButtonViewModel, int i2, int i3) {
        this.variant = 0;
        this.modifierOrAuthor = modifier;
        this.viewModelOrAction = zendaRioViewModel;
        this.trackerOrAction = pageTracker;
        this.text = str;
        this.itemsOrAction = list;
        this.index = i;
        this.onClick = function0;
        this.onChangeOrHighlight = function1;
        this.enabled = z;
        this.buttonViewModelOrAction = previewBottomButtonViewModel;
        this.changed = i2;
        this.defaults = i3;
    }

    /**
     * Always sets variant 1. The arguments do not follow the field order: the first Function0 goes
     * to onClick, the second to viewModelOrAction, the third to trackerOrAction, the fourth to
     * itemsOrAction and the fifth to buttonViewModelOrAction.
     */
    public ContentComposable(AuthorInfo authorInfo, String str, int i, boolean z, Function0 function0, Function0 function02, Function0 function03, Function0 function04, HighlightRange highlightRange, Function0 function05, int i2, int i3) {
        this.variant = 1;
        this.modifierOrAuthor = authorInfo;
        this.text = str;
        this.index = i;
        this.enabled = z;
        this.onClick = function0;
        this.viewModelOrAction = function02;
        this.trackerOrAction = function03;
        this.itemsOrAction = function04;
        this.onChangeOrHighlight = highlightRange;
        this.buttonViewModelOrAction = function05;
        this.changed = i2;
        this.defaults = i3;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                return PreviewBottomButtonKt.recomposePreviewButton((Modifier) this.modifierOrAuthor, (ZendaRioViewModel) this.viewModelOrAction, (PageTracker) this.trackerOrAction, this.text, (List) this.itemsOrAction, this.index, this.onClick, (Function1) this.onChangeOrHighlight, this.enabled, (PreviewBottomButtonViewModel) this.buttonViewModelOrAction, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            // Every variant other than 0 takes this branch, and its casts fit only objects built
            // by the AuthorInfo constructor.
            default:
                return CommentAuthorViewKt.updateCommentAuthorContent((AuthorInfo) this.modifierOrAuthor, this.text, this.index, this.enabled, this.onClick, (Function0) this.viewModelOrAction, (Function0) this.trackerOrAction, (Function0) this.itemsOrAction, (HighlightRange) this.onChangeOrHighlight, (Function0) this.buttonViewModelOrAction, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
