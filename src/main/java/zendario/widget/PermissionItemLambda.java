/*
 * Compose restart callback that re-runs one of two permission check composables for a captured
 * PermissionLevel. kind 0 calls visibilityPublicCheck, any other value calls friendsOnlyCheck,
 * with p1 as the Composer and p2 as the boxed change flags.
 */
package zendario.widget;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class PermissionItemLambda implements Function2 {

    public final PermissionLevel level;
    public final int kind;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return PublishSettingsWidgetsKt.visibilityPublicCheck(this.level, (Composer) p1, (Integer) p2);
            default:
                return PublishSettingsWidgetsKt.friendsOnlyCheck(this.level, (Composer) p1, (Integer) p2);
        }
    }

    public PermissionItemLambda(PermissionLevel level, int kind) {
        this.kind = kind;
        this.level = level;
    }
}
