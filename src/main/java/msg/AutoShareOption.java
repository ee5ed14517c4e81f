/*
 * Chooses the share channel for the current user. A UI config switch can turn the feature off and
 * force NO_SHARE; otherwise the user's stored choice is read and parsed, with WeChat as the
 * default.
 */
package msg;

import androidx.constraintlayout.core.motion.utils.PerUserKeys;

import ltyb.UserSession;
import zendario.state.ShareChannel;
import app.config.UiConfigReader;
import prefs.PendingDatesCache;

public final class AutoShareOption {
    public static final int $stable = 0;
    public static final AutoShareOption INSTANCE = new AutoShareOption();
    private static final String KEY_PREFIX_CLOSE_COUNT = "wechat_auto_share_close_count_";
    private static final String KEY_PREFIX_COOLDOWN_UNTIL = "wechat_auto_share_cooldown_until_";
    private static final String KEY_PREFIX_FIRST_SHOW = "auto_share_first_show_";
    private static final String KEY_PREFIX_OPTION = "auto_share_option_";

    /**
     * The config check runs first, so a stored choice has no effect while the feature is off.
     */
    public static ShareChannel getShareOption() {

        if (!UiConfigReader.INSTANCE.isAutoShareWechatEnabled()) {
            return ShareChannel.NO_SHARE;
        }

        // The key joins the prefix with the user id, so each account keeps its own stored choice.
        String key = PerUserKeys.key(KEY_PREFIX_OPTION, UserSession.getUserId());
        // WECHAT's name is handed to the cache as its default value.
        String option = new PendingDatesCache(key, ShareChannel.WECHAT.name()).read();
        // An unknown stored value falls back to WeChat
        try {
            return ShareChannel.valueOf(option);
        } catch (Exception e) {
            return ShareChannel.WECHAT;
        }
    }
}
