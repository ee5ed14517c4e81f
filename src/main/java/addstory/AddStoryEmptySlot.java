/*
 * Composable lambda with an empty body: it opens and closes a replace group, traces only while
 * tracing is on, and returns null, so the slot it fills draws nothing.
 */
package addstory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;

public final class AddStoryEmptySlot implements Function2 {

    public static final AddStoryEmptySlot INSTANCE = new AddStoryEmptySlot();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(384810864);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(384810864, i, -1, "com.callelor.moment.home.page.zendario.uplift.addstory.AddStorySmallView.<anonymous>.<anonymous>.<anonymous> (AddStorySmallView.kt:118)");
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        // The group is closed even though nothing was emitted, keeping start and end calls paired
        // for the composer.
        composer.endReplaceGroup();
        return null;
    }
}
