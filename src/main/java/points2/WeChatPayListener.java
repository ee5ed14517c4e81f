/*
 * Implements the WeChat pay listener interface around a held player state and declares no methods
 * of its own.
 */
package points2;

import com.callelor.moment.thirdparty.utils.wechat.listener.WxPayListener;

public final class WeChatPayListener implements WxPayListener {
    public final PlayerState playerState;

    public WeChatPayListener(PlayerState playerState) {
        this.playerState = playerState;
    }
}
