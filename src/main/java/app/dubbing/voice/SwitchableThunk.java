/*
 * Deferred action bound to a VoicePageViewModel, where the fixed kind picks which VoicePageContent
 * call runs when invoked.
 */
package app.dubbing.voice;

import kotlin.jvm.functions.Function0;

public final class SwitchableThunk implements Function0 {
    public final int kind;
    public final VoicePageViewModel owner;

    public SwitchableThunk(VoicePageViewModel voicePageViewModel, int i) {
        this.kind = i;
        this.owner = voicePageViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kind 0 refreshes the voices; every other kind value, including negatives, loads more.
        switch (this.kind) {
            case 0:
                return VoicePageContent.refreshVoices(this.owner);
            default:
                return VoicePageContent.loadMore(this.owner);
        }
    }
}
