/*
 * Adapts a one-argument Function1 to four handlers, for drag pointer changes, voice-list
 * population, chat text edits and image load states. The captured values are held in six Object
 * slots. Each constructor places its values in slots that match the casts for its kind. A mismatch
 * between constructor and case throws only when invoke runs.
 */
package ui.compose.handler;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.compose.ui.unit.Density;

import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.aichat.ChatEvent;
import app.aichat.ChatInputBigCardKt;
import app.dubbing.voice.VoicePageContent;
import app.feed.gesture.BaseImagePiP;

import dubbing.voice.VoiceTrialViewModel;

import selection.VoiceSelection;

public final class GestureLambdaFunction implements Function1 {
    public final int kind;
    /**
     * The slot names fit kind 0 only. Other kinds put unrelated values in them, so check the
     * constructor for a kind before reading a slot.
     */
    public final Object pair;
    public final Object stateOne;
    public final Object callbackOne;
    public final Object dragState;
    public final Object startState;
    public final Object densityArg;

    /**
     * This constructor serves kinds 0 and 1. Kind 0 casts the last two State slots to
     * MutableFloatState, so they must be float states for that kind.
     */
    public GestureLambdaFunction(Object pair, Object stateOne, Object callbackOne, Object dragState, State startState, State densityArg, int kind) {
        this.kind = kind;
        this.pair = pair;
        this.stateOne = stateOne;
        this.callbackOne = callbackOne;
        this.dragState = dragState;
        this.startState = startState;
        this.densityArg = densityArg;
    }

    /**
     * Fixes kind 3. thumbUrl goes into pair, loadedState into stateOne, onImageSuccess into
     * dragState, fallbackUrl into startState and sizeState into densityArg. The default case reads
     * them back in that layout.
     */
    public GestureLambdaFunction(String thumbUrl, Function1 updateSize,
                                 Function2 onImageSuccess, String fallbackUrl, MutableIntState sizeState, MutableState loadedState) {
        this.kind = 3;
        this.pair = thumbUrl;
        this.callbackOne = updateSize;
        this.dragState = onImageSuccess;
        this.startState = fallbackUrl;
        this.densityArg = sizeState;
        this.stateOne = loadedState;
    }

    /**
     * Fixes kind 2. The CoroutineScope goes into dragState and the ScrollState into startState.
     * These slot names are unrelated to these values.
     */
    public GestureLambdaFunction(ChatEvent chatState, CoroutineScope coroutineScope,
                                 MutableState textFieldValueState, MutableState showSendButton,
                                 ScrollState scrollState, Density density) {
        this.kind = 2;
        this.pair = chatState;
        this.dragState = coroutineScope;
        this.stateOne = textFieldValueState;
        this.callbackOne = showSendButton;
        this.startState = scrollState;
        this.densityArg = density;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // obj is the PointerInputChange of the current event. The three float states are
                // handed over so the drag handler can read and update them.
                return DragGestureLambda.handlePointerChange((Pair) this.pair, (MutableState) this.stateOne, (MutableState) this.callbackOne, (MutableFloatState) this.dragState, (MutableFloatState) this.startState, (MutableFloatState) this.densityArg, (PointerInputChange) obj);
            case 1:
                // obj is the LazyListScope, so this instance works as a LazyColumn-style content
                // block that adds the voice items.
                return VoicePageContent.populateVoiceItems((List) this.pair, (Set) this.stateOne, (VoiceTrialViewModel) this.callbackOne, (VoiceSelection) this.dragState, (State) this.startState, (State) this.densityArg, (LazyListScope) obj);
            case 2:
                // obj is the new TextFieldValue on each edit.
                return ChatInputBigCardKt.onTextFieldValueChange((ChatEvent) this.pair, (CoroutineScope) this.dragState, (MutableState) this.stateOne, (MutableState) this.callbackOne, (ScrollState) this.startState, (Density) this.densityArg, (TextFieldValue) obj);
            // Kind 3 and any unlisted kind end here, so obj must be a AsyncImagePainter.State.
            default:
                return BaseImagePiP.onImageStateChanged((String) this.pair, (Function1) this.callbackOne, (Function2) this.dragState, (String) this.startState, (MutableIntState) this.densityArg, (MutableState) this.stateOne, (coil3.compose.AsyncImagePainter.State) obj);
        }
    }
}
