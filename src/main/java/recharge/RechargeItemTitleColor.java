/*
 * Same pattern as the subtitle lambda, but it returns the theme's title colour. It opens a replace
 * group under its own key, emits trace events only while tracing is active, and passes the change
 * mask to tracing alone.
 */
package recharge;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.jvm.functions.Function2;

import theme.AppTheme;

public final class RechargeItemTitleColor implements Function2 {
    public static final RechargeItemTitleColor INSTANCE = new RechargeItemTitleColor();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Color titleColor;
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Start and end must stay paired on every path, and the key must differ from other groups
        // at this position.
        composer.startReplaceGroup(-209112984);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-209112984, intValue, -1, "com.callelor.moment.home.page.userprofile.points.recharge.widget.RechargeItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RechargeItem.kt:88)");
        }
        AppTheme appTheme = AppTheme.INSTANCE;
        int i = AppTheme.$stable;
        appTheme.getClass();
        // The colour is read through the composer, so the lookup takes part in composition.
        titleColor = AppTheme.colors(composer, i).getTitleColor();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return titleColor;
    }
}
