/*
 * Keeps one composable lambda, created when the class loads under key 1374663995, and getLambda
 * returns that same instance on every call. content calls the rendering method directly. That
 * method, traced under the same key, shows the common load-failed string at 15 sp in the theme's
 * error color.
 */
package customstyle.widget;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.unit.TextUnitKt;

import com.callelor.moment.common.CommonStrings;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.ComposableSingletonLambda;

import theme.AppTheme;

public final class CustomStyleSingletons {
    public static final CustomStyleSingletons INSTANCE = new CustomStyleSingletons();
    private static Function2<Composer, Integer, Unit> loadFailedLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(1374663995, false, new ComposableSingletonLambda(13));

    public static Unit content(Composer composer, int i) {
        return renderLoadFailedText(composer, i);
    }

    public static Function2 getLambda() {
        return loadFailedLambda;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit renderLoadFailedText(Composer composer, int i) {
        // Bits 0 and 1 of i carry the caller's change state. With i = 0 or 1 the first argument is
        // true and the text is emitted. With i = 2 the composer may skip the group if nothing else
        // forces it to run.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1374663995, i, -1, "com.callelor.moment.home.page.zendario.customstyle.widget.ComposableSingletons$CustomStyleDetailScreenKt.lambda$1374663995.<anonymous> (CustomStyleDetailScreen.kt:207)");
            }
            // Resolved inside the composition from the current resources.
            String text = StringResources_androidKt.stringResource(CommonStrings.common_load_failed, composer, 0);
            long fontSize = TextUnitKt.getSp(15);
            AppTheme appTheme = AppTheme.INSTANCE;
            int stable = AppTheme.$stable;
            // Only the error color comes from the theme, read through the composer with AppTheme's
            // stability flag.
            appTheme.getClass();
            TextKt.Text_Nvy7gAk(text, null, AppTheme.getColors(composer, stable).error, null, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 24576, 0, 262122);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves whatever the previous composition emitted for this group in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
