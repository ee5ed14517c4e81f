/*
 * Builds feed deep links by joining the current flavor's deep-link scheme with a fixed path; the
 * scheme is read again on every call.
 */
package app.deeplink2;

import android.support.v4.media.StringJoins;

import app.config2.AppFlavorConfig;

/**
 * 朋友圈 URL 生成器
 */
public final class FeedUrls {
    public static final FeedUrls INSTANCE = new FeedUrls();

    private FeedUrls() {}

    /**
     * 朋友圈列表页
     */
    public static String feedsUrl() {
        return StringJoins.concat(AppFlavorConfig.INSTANCE.getFlavor().getDeepLinkScheme(), "://feeds");
    }

    /**
     * 朋友圈入口
     */
    public static String entryUrl() {
        return StringJoins.concat(AppFlavorConfig.INSTANCE.getFlavor().getDeepLinkScheme(), "://entry");
    }
}
