/*
 * Zero-argument action bound to a ZenroBexViewModel whose kind, fixed at construction, selects one
 * of eleven screen actions such as skipping or changing a question, picking images, submitting,
 * switching input mode, clearing text and starting or stopping recording.
 */
package zenrobex;

import kotlin.jvm.functions.Function0;

public final class ActionDispatcher implements Function0 {
    public final int kind;
    public final ZenroBexViewModel source;

    public ActionDispatcher(ZenroBexViewModel zenroBexViewModel, int i) {
        this.kind = i;
        this.source = zenroBexViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 through 9 each map to one ZenroBexKt function; any other value, including
        // negatives, falls to launchAlbumPicker, so a mistyped kind silently opens the album
        // picker rather than failing.
        switch (this.kind) {
            case 0:
                return ZenroBexKt.skipQuestion(this.source);
            case 1:
                return ZenroBexKt.requestChangeQuestion(this.source);
            case 2:
                return ZenroBexKt.checkStoragePermissionAndPick(this.source);
            case 3:
                return ZenroBexKt.confirmAndSubmit(this.source);
            case 4:
                return ZenroBexKt.trackHelpClick(this.source);
            case 5:
                return ZenroBexKt.switchToKeyboardInput(this.source);
            case 6:
                return ZenroBexKt.switchToVoiceInput(this.source);
            case 7:
                return ZenroBexKt.clearInputText(this.source);
            case 8:
                return ZenroBexKt.startRecording(this.source);
            case 9:
                return ZenroBexKt.stopRecording(this.source);
            default:
                return ZenroBexViewModel.launchAlbumPicker(this.source);
        }
    }
}
