/*
 * Packs two download callbacks into one Function1 class, with the choice fixed by switching_field
 * at construction. Case 0 reports a Float progress value, and any other value stores the given
 * Call as the current one. Both go through DownloadCallbacks on the same DownloadState.
 */
package app.audiocache;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;

public final class SwitchedFunction1 implements Function1 {
    public final int switching_field;
    public final AudioCacheManager.DownloadState downloadState;

    public SwitchedFunction1(AudioCacheManager.DownloadState downloadState, int i) {
        this.switching_field = i;
        this.downloadState = downloadState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                // The argument is cast straight to Float, so case 0 throws ClassCastException for
                // any other type.
                float fFloatValue = ((Float) obj).floatValue();
                return DownloadCallbacks.notifyProgress(this.downloadState, fFloatValue);
            default:
                return DownloadCallbacks.setCurrentCall(this.downloadState, (Call) obj);
        }
    }
}
