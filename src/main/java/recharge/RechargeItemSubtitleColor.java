/*
 * A stateless composable lambda that reads the theme's subtitle colour inside its own replace
 * group and returns it. When tracing is on, it also wraps the lookup in trace start and end
 * events. The second argument is the change mask, used only for tracing.
 */
package recharge;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class RechargeItemSubtitleColor implements Function2 {
    public static final RechargeItemSubtitleColor INSTANCE = new RechargeItemSubtitleColor();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Color subtitleColor;
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The group key must stay unique to this lambda, and the start and end calls must pair
        // even when tracing is off, or the composer's group stack goes out of balance.
        composer.startReplaceGroup(-629231929);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-629231929, intValue, -1, "com.callelor.moment.home.page.userprofile.points.recharge.widget.RechargeItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RechargeItem.kt:91)");
        }
        AppTheme appTheme = AppTheme.INSTANCE;
        int i = AppTheme.$stable;
        // getClass only dereferences the singleton, and the colour comes from the static colors
        // call.
        appTheme.getClass();
        subtitleColor = AppTheme.colors(composer, i).getSubtitleColor();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return subtitleColor;
    }
}
