/*
 * Draws a circular exit icon as a restartable composable. The caller passes change flags and a
 * defaults mask; the body is skipped when nothing changed, and a restart object is registered so
 * the runtime can call the button again. updateDirectExitButtonScope is the re-entry point used
 * for that re-run.
 */
package zendario.widget;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;

import icons.AppIcons;
import theme.AppTheme;

/* compiled from: ZendaRioDirectExitButton.kt */
public abstract class DirectExitButtonKt {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public static final void ZendaRioDirectExitButton(Modifier modifier, Composer composer, int i, int i2) {
        int i3;
        Composer composer2 = composer.startRestartGroup(-983306867);
        // Bit 0 of i2 set means the caller left modifier at its default.
        int i4 = i2 & 1;
        if (i4 != 0) {
            // A defaulted modifier is reported as static (bits 6), so it never counts as changed.
            i3 = i | 6;
        } else if ((i & 6) == 0) {
            // The caller gave no change state, so ask the composer: 4 means changed and 2 means
            // the same as last time. For example, i = 0 with an unchanged modifier gives i3 = 2.
            i3 = i | (composer2.changed(modifier) ? 4 : 2);
        } else {
            i3 = i;
        }
        // With i3 = 2 the first test is false and bit 0 is clear, so the body may be skipped; any
        // other low bits, or bit 0 set, run it.
        if (composer2.shouldExecute((i3 & 3) != 2, i3 & 1)) {
            if (i4 != 0) {
                // The default is applied only inside the executing branch, after the flags above
                // were computed from the caller's value.
                modifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-983306867, i3, -1, "com.callelor.moment.home.page.zendario.widget.ZendaRioDirectExitButton (ZendaRioDirectExitButton.kt:19)");
            }
            Painter directExitIconPainter = PainterResources_androidKt.painterResource(AppIcons.getDirectExitIcon(), composer2, 0);
            // Modifier order matters: size 36 dp, then the circular background fills that area,
            // then 8 dp padding insets the icon, so it draws in 36 - 2 × 8 = 20 dp.
            Modifier sizedModifier = SizeKt.size_3ABfNKs(modifier, Dp.constructor_impl(36));
            final int i5 = AppTheme.$stable;
            // A null content description leaves the icon without an accessibility label.
            ImageKt.Image(directExitIconPainter, null, PaddingKt.padding_3ABfNKs(BackgroundKt.background_bw27NRU(sizedModifier, AppTheme.getColors(composer2, i5).iconBackground, RoundedCornerShapeKt.getCircleShape()), Dp.constructor_impl(8)), Alignment.Companion.getTopStart(), null, 0.0f, null, composer2, Painter.$stable | 0xc30, 112);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Nothing changed, so the composer reuses the group's previous output.
            composer2.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer2.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart object holds modifier, i, i2 and 4, so a later re-run gets the same
            // inputs.
            endRestartGroup.updateScope(new androidx.compose.foundation.text.bbb_2(modifier, i, i2, 4));
        }
    }

    private static final Unit restartZendaRioDirectExitButton(Modifier modifier, int i, int i2, Composer composer, int i3) {
        // Setting bit 0 through updateChangedFlags forces the re-run to execute instead of
        // skipping.
        ZendaRioDirectExitButton(modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i | 1), i2);
        return Unit.INSTANCE;
    }

    public static Unit updateDirectExitButtonScope(Modifier modifier, int i, int i2, Composer composer, int i3) {
        return restartZendaRioDirectExitButton(modifier, i, i2, composer, i3);
    }
}
