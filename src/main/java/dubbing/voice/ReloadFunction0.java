package dubbing.voice;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Both branches call reload(), so classId never changes behaviour. Every invoke reloads the held
 * VoiceTrialViewModel once.
 */
public final class ReloadFunction0 implements Function0 {
    public final int classId;
    public final VoiceTrialViewModel this$0;

    public ReloadFunction0(VoiceTrialViewModel voiceTrialViewModel, int i) {
        this.classId = i;
        this.this$0 = voiceTrialViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.this$0.reload();
                return Unit.INSTANCE;
            default:
                this.this$0.reload();
                return Unit.INSTANCE;
        }
    }
}
