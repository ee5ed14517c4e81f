/*
 * Adapts a three-argument function into composable item calls. invoke() unpacks a Modifier, a
 * Composer and Integer flags and passes them, with the stored PageTracker and action, to the
 * business or join-us item in SettingScreenKt.
 */
package settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import app.analytics2.PageTracker;

public final class ComposeContentLambda implements Function3 {
    public final int classId;
    public final PageTracker source;
    public final Function0 action;

    public ComposeContentLambda(PageTracker pageTracker, Function0 function0, int classId) {
        this.classId = classId;
        this.source = pageTracker;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0:
                return SettingScreenKt.BusinessItem(this.source, this.action, (Modifier) obj, (Composer) obj2, ((Integer) obj3).intValue());
            // Every id except 0 renders JoinUsItem. obj3 must be a non-null Integer, because
            // intValue() unboxes it.
            default:
                return SettingScreenKt.JoinUsItem(this.source, this.action, (Modifier) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
