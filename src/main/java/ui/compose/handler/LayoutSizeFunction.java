/*
 * Routes a measured size, position or text layout into one shared MutableIntState through the
 * handler that kind picks. Most kinds expect an IntSize. Kind 1 takes LayoutCoordinates and kind 2
 * a TextLayoutResult. The handler decides which number to store, so one state instance should be
 * tied to one kind.
 */
package ui.compose.handler;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.unit.IntSize;

import kotlin.jvm.functions.Function1;

import zendario.velronix.VelroNixScreenKt;

import app.aichat.ChatInputBigCardKt;

import app.zendario.enrich.StoryModifyViewKt;

import mellazo.typing.TypingTextKt;

import app.character.CharacterBigCardSection;

import app.imagegen.GeneratedAiChatImageSection;

import app.profile.UserProfileScreenKt;

import app.voice.CustomVoiceMenuOverlayKt;

public final class LayoutSizeFunction implements Function1 {
    public final int kind;
    public final MutableIntState sizeState;

    public LayoutSizeFunction(int kind, MutableIntState sizeState) {
        this.kind = kind;
        this.sizeState = sizeState;
    }

    @Override
    public final Object invoke(Object obj) {
        MutableIntState mutableIntState = this.sizeState;
        // A wrong obj type for the kind throws ClassCastException on the first layout callback.
        switch (this.kind) {
            case 0:
                return TopControlPageCard.onUpliftSizeChanged(mutableIntState, (IntSize) obj);
            case 1:
                return CustomVoiceMenuOverlayKt.onMenuPositioned(mutableIntState, (LayoutCoordinates) obj);
            case 2:
                return VelroNixScreenKt.updateTextLineCount(mutableIntState, (TextLayoutResult) obj);
            case 3:
                return CharacterBigCardSection.onSizeChanged(mutableIntState, (IntSize) obj);
            case 4:
                return ChatInputBigCardKt.onInputSizeChanged(mutableIntState, (IntSize) obj);
            case 5:
                return GeneratedAiChatImageSection.onReferImageGridSized(mutableIntState, (IntSize) obj);
            case 6:
                return TypingTextKt.onTypingSizeChanged(mutableIntState, (IntSize) obj);
            case 7:
                return StoryModifyViewKt.updateEditorWidth(mutableIntState, (IntSize) obj);
            default:
                // Kind 8 and any other unlisted or negative kind end here and expect an IntSize.
                return UserProfileScreenKt.storeGridSize(mutableIntState, (IntSize) obj);
        }
    }
}
