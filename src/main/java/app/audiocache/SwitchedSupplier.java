/*
 * Lets one Function0 class supply either the LRU cache or the cache directory of an
 * AudioCacheManager, chosen by switching_field at construction. The class keeps no result between
 * calls, so each invoke calls the manager's helper again.
 */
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
        // 0 runs lruCacheOf. Any other value runs
        // cacheDirOf, both on the same manager.
        switch (this.switching_field) {
            case 0:
                return AudioCacheManager.lruCacheOf(this.manager);
            default:
                return AudioCacheManager.cacheDirOf(this.manager);
        }
    }
}
