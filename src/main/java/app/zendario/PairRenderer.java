/*
 * Holds the captured arguments of one of two composable calls and runs that call when invoked with
 * a Composer and an Integer of change flags. Opcode 0 renders the ZendaRio screen from a
 * DeepLinkContext and an init param. Opcode 1 calls updateMeScreen with a String and a set of
 * callbacks. The fields are typed loosely so that both constructors can share them, and invoke()
 * casts each one back. Each constructor's parameter order equals its target's argument order, with
 * changed and defaults last.
 */
package app.zendario;

import androidx.compose.runtime.Composer;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import navigation.DeepLinkContext;

import app.creator.param.ZendaRioInitParam;

import userprofile.mine.MeScreenKt;

public final class PairRenderer implements Function2 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   public final Object first;
   public final Object second;
   /**
    * The function slots are cast in invoke(). For example, fourthAction is a Function3 for opcode
    * 0 and a Function2 for opcode 1, and fifthAction is a Function4 or a Function2.
    */
   public final Function firstAction;
   public final Function2 content;
   public final Function secondAction;
   public final Function thirdAction;
   public final Function fourthAction;
   public final Function1 firstCallback;
   public final Function1 secondCallback;
   public final Function fifthAction;
   /**
    * changed and defaults are fixed at construction and passed just before the composer and the
    * per-call flags.
    */
   public final int changed;
   public final int defaults;

   @Override
   public final Object invoke(Object composer, Object changedFlags) {
      switch(this.opcode) {
      case 0:
         return ZendaRioActions.renderScreen((DeepLinkContext)this.first, (ZendaRioInitParam)this.second, this.firstCallback, (Function3)this.fourthAction, this.secondCallback, (Function1)this.firstAction, (Function1)this.secondAction, this.content, (Function4)this.fifthAction, (Function1)this.thirdAction, this.changed, this.defaults, (Composer)composer, (Integer)changedFlags);
      default:
         // For opcode 1, second holds a Function0 rather than an init param. The default branch
         // also catches any opcode other than 0, though only the String constructor sets one.
         return MeScreenKt.updateMeScreen((String)this.first, (Function0)this.second, (Function0)this.firstAction, this.content, (Function0)this.secondAction, (Function0)this.thirdAction, (Function2)this.fourthAction, this.firstCallback, this.secondCallback, (Function2)this.fifthAction, this.changed, this.defaults, (Composer)composer, (Integer)changedFlags);
      }
   }

   public PairRenderer(String first, Function0 second, Function0 firstAction, Function2 content, Function0 secondAction, Function0 thirdAction, Function2 fourthAction, Function1 firstCallback, Function1 secondCallback, Function2 fifthAction, int changed, int defaults) {
      this.opcode = 1;
      this.first = first;
      this.second = second;
      this.firstAction = firstAction;
      this.content = content;
      this.secondAction = secondAction;
      this.thirdAction = thirdAction;
      this.fourthAction = fourthAction;
      this.firstCallback = firstCallback;
      this.secondCallback = secondCallback;
      this.fifthAction = fifthAction;
      this.changed = changed;
      this.defaults = defaults;
   }

   public PairRenderer(DeepLinkContext first, ZendaRioInitParam second, Function1 firstCallback, Function3 fourthAction, Function1 secondCallback, Function1 firstAction, Function1 secondAction, Function2 content, Function4 fifthAction, Function1 thirdAction, int changed, int defaults) {
      this.opcode = 0;
      this.first = first;
      this.second = second;
      this.firstCallback = firstCallback;
      this.fourthAction = fourthAction;
      this.secondCallback = secondCallback;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
      this.content = content;
      this.fifthAction = fifthAction;
      this.thirdAction = thirdAction;
      this.changed = changed;
      this.defaults = defaults;
   }
}
