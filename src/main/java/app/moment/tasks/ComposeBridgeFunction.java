/*
 * Holds the arguments of one of three composable calls and replays that call when Compose invokes
 * it with a Composer and an Integer. Each constructor fixes the variant and stores its arguments
 * in the same shared Object fields, each field holding a different type per variant. invoke
 * switches on the variant and casts each field back to the type the target expects. Variant 0
 * calls carouselContent, variant 1 calls publishPermissionPanel, and variant 2 falls through to
 * publishPermissionSelector. The field each constructor writes must match the field the matching
 * branch reads, or the cast fails with ClassCastException.
 */
package app.moment.tasks;

import androidx.compose.animation.SizeTransform;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import zendario.state.ShareChannel;

import zendario.widget.PermissionLevel;
import zendario.widget.PublishSettingsWidgetsKt;

import carousel.CarouselTransition;

/**
 * Recomposition callback shared by three composables; the object fields hold
 * different argument types depending on the variant.
 */
public final class ComposeBridgeFunction implements Function2 {
   /**
    * Set only by the constructors to 0, 1 or 2, and chooses which composable invoke calls.
    */
   public final int variant;

   /**
    * Holds a Modifier in variants 0 and 2, and a ShareChannel in variant 1.
    */
   public final Object modifierOrChannel;

   /**
    * Holds the item List in variant 0, and a PermissionLevel in variants 1 and 2.
    */
   public final Object itemsOrLevel;

   /**
    * Holds an Alignment in variant 0, the first text in variant 1, and the ShareChannel in variant
    * 2.
    */
   public final Object alignmentOrValue;

   /**
    * Both callbacks are used by every variant and are passed in the same argument position to each
    * target.
    */
   public final Function1 firstCallback;
   public final Function1 secondCallback;
   /**
    * The next four fields hold carousel objects in variant 0 and the text arguments in variants 1
    * and 2, shifted by one field between those two variants.
    */
   public final Object transitionOrText;
   public final Object sizeTransformOrText;
   public final Object contentOrText;
   public final Object actionOrText;
   /**
    * changed and defaults are passed unchanged to the target, after the variant's own arguments
    * and before the Composer.
    */
   public final int changed;
   public final int defaults;

   /**
    * Variant 0 stores the carousel arguments, with content and action kept as Object in
    * contentOrText and actionOrText.
    */
   public ComposeBridgeFunction( List items, Modifier modifier, Alignment alignment, CarouselTransition transition, SizeTransform sizeTransform, Function1 firstCallback, Function1 secondCallback, Function2 content, Function0 action, int changed, int defaults ) {
      this.variant = 0;
      this.itemsOrLevel = items;
      this.modifierOrChannel = modifier;
      this.alignmentOrValue = alignment;
      this.transitionOrText = transition;
      this.sizeTransformOrText = sizeTransform;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.contentOrText = content;
      this.actionOrText = action;
      this.changed = changed;
      this.defaults = defaults;
   }

   /**
    * Variant 1 stores the action in actionOrText, so its four texts start at alignmentOrValue.
    */
   public ComposeBridgeFunction( PermissionLevel level, ShareChannel channel, Function1 firstCallback, Function1 secondCallback, Function0 action, String firstText, String secondText, String thirdText, String fourthText, int changed, int defaults ) {
      this.variant = 1;
      this.itemsOrLevel = level;
      this.modifierOrChannel = channel;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.actionOrText = action;
      this.alignmentOrValue = firstText;
      this.transitionOrText = secondText;
      this.sizeTransformOrText = thirdText;
      this.contentOrText = fourthText;
      this.changed = changed;
      this.defaults = defaults;
   }

   /**
    * Variant 2 has no action and stores the channel in alignmentOrValue, so its four texts start
    * at transitionOrText.
    */
   public ComposeBridgeFunction( Modifier modifier, PermissionLevel level, ShareChannel channel, Function1 firstCallback, Function1 secondCallback, String firstText, String secondText, String thirdText, String fourthText, int changed, int defaults ) {
      this.variant = 2;
      this.modifierOrChannel = modifier;
      this.itemsOrLevel = level;
      this.alignmentOrValue = channel;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.transitionOrText = firstText;
      this.sizeTransformOrText = secondText;
      this.contentOrText = thirdText;
      this.actionOrText = fourthText;
      this.changed = changed;
      this.defaults = defaults;
   }

   /**
    * p1 is cast to Composer and p2 to Integer in every branch, and a wrong argument type fails at
    * the cast.
    */
   @Override
   public final Object invoke( Object p1, Object p2 ) {
      switch (this.variant) {
         case 0:
            return CarouselContentHelpers.carouselContent(
               (List)this.itemsOrLevel,
               (Modifier)this.modifierOrChannel,
               (Alignment)this.alignmentOrValue,
               (CarouselTransition)this.transitionOrText,
               (SizeTransform)this.sizeTransformOrText,
               this.firstCallback,
               this.secondCallback,
               (Function2)this.contentOrText,
               (Function0)this.actionOrText,
               this.changed,
               this.defaults,
               (Composer)p1,
               (Integer)p2
            );
         case 1:
            return PublishSettingsWidgetsKt.publishPermissionPanel(
               (PermissionLevel)this.itemsOrLevel,
               (ShareChannel)this.modifierOrChannel,
               this.firstCallback,
               this.secondCallback,
               (Function0)this.actionOrText,
               (String)this.alignmentOrValue,
               (String)this.transitionOrText,
               (String)this.sizeTransformOrText,
               (String)this.contentOrText,
               this.changed,
               this.defaults,
               (Composer)p1,
               (Integer)p2
            );
      }

      // Reached only by variant 2, because the constructors never set any other value.
      return PublishSettingsWidgetsKt.publishPermissionSelector(
         (Modifier)this.modifierOrChannel,
         (PermissionLevel)this.itemsOrLevel,
         (ShareChannel)this.alignmentOrValue,
         this.firstCallback,
         this.secondCallback,
         (String)this.transitionOrText,
         (String)this.sizeTransformOrText,
         (String)this.contentOrText,
         (String)this.actionOrText,
         this.changed,
         this.defaults,
         (Composer)p1,
         (Integer)p2
      );
   }
}
