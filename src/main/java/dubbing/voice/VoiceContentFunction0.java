/*
 * No-argument function that, by classId, calls one of two clone-dialog handlers with the held view
 * model and returns its result.
 */
package dubbing.voice;

import kotlin.jvm.functions.Function0;

public final class VoiceContentFunction0 implements Function0 {
    public final VoiceTrialViewModel owner;

    public final int classId;

    public VoiceContentFunction0(VoiceTrialViewModel voiceTrialViewModel, int classId) {
        this.classId = classId;
        this.owner = voiceTrialViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // 0 calls onCloneDialogDismiss. Any other value, including negative ones, calls
        // onCloneDialogCancel.
        switch (this.classId) {
            case 0:
                return VoiceContentKt.onCloneDialogDismiss(this.owner);
            default:
                return VoiceContentKt.onCloneDialogCancel(this.owner);
        }
    }
}
