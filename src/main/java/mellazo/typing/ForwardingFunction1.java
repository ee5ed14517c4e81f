/*
 * The one-argument version of the selector-driven forwarder. It stores a MutableState and a
 * selector. invoke casts the untyped argument to the type the chosen helper expects, calls that
 * helper with the state and the cast value, and returns the helper's result. Both fields are
 * final, so each instance always forwards to the same helper.
 */
package mellazo.typing;

/**
 * Forwards {@link #invoke(Object)} to one of several state helpers, chosen by {@link #selector}.
 */
public final class ForwardingFunction1 implements kotlin.jvm.functions.Function1 {
	/**
	 * Index of the helper this instance forwards to:
	 * 0 onTextLayoutChanged,
	 * 1 onTextLayoutResult,
	 * 2 onRenameValueChange,
	 * 3 setBooleanState,
	 * 4 observeSize,
	 * 5 recordMenuPosition,
	 * 6 observeTabLifecycle,
	 * 7 setFlagState,
	 * 8 setFeedFlagOne,
	 * 9 setRefreshing,
	 * 10 setHeaderHeight,
	 * 11 setSearchVisible,
	 * 12 onPositioned,
	 * 13 storeAnchorPosition,
	 * 14 updateCoordinates,
	 * 15 onFocusChanged,
	 * 16 updateLineCount,
	 * 17 onProgressChanged,
	 * 18 exitMakeSameAnim,
	 * 19 exitMakeSameAnimToFirstPage,
	 * 20 getTransitionState,
	 * 21 updateBounds,
	 * 22 setLoadingVisible,
	 * 23 enterMakeSameAnim,
	 * 24 setSwipeEnabled,
	 * 25 setPlaybackPaused,
	 * 26 resetPhaseWhenNearEnd,
	 * 27 updateStoryState,
	 * 28 setFlagState,
	 * any other value createDisposableEffect
	 */
	public final int selector;
	/**
	 * The state is handed unchanged to every helper together with the argument; this class never
	 * reads or writes it itself.
	 */
	public final androidx.compose.runtime.MutableState state;

	/**
	 * @param selector see {@link #selector}
	 */
	public ForwardingFunction1(androidx.compose.runtime.MutableState state, int selector) {
		this.selector = selector;
		this.state = state;
	}
	
	@Override
	public final Object invoke(Object value) {
		// Each case's cast is a precondition on the caller. A value of the wrong type throws
		// ClassCastException. The Boolean and Float cases also unbox, so null there throws
		// NullPointerException, while the cases taking object types pass null through. For
		// example, selector 3 with Boolean.TRUE calls setBooleanState(state, true).
		switch (this.selector) {
		// The layout result is handed on as received; this class keeps no copy.
		case 0: return TypingTextKt.onTextLayoutChanged(this.state, (androidx.compose.ui.text.TextLayoutResult)value);
		case 1: return app.zendario.enrich.StoryModifyViewKt.onTextLayoutResult(this.state, (androidx.compose.ui.text.TextLayoutResult)value);
		case 2: return app.zendario.imagestate.CustomStyleDialogs.onRenameValueChange(this.state, (androidx.compose.ui.text.input.TextFieldValue)value);
		case 3: return album.AlbumPickerKt.setBooleanState(this.state, ((Boolean)value).booleanValue());
		case 4: return creator.album.CreatorAlbumScreenKt.observeSize(this.state, (androidx.compose.runtime.DisposableEffectScope)value);
		case 5: return draft.widget.DraftCardKt.recordMenuPosition(this.state, (androidx.compose.ui.layout.LayoutCoordinates)value);
		case 6: return app.tabs.TabLifecycleKt.observeTabLifecycle(this.state, (androidx.compose.runtime.DisposableEffectScope)value);
		// Case 7 and case 28 both call a method named setFlagState, but in different classes.
		case 7: return app.friends.FriendsScreenKt.setFlagState(this.state, ((Boolean)value).booleanValue());
		case 8: return app.home.HomeScreenKt.setFeedFlagOne(this.state, ((Boolean)value).booleanValue());
		case 9: return app.home.HomeScreenKt.setRefreshing(this.state, ((Boolean)value).booleanValue());
		case 10: return app.home.HomeScreenKt.setHeaderHeight(this.state, (androidx.compose.ui.unit.Dp)value);
		case 11: return app.home.HomeScreenKt.setSearchVisible(this.state, ((Boolean)value).booleanValue());
		case 12: return comment.ui.CommentItemViewKt.onPositioned(this.state, (androidx.compose.ui.layout.LayoutCoordinates)value);
		case 13: return comment.ui.CopyStoryCardViewKt.storeAnchorPosition(this.state, (androidx.compose.ui.layout.LayoutCoordinates)value);
		case 14: return comment.ui.ReplyItemViewKt.updateCoordinates(this.state, (androidx.compose.ui.layout.LayoutCoordinates)value);
		case 15: return app.comment.ui.CommentInputBarKt.onFocusChanged(this.state, (androidx.compose.ui.focus.FocusState)value);
		case 16: return app.comment.ui.CommentInputBarKt.updateLineCount(this.state, (androidx.compose.ui.text.TextLayoutResult)value);
		// Progress arrives boxed as a Float and is unboxed before the call, so an Integer here
		// fails the cast.
		case 17: return app.story.feed.SingleStoryPlayerKt.onProgressChanged(this.state, ((Float)value).floatValue());
		case 18: return app.story.feed.BrinoNexCardKt.exitMakeSameAnim(this.state, (androidx.compose.animation.core.Animatable)value);
		case 19: return app.story.feed.BrinoNexCardKt.exitMakeSameAnimToFirstPage(this.state, (androidx.compose.animation.core.Animatable)value);
		case 20: return app.story.feed.BrinoNexCardKt.getTransitionState(this.state, (androidx.lifecycle.compose.LifecycleResumePauseEffectScope)value);
		case 21: return app.story.feed.BrinoNexCardKt.updateBounds(this.state, (androidx.compose.ui.layout.LayoutCoordinates)value);
		case 22: return app.story.feed.BrinoNexCardKt.setLoadingVisible(this.state, ((Boolean)value).booleanValue());
		case 23: return app.story.feed.BrinoNexCardKt.enterMakeSameAnim(this.state, (androidx.compose.animation.core.Animatable)value);
		case 24: return app.story.feed.BrinoNexCardKt.setSwipeEnabled(this.state, ((Boolean)value).booleanValue());
		case 25: return app.story.feed.BrinoNexCardKt.setPlaybackPaused(this.state, ((Boolean)value).booleanValue());
		case 26: return app.story.feed.MakeSameProgressLoop.resetPhaseWhenNearEnd(this.state, (androidx.compose.animation.core.Animatable)value);
		// The argument must be a FeedLayoutParam; it is handed on without any check.
		case 27: return app.story.feed.VerticalStoryPlayerKt.updateStoryState(this.state, (app.brinonex.FeedLayoutParam)value);
		case 28: return app.feed.gesture.BaseImagePiP.setFlagState(this.state, ((Boolean)value).booleanValue());
		// The default expects a DisposableEffectScope. Any selector outside 0 to 28, such as 40 or
		// -1, reaches this call.
		default: return notification.widget.NotificationFollowItemKt.createDisposableEffect(this.state, (androidx.compose.runtime.DisposableEffectScope)value);
		}
	}
}
