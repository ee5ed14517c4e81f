/*
 * Holds two untyped values and a fixed integer tag b, and on each invoke casts them, with the
 * single argument, to the parameter types of one target function, then returns that target's
 * result unchanged. Tags 0 through 28 each select their own target, and any other value, negative
 * ones included, falls through to ZendaRioActions.onStyleChosen. The casts are the only link
 * between the untyped fields and a target, so a value of the wrong class throws ClassCastException
 * only when invoke runs. Generic type arguments in these casts are not checked at all, and because
 * b never changes, one instance always reaches the same target.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.tooling.animation.PreviewAnimationClock
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManagerKt
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.cdfl_2
import androidx.media3.ui.compose.PlayerSurfaceKt
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.SurfaceView
import refresh.RefreshLaunchEffect
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.home.page.draft.DraftScreenKt
import com.callelor.moment.home.page.draft.DraftViewModel
import kotlinx.coroutines.CoroutineScope
import app.audio.AudioPlayer
import app.audio.PrepareAudio
import music.MusicParam
import zendario.ZendaRioActions
import quatevik.QuateVikViewModel
import saver.SaverSpec
import serializer.SerializerSpec
import observer.ObserverSession
import observer.ObserverSessionEffects
import lifecycle.LifecycleActions
import activity.ActivityStateEffects
import kotlin.jvm.internal.Ref
import kotlin.sequences.`SequencesKt___SequencesKt$minus$1`

/** Dispatches to one of several lambda bodies selected by [b]. */
public class bd_2(
    @JvmField public val b: Int,
    @JvmField public val bbb: Any?,
    @JvmField public val bbhc: Any?,
) : Function1<Any?, Any?> {
    /**
     * The captured values play different roles per case, so a new tag must feed bbb, bbhc and p1
     * in exactly the order its target declares.
     */
    public override fun invoke(p1: Any?): Any? = when (b) {
        // Cases 0, 2 to 5, 23 and 28 take p1 as a DisposableEffectScope, and any other argument
        // type throws at that cast.
        0 -> InfiniteTransitionKt.bbb(
            bbb as InfiniteTransition,
            bbhc as InfiniteTransition.TransitionAnimationState<*, *>,
            p1 as DisposableEffectScope,
        )
        // Only the TwoWayConverter class is checked here, so a converter between other vector
        // types still passes this cast.
        1 -> SuspendAnimationKt.bbhc(
            bbb as Function2<Any?, Any?, Unit>,
            bbhc as TwoWayConverter<AnimationVector1D, AnimationVector1D>,
            p1 as AnimationScope<AnimationVector1D, AnimationVector1D>,
        )
        2 -> Transition.bbb(
            bbb as CoroutineScope,
            bbhc as Transition<Any?>,
            p1 as DisposableEffectScope,
        )
        3 -> TransitionKt.bbk(
            bbb as Transition<Any?>,
            bbhc as Transition<Any?>,
            p1 as DisposableEffectScope,
        )
        4 -> TransitionKt.bcyj(
            bbb as Transition<Any?>,
            bbhc as Transition<*>.DeferredAnimation<*, *>,
            p1 as DisposableEffectScope,
        )
        5 -> TransitionKt.bct(
            bbb as Transition<Any?>,
            bbhc as Transition<*>.TransitionAnimationState<*, *>,
            p1 as DisposableEffectScope,
        )
        6 -> ContextMenuAreaKt.bbhc(
            bbb as Function0<Unit>,
            bbhc as ContextMenuState,
            p1 as Offset,
        )
        7 -> SelectionContainerKt.bgw(
            bbb as CoroutineScope,
            bbhc as Clipboard,
            p1 as AnnotatedString,
        )
        8 -> SelectionManager.bbb(
            bbb as SelectionManager,
            bbhc as Function1<AnnotatedString, Unit>,
            p1 as Selection,
        )
        9 -> SelectionManagerKt.bbb(
            bbb as SelectionManager,
            bbhc as ContextMenuState,
            p1 as ContextMenuScope,
        )
        10 -> SelectionManager_androidKt.bcyj(
            bbb as SelectionManager,
            bbhc as Context,
            p1 as TextContextMenuBuilderScope,
        )
        // Both throwables are cast as nullable, so null is accepted for bbhc and for p1.
        11 -> Recomposer.bct(
            bbb as Recomposer,
            bbhc as Throwable?,
            p1 as Throwable?,
        )
        // Cases 12, 13, 20, 21, 22 and 24 forward p1 without a cast, leaving any type check to the
        // target.
        12 -> Recomposer.bbb(
            bbb as ControlledComposition,
            bbhc as RefreshLaunchEffect,
            p1,
        )
        13 -> Operations.b(
            bbb as Operations,
            bbhc as String,
            p1,
        )
        // p1 is cast to a non-null Int, so a null argument fails here before the target runs.
        14 -> `SnapshotStateList$Companion$CREATOR$1`.b(
            bbb as Parcel,
            bbhc as ClassLoader,
            p1 as Int,
        )
        15 -> FontFamilyResolverImpl.bbhc(
            bbb as FontFamilyResolverImpl,
            bbhc as TypefaceRequest,
            p1 as Function1<TypefaceResult.Immutable, Unit>,
        )
        16 -> TypefaceRequestCache.b(
            bbb as TypefaceRequestCache,
            bbhc as TypefaceRequest,
            p1 as TypefaceResult,
        )
        // Here the EditCommand comes first and the processor second, the reverse of the
        // receiver-first order used in cases 15 and 16.
        17 -> EditProcessor.b(
            bbb as EditCommand,
            bbhc as EditProcessor,
            p1 as EditCommand,
        )
        18 -> PlayerSurfaceKt.bbjn(
            bbb as CoroutineScope,
            bbhc as MutableState<*>,
            p1 as SurfaceView,
        )
        // Only the SaverSpec, SerializerSpec and Bundle classes are verified; the Any? and Any
        // type arguments pass unchecked.
        19 -> SerializableSaverKt.b(
            bbb as SaverSpec<Any?, Any>,
            bbhc as SerializerSpec<Any>,
            p1 as Bundle,
        )
        // Cases 20 and 22 pass the search info before the clock, while case 21 passes the clock
        // first with a String second.
        20 -> PreviewAnimationClock.bct(
            bbb as AnimationSearch.InfiniteTransitionSearchInfo,
            bbhc as PreviewAnimationClock,
            p1,
        )
        21 -> PreviewAnimationClock.bbb(
            bbb as PreviewAnimationClock,
            bbhc as kotlin.String,
            p1,
        )
        22 -> PreviewAnimationClock.bbk(
            bbb as AnimationSearch.AnimateXAsStateSearchInfo<*, *>,
            bbhc as PreviewAnimationClock,
            p1,
        )
        23 -> ObserverSessionEffects.registerObserver(
            bbb as LifecycleOwner,
            bbhc as ObserverSession,
            p1 as DisposableEffectScope,
        )
        24 -> LifecycleActions.handleEvent(
            bbb as Function0<kotlin.Unit>,
            bbhc as cdfl_2,
            p1,
        )
        25 -> DraftScreenKt.addDraftItems(
            bbb as State<*>,
            bbhc as DraftViewModel,
            p1 as LazyGridScope,
        )
        // Only bbb is checked, as a Ref.BooleanRef; bbhc and p1 both reach the target uncast.
        26 -> `SequencesKt___SequencesKt$minus$1`.b(
            bbb as Ref.BooleanRef,
            bbhc,
            p1,
        )
        // The argument is cast to a nullable Float, so null reaches the target, while a value of
        // any other class still throws.
        27 -> PrepareAudio.onValueChanged(
            bbb as AudioPlayer,
            bbhc as MusicParam,
            p1 as Float?,
        )
        // Any b other than 0 through 28 reaches the else branch below, which casts p1 to
        // QuateVikItem, so an out-of-range tag usually surfaces as a ClassCastException unless the
        // values happen to match those types.
        28 -> ActivityStateEffects.bindFloatState(
            bbb as MutableFloatState,
            bbhc as Activity,
            p1 as DisposableEffectScope,
        )
        else -> ZendaRioActions.onStyleChosen(
            bbb as QuateVikViewModel,
            bbhc as Function1<QuateVikItem, Unit>,
            p1 as QuateVikItem,
        )
    }
}
