/*
 * Packs the arguments of one of five separate UI calls into an object that can be run later with
 * no arguments, as a Function0 callback. Each constructor stores its seven arguments in the shared
 * slots first through seventh and fixes opcode. invoke() then casts each slot back and calls the
 * matching target. Every constructor lists its parameters in exactly the order its target takes
 * them, so the slot names say nothing about argument position.
 */
package app.zendario;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import aichat.AiChatCardKt;

import app.brinonex.BrinoNexConfig;
import app.brinonex.BrinoNexItem;

import share.save.SavePreviewDialogKt;

import app.zendario.enrich.QuateVikViewModel;
import app.zendario.enrich.StoryModifyViewKt;

import app.story.feed.GlobalStoryViewModel;
import app.story.feed.BrinoNexCardKt;

/**
 * Zero-argument callback that forwards to one of five functions. Each constructor fixes opcode,
 * so what a field holds and its type depend on which constructor built the instance.
 */
public final class ActionAdapter implements Function0 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   /**
    * The seven slots are typed Object so that all five variants can share them. For example,
    * seventh holds a Function1 for opcodes 0 to 2, a String for opcode 3 and a Function0 for
    * opcode 4.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;
   public final Object sixth;
   public final Object seventh;

   @Override
   public final Object invoke() {
      // The casts in each case match only the constructor that set the same opcode. If a
      // constructor's parameter types change without the case here changing too, the code still
      // compiles but throws ClassCastException when the callback runs.
      switch(this.opcode) {
      case 0:
         // For opcode 0, second is a MutableState and goes last here, just as it is the last
         // constructor parameter.
         return ZendaRioActions.bindScreenState((ZendaRioViewModel)this.first, (Function1)this.seventh, (QuateVikViewModel)this.third, (Function4)this.fourth, (State)this.fifth, (State)this.sixth, (MutableState)this.second);
      case 1:
         return AiChatCardKt.onSendConfirmed((Function1)this.seventh, (String)this.first, (kotlinx.coroutines.CoroutineScope)this.third, (LazyListState)this.fourth, (MutableState)this.second, (MutableState)this.fifth, (MutableState)this.sixth);
      case 2:
         return StoryModifyViewKt.onMicButtonRelease((MutableState)this.second, (MutableState)this.first, (MutableState)this.third, (MutableState)this.fourth, (Function2)this.fifth, (Function0)this.sixth, (Function1)this.seventh);
      case 3:
         // Opcode 3 passes three separate Strings from the seventh, fourth and sixth slots. Their
         // order must match the target's String parameters, because swapping them still compiles.
         return BrinoNexCardKt.reportImageSwipe((BrinoNexItem)this.first, (String)this.seventh, (BrinoNexConfig)this.third, (String)this.fourth, (String)this.sixth, (GlobalStoryViewModel)this.second, (State)this.fifth);
      default:
         // Only the constructor taking three Function0 arguments sets opcode 4, and the other
         // constructors set 0 to 3, so this branch is reached only through that constructor.
         return SavePreviewDialogKt.confirmSave((Function0)this.first, (Function0)this.seventh, (Function0)this.third, (MutableState)this.second, (String)this.fourth, (String)this.fifth, (String)this.sixth);
      }
   }

   /**
    * Opcode 2 variant: four MutableStates, then a Function2, a Function0 and a Function1, in the
    * order onMicButtonRelease receives them.
    */
   public ActionAdapter(MutableState second, MutableState first, MutableState third, MutableState fourth, Function2 fifth, Function0 sixth, Function1 seventh) {
      this.opcode = 2;
      this.second = second;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
      this.seventh = seventh;
   }

   public ActionAdapter(BrinoNexItem first, String seventh, BrinoNexConfig third, String fourth, String sixth, GlobalStoryViewModel second, State fifth) {
      this.opcode = 3;
      this.first = first;
      this.seventh = seventh;
      this.third = third;
      this.fourth = fourth;
      this.sixth = sixth;
      this.second = second;
      this.fifth = fifth;
   }

   /**
    * Opcode 4 variant: three callbacks, one MutableState and three Strings, in the order
    * confirmSave receives them.
    */
   public ActionAdapter(Function0 first, Function0 seventh, Function0 third, MutableState second, String fourth, String fifth, String sixth) {
      this.opcode = 4;
      this.first = first;
      this.seventh = seventh;
      this.third = third;
      this.second = second;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
   }

   public ActionAdapter(Function1 seventh, String first, kotlinx.coroutines.CoroutineScope third, LazyListState fourth, MutableState second, MutableState fifth, MutableState sixth) {
      this.opcode = 1;
      this.seventh = seventh;
      this.first = first;
      this.third = third;
      this.fourth = fourth;
      this.second = second;
      this.fifth = fifth;
      this.sixth = sixth;
   }

   public ActionAdapter(ZendaRioViewModel first, Function1 seventh, QuateVikViewModel third, Function4 fourth, State fifth, State sixth, MutableState second) {
      this.opcode = 0;
      this.first = first;
      this.seventh = seventh;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
      this.second = second;
   }
}
