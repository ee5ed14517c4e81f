package dubbing.voice;

import bbb.blm_2;
import bbb.bml_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forwards a back press to the dispatcher of the held reference.
 */
public final class BackPressedFunction implements Function0 {
    public final int classId;
    public final bml_2 $this_with;

    public BackPressedFunction(bml_2 componentActivityRef, int i) {
        this.classId = i;
        this.$this_with = componentActivityRef;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All three branches do the same thing, so classId has no effect. If the held reference is
        // null, or it returns a null dispatcher, nothing is called and Unit is still returned.
        // Otherwise bbjn runs once on the dispatcher per invoke.
        switch (this.classId) {
            case 0:
                bml_2 componentActivityRef = this.$this_with;
                if (componentActivityRef != null) {
                    blm_2 onBackPressedDispatcher = componentActivityRef.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher != null) {
                        onBackPressedDispatcher.bbjn();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                bml_2 componentActivityRef2 = this.$this_with;
                if (componentActivityRef2 != null) {
                    blm_2 onBackPressedDispatcher2 = componentActivityRef2.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher2 != null) {
                        onBackPressedDispatcher2.bbjn();
                    }
                }
                return Unit.INSTANCE;
            default:
                bml_2 componentActivityRef3 = this.$this_with;
                if (componentActivityRef3 != null) {
                    blm_2 onBackPressedDispatcher3 = componentActivityRef3.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher3 != null) {
                        onBackPressedDispatcher3.bbjn();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
