/*
 * Compose restart callback that re-runs one of two share-channel check composables for a captured
 * ShareChannel. kind 0 calls wechatShareIconCheck, any other value calls noShareCheck, each with
 * p1 as the Composer and p2 as the boxed change flags.
 */
package zendario.widget;

import androidx.compose.runtime.Composer;

import zendario.state.ShareChannel;

import kotlin.jvm.functions.Function2;

public final class PreviewStateLambda implements Function2 {
    public final int kind;
    public final ShareChannel state;

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return PublishSettingsWidgetsKt.wechatShareIconCheck(this.state, (Composer) p1, (Integer) p2);
            default:
                return PublishSettingsWidgetsKt.noShareCheck(this.state, (Composer) p1, (Integer) p2);
        }
    }

    public PreviewStateLambda(ShareChannel state, int kind) {
        this.kind = kind;
        this.state = state;
    }
}
