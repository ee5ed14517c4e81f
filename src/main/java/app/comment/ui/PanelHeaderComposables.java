/*
 * Holds one shared composable lambda that draws a single 16 dp tinted icon. The lambda is built
 * once at class load around a PairDispatcher of kind 0. That dispatcher calls back into content
 * and so into contentBody. getLambda hands the same instance to every caller.
 */
package app.comment.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.unit.Dp;

import app.audiocache.UiHelpers;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import icons.AppIcons;
import theme.AppTheme;

public final class PanelHeaderComposables {
    public static final PanelHeaderComposables INSTANCE = new PanelHeaderComposables();
    /**
     * The key given here matches the one passed to traceEventStart in contentBody.
     */
    private static Function2<Composer, Integer, Unit> contentLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(-442063375, false, new PairDispatcher(0));

    public static Unit content(Composer composer, int i) {
        return contentBody(composer, i);
    }

    public static Function2 getLambda() {
        return contentLambda;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private static final Unit contentBody(Composer composer, int i) {
        // When the low two bits of the changed flags equal 2, the first argument is false, which
        // lets the composer skip the body and jump to the group end below.
        if (composer.shouldExecute((i & 3) != 2, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-442063375, i, -1, "com.callelor.moment.home.page.home.comment.ui.widget.ComposableSingletons$PanelHeaderKt.lambda$-442063375.<anonymous> (PanelHeader.kt:57)");
            }
            Painter painterResource = UiHelpers.painterResource(AppIcons.INSTANCE, composer, 0);
            long iconTint = AppTheme.colors(composer, AppTheme.$stable).iconTint;
            // The icon has no content description, is sized to 16 dp on an empty modifier and is
            // tinted with the iconTint color read from the theme above.
            IconKt.Icon_ww6aTOc_3(painterResource, null, SizeKt.size_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(16)), iconTint, composer, Painter.$stable | 0x1b0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            return Unit.INSTANCE;
        }
        // Reached only when the composer chose to skip, so the earlier output for this group is
        // kept.
        composer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
