/*
 * Composable lambda that returns the theme's hint color. invoke casts its arguments to the
 * Composer and the changed-flags int, opens a replace group, reads AppTheme.colors and closes the
 * group. The trace start and end calls run only while a trace is in progress.
 */
package addstory;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class AddStoryColorProvider implements Function2 {

    public static final AddStoryColorProvider INSTANCE = new AddStoryColorProvider();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        // The same key goes to traceEventStart, and endReplaceGroup must run before returning so
        // the composer's group nesting stays balanced.
        composer.startReplaceGroup(1265359505);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1265359505, i, -1, "com.callelor.moment.home.page.zendario.uplift.addstory.AddStorySmallView.<anonymous>.<anonymous>.<anonymous> (AddStorySmallView.kt:117)");
        }

        int stable = AppTheme.$stable;
        Color color = AppTheme.colors(composer, stable).getHintColor();

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return color;
    }
}
