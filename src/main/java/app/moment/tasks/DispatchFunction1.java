/*
 * Single-argument lambda whose only state is an integer variant, used to share one class among
 * many unrelated callbacks. invoke casts its argument to the type each target expects and returns
 * that target's result. Variants 0 through 28 each have their own branch, and every other value,
 * including negatives, reaches formatCount with the argument cast to Integer.
 */
package app.moment.tasks;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.TextLayoutResult;

import action.ActionHandler;

import handlers.ActionHandlersKt;

import lists.ListSelectorKt;
import lists.ListSummaryKt;

import app.audiocache.AudioCacheManager;

import app.compose.widget.PullToRefreshGridKt;
import app.compose.widget.SafeTextFieldKt;

import app.picker.AiChatCardKt;

import com.callelor.moment.common.bean.user.DraftItem;

import com.callelor.moment.home.page.draft.DraftScreenKt;

import com.callelor.moment.home.page.main.dialog.recommend.RecommendFetchLambda;

import overlay.BaseOverlayKt;

import indexing.IndexFunctions;

import toggle.ToggleKt;

import bytes.ByteFormatKt;

import counter.CountFormatKt;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.time.InstantKt;

import kotlinx.coroutines.bpnq_2;
import kotlinx.coroutines.c_2;
import kotlinx.coroutines.flow.btn_2;
import kotlinx.coroutines.flow.ct_2;

/**
 * Shared single-argument lambda; the variant selects the target function.
 */
public final class DispatchFunction1 implements Function1 {
   /**
    * Chooses the branch in invoke, and the same instance always forwards to the same target.
    */
   public final int variant;

   /**
    * The value is not range-checked, so an unknown variant is only noticed when the final branch's
    * Integer cast fails.
    */
   public DispatchFunction1( int variant ) {
      this.variant = variant;
   }

   @Override
   public final Object invoke( Object p0 ) {
      // A wrong argument type for the chosen variant throws ClassCastException at the cast, before
      // the target runs.
      switch (this.variant) {
         case 0:
            // Variants 0 and 1 take the same scope type and differ only in which transition spec
            // they build.
            return ContentTransitions.defaultTransitionSpec(
               (AnimatedContentTransitionScope)p0
            );
         case 1:
            return ContentTransitions.reverseTransitionSpec(
               (AnimatedContentTransitionScope)p0
            );
         case 2:
            return ActionHandlersKt.handleAction(
               (ActionHandler)p0
            );
         case 3:
            return ListSelectorKt.select( (List)p0 );
         case 4:
            return ListSummaryKt.summarize( (List)p0 );
         case 5:
            // The default transform is fetched from coil's AsyncImagePainter companion on each
            // call and applied to the given painter state.
            return coil3.compose.AsyncImagePainter.Companion.getDefaultTransform().invoke( (coil3.compose.AsyncImagePainter.State)p0 );
         case 6:
            return DraftScreenKt.noOpDraftClick(
               (DraftItem)p0
            );
         case 7:
            return DraftScreenKt.addPlaceholderItems(
               (LazyGridScope)p0
            );
         case 8:
            return RecommendFetchLambda.ignoreResult(
               (AiChatCardKt)p0
            );
         case 9:
            return BaseOverlayKt.placeOverlay( (Placeable.PlacementScope)p0 );
         case 10:
            // Variants 10 to 15 each take a Character and forward it to a different InstantKt
            // function.
            return InstantKt.bbb( (Character)p0 );
         case 11:
            return InstantKt.bbk( (Character)p0 );
         case 12:
            return InstantKt.bbhc( (Character)p0 );
         case 13:
            return InstantKt.b( (Character)p0 );
         case 14:
            return InstantKt.bc( (Character)p0 );
         case 15:
            return InstantKt.bbjn( (Character)p0 );
         case 16:
            // Variants 16 and 17 take a coroutine context element.
            return bpnq_2.b_2.b( (CoroutineContext.Element)p0 );
         case 17:
            return c_2.b_2.b( (CoroutineContext.Element)p0 );
         case 18:
            // The only branch that passes the argument on without a cast.
            return btn_2.bbb( p0 );
         case 19:
            return ct_2.b( (Throwable)p0 );
         case 20:
            // Variants 20 and 28 both take a Byte, but send it to different formatters.
            return AudioCacheManager.formatHexByte(
               (Byte)p0
            );
         case 21:
            // Variants 21 and 22 both take an Integer index.
            return IndexFunctions.consumeIndex( (Integer)p0 );
         case 22:
            return IndexFunctions.identityIndex( (Integer)p0 );
         case 23:
            return ToggleKt.onToggle( (Boolean)p0 );
         case 24:
            // Variants 24 and 25 both receive a LazyGridItemSpanScope and return the span chosen
            // by their target.
            return PullToRefreshGridKt.fullLineSpanForItem(
               (LazyGridItemSpanScope)p0
            );
         case 25:
            return PullToRefreshGridKt.fullLineSpan(
               (LazyGridItemSpanScope)p0
            );
         case 26:
            // Variants 26 and 27 both receive a TextLayoutResult and call different
            // SafeTextFieldKt functions.
            return SafeTextFieldKt.ignoreTextLayoutResult(
               (TextLayoutResult)p0
            );
         case 27:
            return SafeTextFieldKt.onTextLayoutResult(
               (TextLayoutResult)p0
            );
         case 28:
            return ByteFormatKt.formatByte( (Byte)p0 );
      }

      // Reached for variant 29 and any value outside 0 to 28.
      return CountFormatKt.formatCount( (Integer)p0 );
   }
}
