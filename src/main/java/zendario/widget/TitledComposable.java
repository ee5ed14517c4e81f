/*
 * Captures a modifier, a title, a subtitle, a click callback and two flag ints so a composable can
 * be re-run later with a Composer and an int. Variant 0 re-runs the titled item, and any other
 * variant re-runs the QuateVikTag item, with the same values.
 */
package zendario.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitledComposable implements Function2 {
    public final int variant;
    public final Modifier modifier;
    public final String title;
    public final String subtitle;
    public final Function0 onClick;
    public final int changed;
    public final int defaults;

    /**
     * i is stored as the changed flags, i2 as the defaults mask, and i3 as the variant.
     */
    public TitledComposable(Modifier modifier, String str, String str2, Function0 function0, int i, int i2, int i3) {
        this.variant = i3;
        this.modifier = modifier;
        this.title = str;
        this.subtitle = str2;
        this.onClick = function0;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0:
                return TitledComposableKt.updateTitledScope(this.modifier, this.title, this.subtitle, this.onClick, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                return QuateVikTagComposables.updateQuateVikTagItem(this.modifier, this.title, this.subtitle, this.onClick, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
