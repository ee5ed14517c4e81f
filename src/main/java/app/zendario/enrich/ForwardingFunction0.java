/*
 * Lets one class act as many different no-argument callbacks, each working on a single
 * MutableState. The constructor stores a state and a selector. invoke switches on the selector,
 * passes the same state to the chosen helper and returns that helper's result as its own. Both
 * fields are final, so an instance always forwards to the same helper.
 */
package app.zendario.enrich;

/**
 * Forwards {@link #invoke()} to one of several state helpers, chosen by {@link #selector}.
 */
public final class ForwardingFunction0 implements kotlin.jvm.functions.Function0 {
	/**
	 * Index of the helper this instance forwards to:
	 * 0 dismissCancelDialog,
	 * 1 showDialog,
	 * 2 returnToMainFromMenu,
	 * 3 hideSettingsDialog,
	 * 4 navigateToVisibilityPage,
	 * 5 navigateToShareJumpPage,
	 * 6 returnToMainPage,
	 * 7 dismissDeleteDialog,
	 * 8 showMenu,
	 * 9 hideMenu,
	 * 10 dismissMenuState,
	 * 11 resetTabState,
	 * 12 dismissMenu,
	 * 13 clearAuthorState,
	 * 14 clearReportTarget,
	 * 15 hideReportDialog,
	 * 16 hideActionMenu,
	 * 17 dismissPanel,
	 * 18 onStoryDismissed,
	 * 19 onTimerCancel,
	 * 20 openDialog,
	 * 21 openDialogOnItemClick,
	 * 22 openDialogOnClick,
	 * 23 dismissPipGuide,
	 * 24 showPipGuide,
	 * 25 onPipGuideClick,
	 * 26 hideShareDialog,
	 * 27 showDialog,
	 * 28 hideFollowDialog,
	 * any other value hideFollowDialog
	 */
	public final int selector;
	/**
	 * The state is passed unchanged to whichever helper the selector names; this class never reads
	 * or writes it itself.
	 */
	public final androidx.compose.runtime.MutableState state;

	/**
	 * @param selector see {@link #selector}
	 */
	public ForwardingFunction0(androidx.compose.runtime.MutableState state, int selector) {
		this.selector = selector;
		this.state = state;
	}
	
	@Override
	public final Object invoke() {
		// The selector must match a case exactly. Negative values and values above 28 fall to the
		// default. For example, 29 or -1 both call the search item's hideFollowDialog.
		switch (this.selector) {
		// Each case returns the helper's result directly, so the caller receives it as the
		// Function0 result.
		case 0: return app.zendario.enrich.OverviewStoryViewKt.dismissCancelDialog(this.state);
		case 1: return app.zendario.imagestate.RoleDataInitializer.showDialog(this.state);
		case 2: return zendario.widget.PublishSettingsWidgetsKt.returnToMainFromMenu(this.state);
		case 3: return zendario.widget.PublishSettingsWidgetsKt.hideSettingsDialog(this.state);
		case 4: return zendario.widget.PublishSettingsWidgetsKt.navigateToVisibilityPage(this.state);
		case 5: return zendario.widget.PublishSettingsWidgetsKt.navigateToShareJumpPage(this.state);
		case 6: return zendario.widget.PublishSettingsWidgetsKt.returnToMainPage(this.state);
		case 7: return draft.widget.DraftCardKt.dismissDeleteDialog(this.state);
		case 8: return draft.widget.DraftCardKt.showMenu(this.state);
		case 9: return draft.widget.DraftCardKt.hideMenu(this.state);
		case 10: return draft.widget.DraftCardKt.dismissMenuState(this.state);
		case 11: return app.tabs.TabLifecycleKt.resetTabState(this.state);
		case 12: return comment.ui.CommentItemViewKt.dismissMenu(this.state);
		case 13: return comment.ui.CommentListKt.clearAuthorState(this.state);
		case 14: return comment.ui.CommentOverlayKt.clearReportTarget(this.state);
		case 15: return comment.ui.CommentOverlayKt.hideReportDialog(this.state);
		case 16: return comment.ui.CopyStoryCardViewKt.hideActionMenu(this.state);
		case 17: return comment.ui.ReplyItemViewKt.dismissPanel(this.state);
		case 18: return app.story.feed.BrinoNexCardKt.onStoryDismissed(this.state);
		case 19: return app.story.feed.BrinoNexCardKt.onTimerCancel(this.state);
		case 20: return app.feed.dialog.MoreDialogKt.openDialog(this.state);
		case 21: return app.feed.dialog.MoreDialogKt.openDialogOnItemClick(this.state);
		case 22: return app.feed.dialog.MoreDialogKt.openDialogOnClick(this.state);
		case 23: return app.feed.gesture.PipGuideDialog.dismissPipGuide(this.state);
		case 24: return app.feed.gesture.PipGuideDialog.showPipGuide(this.state);
		case 25: return app.feed.gesture.PipGuideDialog.onPipGuideClick(this.state);
		case 26: return app.storyshare.PublishDialogKt.hideShareDialog(this.state);
		case 27: return app.publish.StoryShareDialogCoroutine.showDialog(this.state);
		// Case 28 and the default both call a method named hideFollowDialog, but in different
		// classes: the notification item here and the search item below.
		case 28: return notification.widget.NotificationFollowItemKt.hideFollowDialog(this.state);
		default: return search.widget.SearchUserItemKt.hideFollowDialog(this.state);
		}
	}
}
