/*
 * Singleton holder for one composable lambda created when the class loads and shared through
 * getLambda. It also holds a private composable body that records only trace events, reachable
 * through invokeEmptyContent. Both return Unit.
 */
package dubbing.voice;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VoiceContentSingletons {
    public static final VoiceContentSingletons INSTANCE = new VoiceContentSingletons();

    /**
     * Built once during static initialisation with composableLambdaInstance. Its key matches the
     * one passed to traceEventStart below.
     */
    private static Function2<Composer, Integer, Unit> emptyContentLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-1270376696,
            false, new kotlinx.coroutines.channels.ComposableSingletonLambda(9));

    /**
     * Static entry point to the private emptyContent body.
     */
    public static Unit invokeEmptyContent(Composer composer, int i) {
        return emptyContent(composer, i);
    }

    /**
     * Returns the same instance on every call.
     */
    public static Function2 getLambda() {
        return emptyContentLambda;
    }

    // 空内容，仅记录组合追踪事件
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit emptyContent(Composer composer, int i) {
        // (i & 3) != 2 is passed as whether the body must run, with i & 1 passed alongside.
        // Example: i = 2 gives false and 0, while i = 3 gives true and 1.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            // Each trace call checks isTraceInProgress on its own, so outside a trace the executed
            // path does nothing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1270376696, i, -1, "com.callelor.moment.home.page.zendario.audio.voice.ComposableSingletons$VoiceContentKt.lambda$-1270376696.<anonymous> (VoiceContent.kt:177)");
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When the composer declines to run the body, the group is skipped.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
