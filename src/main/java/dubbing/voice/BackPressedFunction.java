package dubbing.voice;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Forwards a back press to the dispatcher of the held reference.
 */
public final class BackPressedFunction implements Function0 {
    public final int classId;
    public final ComponentActivity activity;

    public BackPressedFunction(ComponentActivity componentActivityRef, int i) {
        this.classId = i;
        this.activity = componentActivityRef;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // All three branches do the same thing, so classId has no effect. If the held reference is
        // null, or it returns a null dispatcher, nothing is called and Unit is still returned.
        // Otherwise onBackPressed runs once on the dispatcher per invoke.
        switch (this.classId) {
            case 0:
                ComponentActivity componentActivityRef = this.activity;
                if (componentActivityRef != null) {
                    OnBackPressedDispatcher onBackPressedDispatcher = componentActivityRef.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher != null) {
                        onBackPressedDispatcher.onBackPressed();
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ComponentActivity componentActivityRef2 = this.activity;
                if (componentActivityRef2 != null) {
                    OnBackPressedDispatcher onBackPressedDispatcher2 = componentActivityRef2.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher2 != null) {
                        onBackPressedDispatcher2.onBackPressed();
                    }
                }
                return Unit.INSTANCE;
            default:
                ComponentActivity componentActivityRef3 = this.activity;
                if (componentActivityRef3 != null) {
                    OnBackPressedDispatcher onBackPressedDispatcher3 = componentActivityRef3.getOnBackPressedDispatcher();
                    if (onBackPressedDispatcher3 != null) {
                        onBackPressedDispatcher3.onBackPressed();
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
