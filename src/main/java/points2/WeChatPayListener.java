package points2;

import com.callelor.moment.thirdparty.utils.wechat.listener.WeChatCallbackListener;

/**
 * Overrides no listener methods, so the listener's own defaults apply; it only keeps playerState.
 */
public final class WeChatPayListener implements WeChatCallbackListener {
    public final PlayerState playerState;

    public WeChatPayListener(PlayerState playerState) {
        this.playerState = playerState;
    }
}
