/*
 * One Function1 class serves several unrelated call sites: the type code picks which top-level
 * function receives the three captured values plus the invocation argument. Callers must supply f1
 * to f3 of the types that the chosen branch casts to, or invoke throws ClassCastException.
 */
package app.lazy;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import app.analytics2.PageTracker;

import app.settingsui.SettingsGroupScope;

import meme.MemeScreenKt;

import notification.NotificationCenterScreenKt;

import notification.NotificationViewModel;

import settings.SettingScreenKt;

import points.PointsDetailOverlayKt;

import points.FeedState;

// Shared Function1 whose body is chosen by type, using up to three captured values.
public final class ScopeEffect implements Function1 {
    /**
     * Values 0 to 3 select a specific branch, and any other value falls through to the points-page
     * renderer.
     */
    public final int type;
    public final Object f1;
    public final Object f2;
    public final Object f3;


    public ScopeEffect(Object f1, Object f2, Object f3, int type) {
        this.type = type;
        this.f1 = f1;
        this.f2 = f2;
        this.f3 = f3;
    }


    @Override
    public final Object invoke(Object p0) {
        switch (this.type) {
            case 0:
                Function2 content = (Function2) this.f2;
                NavEntryInfo info = (NavEntryInfo) this.f3;
                // In case 0 the argument is the DisposableEffectScope, and f1 is passed on without
                // a cast.
                DisposableEffectScope scope = (DisposableEffectScope) p0;

                return OverlayManagerKt.overlayDisposableEffect(this.f1, content, info, scope);
            case 1:
                return MemeScreenKt.populateGrid((State) this.f1, (PageTracker) this.f2, (Function1) this.f3, (LazyStaggeredGridScope) p0);
            case 2:
                return NotificationCenterScreenKt.addNotificationItems((State) this.f1, (Density) this.f2, (NotificationViewModel) this.f3, (LazyListScope) p0);
            case 3:
                return SettingScreenKt.addCooperationGroup((PageTracker) this.f1, (Function0) this.f2, (Function0) this.f3, (SettingsGroupScope) p0);
            default:
                // The default branch expects p0 to be a page index as an Integer, used together
                // with the captured coroutine scope, feed state and pager state.
                return PointsDetailOverlayKt.renderPointPageAt((CoroutineScope) this.f1, (FeedState) this.f2, (PagerState) this.f3, (Integer) p0);
        }
    }
}
