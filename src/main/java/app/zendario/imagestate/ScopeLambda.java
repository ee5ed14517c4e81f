/*
 * Three-argument composable adapter called with a scope object, a Composer and a boxed int.
 * Variant 0 calls NoImageSelectionItem, with the target an ImageSource and the scope a
 * LazyItemScope. Variant 1 calls LoadingOverlayCard, with the target a String and the scope a
 * BoxScope. Any other value calls SplashPage, with the target a State and the scope an
 * AppThemeScope; the captured flag and action go to each.
 */
package app.zendario.imagestate;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import app.lazy.LoadingOverlayKt;
import app.splash.SplashScreenKt;
import app.theme.AppThemeScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ScopeLambda implements Function3 {
    public final boolean flag;
    public final Function0 action;
    public final Object target;
    public final int variant;

    public ScopeLambda(Object target, boolean flag, Function0 action, int variant) {
        this.variant = variant;
        this.target = target;
        this.flag = flag;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                return ModifyRoleScreenKt.NoImageSelectionItem((ImageSource) this.target, this.flag, this.action, (LazyItemScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            case 1:
                return LoadingOverlayKt.LoadingOverlayCard((String) this.target, this.flag, this.action, (BoxScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                // SplashPage takes flag and action before the State target, unlike the other two
                // calls.
                return SplashScreenKt.SplashPage(this.flag, this.action, (State) this.target, (AppThemeScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }

    /**
     * Shortcut for the SplashPage case: the variant is fixed at 2 and the state becomes the
     * target.
     */
    public ScopeLambda(boolean flag, Function0 action, State state) {
        this.variant = 2;
        this.flag = flag;
        this.action = action;
        this.target = state;
    }
}
