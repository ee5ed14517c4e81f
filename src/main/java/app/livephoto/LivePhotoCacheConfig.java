/*
 * Single shared MediaCache for live photos, named livephoto_exo_cache, with a maximum size of
 * 104857600, which is 100 × 1024 × 1024.
 */
package app.livephoto;

import app.cache.MediaCache;

public final class LivePhotoCacheConfig extends MediaCache {
    public static final LivePhotoCacheConfig INSTANCE = new LivePhotoCacheConfig("livephoto_exo_cache", 104857600L);
    public static final int $stable = 8;

    public LivePhotoCacheConfig(String cacheName, long maxCacheSize) {
        super(cacheName, maxCacheSize);
    }
}
