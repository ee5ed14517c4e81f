/*
 * Adapts a Compose pointer-input block into a press-to-record gesture loop. On each call it hands
 * a new PressToRecordGesture to awaitEachGesture, which runs that block once per gesture. The
 * block is built from the captured view model, haptics, coroutine scope, long-press callback and
 * three caller-owned MutableState flags. Because pressed, recording and canceling are shared
 * objects, UI that reads them sees the gesture's changes.
 */
package app.recording;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import app.valnetro.CloneVoiceViewModel;

public final class RecordGestureHandler implements PointerInputEventHandler {
   public final CloneVoiceViewModel viewModel;
   public final HapticFeedback haptics;
   public final CoroutineScope scope;
   public final Function0 onLongPress;
   public final MutableState pressed;
   public final MutableState recording;
   public final MutableState canceling;

   public RecordGestureHandler(CloneVoiceViewModel viewModel, HapticFeedback haptics, CoroutineScope scope, Function0 onLongPress, MutableState pressed, MutableState recording, MutableState canceling) {
      this.viewModel = viewModel;
      this.haptics = haptics;
      this.scope = scope;
      this.onLongPress = onLongPress;
      this.pressed = pressed;
      this.recording = recording;
      this.canceling = canceling;
   }

   @Override
   public final Object invoke(PointerInputScope pointerInputScope, Continuation<? super Unit> continuation) {
      // A new gesture block is built on every call, so this handler keeps no gesture state between
      // invocations beyond the shared MutableState objects.
      MutableState canceling = this.canceling;
      CloneVoiceViewModel viewModel = this.viewModel;
      HapticFeedback haptics = this.haptics;
      CoroutineScope scope = this.scope;
      Function0 onLongPress = this.onLongPress;
      MutableState pressed = this.pressed;
      MutableState recording = this.recording;
      Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, new PressToRecordGesture(viewModel, haptics, scope, onLongPress, pressed, recording, canceling, (Continuation)null), continuation);
      // If awaitEachGesture suspends, the COROUTINE_SUSPENDED marker must be passed up unchanged;
      // otherwise Unit becomes the result of this suspend call.
      return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
   }
}
