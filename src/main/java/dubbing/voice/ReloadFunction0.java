/*
 * No-argument function that calls reload on the held VoiceTrialViewModel and returns Unit.
 */
package dubbing.voice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReloadFunction0 implements Function0 {
    public final int classId;
    public final VoiceTrialViewModel viewModel;

    public ReloadFunction0(VoiceTrialViewModel voiceTrialViewModel, int i) {
        this.classId = i;
        this.viewModel = voiceTrialViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches call reload once and return Unit, so any classId value gives the same
        // result.
        switch (this.classId) {
            case 0:
                this.viewModel.reload();
                return Unit.INSTANCE;
            default:
                this.viewModel.reload();
                return Unit.INSTANCE;
        }
    }
}
