/*
 * A three-argument function object whose kind, fixed at construction, picks which of six static
 * functions receives the stored two-argument content together with the call's own arguments. Kind
 * 0 hands a theme scope, a composer and an int to ThemedContentKt.themedContent. Kinds 1 to 4 and
 * every other value hand a Modifier, a composer and an int to the AboutScreenKt slot functions.
 */
package app.common.adapters;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.theme.AppThemeScope;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import settings.AboutScreenKt;

public final class ComposableLambdaAdapter implements Function3 {

    /**
     * Selects the branch in invoke. Values 0 to 4 each have their own target, and any other value,
     * negative ones included, falls through to actionSlot.
     */
    public final int kind;

    /**
     * Passed unchanged as an argument to whichever target runs; invoke never calls it directly.
     */
    public final Function2 content;

    public ComposableLambdaAdapter(int i, Function2 function2) {
        this.kind = i;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        Function2 body = this.content;
        switch (kind) {
            case 0: {
                AppThemeScope scope = (AppThemeScope) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return ThemedContentKt.themedContent(body, scope, composer, intValue);
            }
            case 1: {
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return AboutScreenKt.headerSlot(modifier, body, composer, intValue);
            }
            case 2: {
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return AboutScreenKt.titleSlot(modifier, body, composer, intValue);
            }
            case 3: {
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return AboutScreenKt.bodySlot(modifier, body, composer, intValue);
            }
            case 4: {
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return AboutScreenKt.footerSlot(modifier, body, composer, intValue);
            }
            // Covers kind 5 and anything outside 0 to 4; for example, kind 9 also ends in
            // actionSlot.
            default: {
                Modifier modifier = (Modifier) p1;
                Composer composer = (Composer) p2;
                int intValue = (Integer) p3;
                return AboutScreenKt.actionSlot(modifier, body, composer, intValue);
            }
        }
    }
}
