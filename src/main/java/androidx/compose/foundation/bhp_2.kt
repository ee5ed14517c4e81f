/*
 * Packs one of thirty one-argument callbacks into a single Function1. Three captured values and a
 * selector are fixed at construction. Each invoke casts them and its argument to the types its
 * branch needs, then forwards all four to a static helper. The four-argument constructor accepts
 * any selector, while the three typed constructors fix selector 24, 19 or 25 and take their values
 * in the order those branches pass them on. All fields are final, so an instance runs the same
 * branch every time, and a value of the wrong type in any slot shows up only when invoke runs and
 * its cast throws.
 */
package androidx.compose.foundation

import zendario.ZendaRioActionsKt
import app.zendario.ZendaRioViewModel
import android.content.Context
import android.view.View
import androidx.compose.animation.core.Transition
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.livedata.LiveDataAdapterKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.bjbh_2
import androidx.media3.common.Player
import androidx.media3.ui.compose.PlayerSurfaceKt
import quatevik.QuateVikHandler
import coil3.compose.AsyncImagePainter
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.audio.MusicInfo
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import common.ItemClickHandler
import common.PageController
import disposable.DisposableEffects
import disposable.EffectSource
import disposable.EffectTarget
import dubbing.DubbingCharacterList
import dubbing.DubbingSelection
import zendario.state.ReactionType
import zendario.state.RoundFeedbackState
import folder.FolderList
import folder.FolderViewModel
import gesture.DragGestures
import handler.EffectHandler
import home.HomeActions
import home.HomePager
import image.PainterStates
import input.InputHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import lifecycle.LifecycleEffects
import lifecycle.LifecycleEvent
import lifecycle.LifecycleListener
import music.MusicList
import navigation.AppNavigator
import player.PlayerController
import player.PlayerEffects
import velronix.VelroNixScreen
import velronix.VelroNixViewModel
import report.ReportList
import app.feed.dialog.ReportViewModel
import app.creator.param.QaResultInitData
import systembar.NavigationBarEffect
import app.ui.NavigationBarStyler
import systembar.StatusBarEffect
import app.ui.StatusBarStyler
import tap.TapHandlers

// Merged single-argument lambda: `selector` picks which captured call runs.
class bhp_2 : Function1<Any?, Any?> {
    /**
     * Chooses the branch in invoke. Values 0 to 28 each have their own call, and any other value,
     * including a negative one, runs the VelroNixScreen.onResult branch.
     */
    @JvmField
    val selector: Int

    /**
     * First captured value. Its type depends on selector: for example, String for branches 0, 19,
     * 24 and 26, and LifecycleOwner for 9 to 11. Code that reads it directly must check selector
     * first.
     */
    @JvmField
    val firstArg: Any?

    @JvmField
    val secondArg: Any?

    @JvmField
    val thirdArg: Any?

    constructor(firstArg: Any?, secondArg: Any?, thirdArg: Any?, selector: Int) {
        // The selector is stored without a range check, so an unintended value fails only later,
        // when the fallback branch casts firstArg to AppNavigator.
        this.selector = selector
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.thirdArg = thirdArg
    }

    /**
     * Returns whatever the chosen helper returns. The type p1 must have depends on the branch:
     * DisposableEffectScope for 6, 7, 9 to 12, 15 and 16; Offset for 3, 4, 23 and 28;
     * LazyListScope for 20 to 22 and 26; and LifecycleEvent for 25 and 27. Any other type throws
     * at the cast.
     */
    override fun invoke(p1: Any?): Any? {
        return when (selector) {
            0 -> BasicTooltipKt.bbhc(firstArg as String, secondArg as CoroutineScope, thirdArg as BasicTooltipState, p1 as SemanticsPropertyReceiver)
            // Branches 1 and 2 both take a list, a LazyStaggeredGridMeasureContext and a
            // LazyLayoutMeasureScope, but in different slots. Here the list is firstArg, while
            // branch 2 expects the context first and an ArrayList second, so the constructor call
            // must match the selector.
            1 -> LazyStaggeredGridMeasureKt.b(firstArg as List<*>, secondArg as LazyStaggeredGridMeasureContext, thirdArg as LazyLayoutMeasureScope, p1 as Placeable.PlacementScope)
            2 -> LazyStaggeredGridMeasureKt.bbhc(firstArg as LazyStaggeredGridMeasureContext, secondArg as ArrayList<*>, thirdArg as LazyLayoutMeasureScope, p1 as Placeable.PlacementScope)
            // The two Ref.LongRef holders are shared by reference, so anything the callee writes
            // to them is kept between invocations and seen by whoever holds the same refs.
            3 -> TextFieldSelectionState.bgw(firstArg as Ref.LongRef, secondArg as TextFieldSelectionState, thirdArg as Ref.LongRef, p1 as Offset)
            4 -> TextFieldSelectionStateKt.b(firstArg as Function0<*>, secondArg as TextFieldSelectionState, thirdArg as Function0<*>, p1 as Offset)
            5 -> TextFieldSelectionState_androidKt.bbjn(firstArg as TextFieldSelectionState, secondArg as CoroutineScope, thirdArg as Context, p1 as TextContextMenuBuilderScope)
            6 -> LiveDataAdapterKt.bbb(firstArg as LiveData<*>, secondArg as LifecycleOwner, thirdArg as MutableState<*>, p1 as DisposableEffectScope)
            7 -> PlayerSurfaceKt.bd(firstArg as Player, secondArg as Function1<*, *>, thirdArg as View, p1 as DisposableEffectScope)
            // p1 is forwarded uncast, so this branch accepts any argument and leaves type checking
            // to the callee.
            8 -> PreviewAnimationClock.bbhc(firstArg as Transition<*>, secondArg as Function0<*>, thirdArg as PreviewAnimationClock, p1)
            9 -> LifecycleEffects.bindStateObserver(firstArg as LifecycleOwner, secondArg as bjbh_2, thirdArg as State<*>, p1 as DisposableEffectScope)
            10 -> LifecycleEffects.bindListener(firstArg as LifecycleOwner, secondArg as LifecycleListener, thirdArg as Function1<*, *>, p1 as DisposableEffectScope)
            11 -> LifecycleEffects.bindEventCallback(firstArg as LifecycleOwner, secondArg as LifecycleEvent, thirdArg as Function1<*, *>, p1 as DisposableEffectScope)
            12 -> DisposableEffects.register(firstArg as EffectSource, secondArg as EffectTarget, thirdArg as EffectHandler, p1 as DisposableEffectScope)
            13 -> PainterStates.transformState(firstArg as Painter, secondArg as Painter, thirdArg as Painter, p1 as AsyncImagePainter.State)
            14 -> PainterStates.dispatchState(firstArg as Function1<*, *>, secondArg as Function1<*, *>, thirdArg as Function1<*, *>, p1 as AsyncImagePainter.State)
            15 -> StatusBarEffect.applyStatusBarColor(firstArg as Context, secondArg as StatusBarStyler, thirdArg as Color, p1 as DisposableEffectScope)
            16 -> NavigationBarEffect.applyNavigationBarColor(firstArg as Context, secondArg as NavigationBarStyler, thirdArg as Color, p1 as DisposableEffectScope)
            17 -> ZendaRioActionsKt.onQuateVikSelected(firstArg as ZendaRioViewModel, secondArg as State<*>, thirdArg as QuateVikHandler, p1 as QuateVikItem)
            18 -> ZendaRioActionsKt.onStorySelected(firstArg as ZendaRioViewModel, secondArg as MutableState<*>, thirdArg as MutableState<*>, p1 as BaseStory)
            // secondArg is passed first and firstArg second, matching how the selector-19
            // constructor fills the slots. Reversing them would cast a String to
            // ZendaRioViewModel and throw.
            19 -> ZendaRioViewModel.onReaction(secondArg as ZendaRioViewModel, firstArg as String, thirdArg as ReactionType, p1 as RoundFeedbackState)
            // In the list-building branches 20 to 22 and 26, the State slot is cast without an
            // element type, so the callee reads its value unchecked.
            20 -> DubbingCharacterList.buildCharacterList(firstArg as State<*>, secondArg as DubbingSelection, thirdArg as Function1<*, *>, p1 as LazyListScope)
            21 -> MusicList.buildMusicListContent(firstArg as State<*>, secondArg as MusicInfo, thirdArg as ItemClickHandler, p1 as LazyListScope)
            22 -> ReportList.buildReportLists(firstArg as State<*>, secondArg as ReportViewModel, thirdArg as MutableState<*>, p1 as LazyListScope)
            23 -> DragGestures.handleDrag(firstArg as Function0<*>, secondArg as State<*>, thirdArg as MutableState<*>, p1 as Offset)
            // The callee gets secondArg, thirdArg, firstArg in that order, the same as the
            // selector-24 constructor's parameters, and p1 must also be a String.
            24 -> HomeActions.handleInput(secondArg as Function1<*, *>, thirdArg as InputHandler, firstArg as String, p1 as String)
            // thirdArg (PagerState) goes before secondArg (CoroutineScope), matching the
            // selector-25 constructor's parameter order rather than the slot order.
            25 -> HomePager.onLifecycleEvent(firstArg as PageController, thirdArg as PagerState, secondArg as CoroutineScope, p1 as LifecycleEvent)
            26 -> FolderList.buildFolderItems(firstArg as String, secondArg as State<*>, thirdArg as FolderViewModel, p1 as LazyListScope)
            27 -> PlayerEffects.onLifecycleEvent(firstArg as State<*>, secondArg as PlayerController, thirdArg as State<*>, p1 as LifecycleEvent)
            // The Map cast checks only that firstArg is a Map; its key and value types are not
            // checked here.
            28 -> TapHandlers.onTap(firstArg as Map<*, *>, secondArg as MutableState<*>, thirdArg as State<*>, p1 as Offset)
            else -> VelroNixScreen.onResult(firstArg as AppNavigator, secondArg as VelroNixViewModel, thirdArg as VelroNixInitParam, p1 as QaResultInitData)
        }
    }

    /**
     * Builds the input callback. With callback f, handler h and string s, invoke(p1) calls
     * HomeActions.handleInput(f, h, s, p1 as String).
     */
    constructor(secondArg: Function1<*, *>, thirdArg: InputHandler, firstArg: String) {
        // Fixed here, so this instance always runs branch 24.
        selector = 24
        this.secondArg = secondArg
        this.thirdArg = thirdArg
        this.firstArg = firstArg
    }

    /**
     * Builds a reaction callback. For view model vm, string s and reaction r, invoke(state) calls
     * ZendaRioViewModel.onReaction(vm, s, r, state as RoundFeedbackState).
     */
    constructor(secondArg: ZendaRioViewModel, firstArg: String, thirdArg: ReactionType) {
        selector = 19
        this.secondArg = secondArg
        this.firstArg = firstArg
        this.thirdArg = thirdArg
    }

    /**
     * Builds a pager lifecycle callback. invoke(event) calls
     * HomePager.onLifecycleEvent(controller, pagerState, scope, event as LifecycleEvent), so the
     * scope passed last here ends up in secondArg.
     */
    constructor(firstArg: PageController, thirdArg: PagerState, secondArg: CoroutineScope) {
        selector = 25
        this.firstArg = firstArg
        this.thirdArg = thirdArg
        this.secondArg = secondArg
    }
}
