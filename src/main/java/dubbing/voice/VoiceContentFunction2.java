package dubbing.voice;

import androidx.compose.runtime.Composer;

import com.callelor.moment.common.bean.dubbing.DubbingCharacter;

import java.util.Set;

import kotlin.jvm.functions.Function2;

import app.zendario.ZendaRioViewModel;

/**
 * Two-argument composable-style function. It takes a Composer and an integer flag and forwards
 * them, together with seven values captured at construction, to recomposeVoiceContent or
 * updateVoiceContent. That handler's result is returned.
 */
public final class VoiceContentFunction2 implements Function2 {
    public final DubbingCharacter character;
    public final ZendaRioViewModel voice;
    public final int index;
    public final int groupIndex;
    public final int itemIndex;
    /**
     * The set captured at construction and passed to the handler as is.
     */
    public final Set selected;
    public final VoiceTrialViewModel viewModel;

    public final int classId;

    /**
     * The first seven arguments are in the order the handlers take them, with classId last. i
     * becomes groupIndex and i2 becomes itemIndex.
     */
    public VoiceContentFunction2(DubbingCharacter character, int index, VoiceTrialViewModel voiceTrialViewModel, ZendaRioViewModel voice, Set set, int i, int i2, int classId) {
        this.classId = classId;
        this.character = character;
        this.index = index;
        this.viewModel = voiceTrialViewModel;
        this.voice = voice;
        this.selected = set;
        this.groupIndex = i;
        this.itemIndex = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Composer composer = (Composer) obj;
        // obj2 must be a non-null Integer. A null value throws NullPointerException on unboxing,
        // and any other type fails the cast.
        int intValue = (Integer) obj2;
        // 0 calls recomposeVoiceContent. Any other classId calls updateVoiceContent with the same
        // arguments.
        switch (i) {
            case 0:
                return VoiceContentKt.recomposeVoiceContent(this.character, this.index, this.viewModel, this.voice, this.selected, this.groupIndex, this.itemIndex, composer, intValue);
            default:
                return VoiceContentKt.updateVoiceContent(this.character, this.index, this.viewModel, this.voice, this.selected, this.groupIndex, this.itemIndex, composer, intValue);
        }
    }
}
