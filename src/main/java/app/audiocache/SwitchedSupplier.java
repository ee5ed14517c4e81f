package app.audiocache;

import kotlin.jvm.functions.Function0;

public final class SwitchedSupplier implements Function0 {
    public final int switching_field;
    public final AudioCacheManager manager;

    public SwitchedSupplier(AudioCacheManager audioCacheManager, int i) {
        this.switching_field = i;
        this.manager = audioCacheManager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // 0 runs singleInstance_delegate$lambda$0. Any other value runs
        // cacheDir_delegate$lambda$0, both on the same manager.
        switch (this.switching_field) {
            case 0:
                return AudioCacheManager.singleInstance_delegate$lambda$0(this.manager);
            default:
                return AudioCacheManager.cacheDir_delegate$lambda$0(this.manager);
        }
    }
}
