/*
 * Lazy initializer that, when invoked, returns either the cache or the cache data source factory
 * of the held MediaCache, chosen by the mode set at construction.
 */
package app.cache;

import kotlin.jvm.functions.Function0;

public final class CacheInitializer implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only 0 selects getCache; any other mode, such as 1 or 7, falls through to the data
        // source factory.
        switch (this.mode) {
            case 0:
                return MediaCache.getCache(this.source);
            default:
                return MediaCache.getCacheDataSourceFactory(this.source);
        }
    }

    public CacheInitializer(MediaCache mediaCache, int i) {
        this.mode = i;
        this.source = mediaCache;
    }

    public final MediaCache source;

    public final int mode;
}
