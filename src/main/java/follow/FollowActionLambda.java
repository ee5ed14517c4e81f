/*
 * Captures the values of one user's follow change and applies them to a FollowTabData handed to
 * invoke(). The values are two booleans, a FollowType, a tag, an index and the BaseUserInfo.
 * Selector 0 sends them to FollowListViewModel.applyFollowerStatus, and any other value sends them
 * to applyFollowingStatus. Both use the same argument order, with the tab data last.
 */
package follow;

import com.callelor.moment.common.bean.user.BaseUserInfo;
import com.callelor.moment.common.bean.user.FollowType;

import kotlin.jvm.functions.Function1;

public final class FollowActionLambda implements Function1 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final boolean enabled;

    public final FollowType followType;

    public final boolean visible;

    public final String tag;

    public final int index;

    public final BaseUserInfo userInfo;

    /**
     * The index is stored as given; nothing here checks it against the size of any tab's list.
     */
    public FollowActionLambda(boolean enabled, FollowType followType, boolean visible, String tag, int index, BaseUserInfo userInfo, int selector) {
        this.selector = selector;
        this.enabled = enabled;
        this.followType = followType;
        this.visible = visible;
        this.tag = tag;
        this.index = index;
        this.userInfo = userInfo;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                BaseUserInfo baseUserInfo = this.userInfo;
                // A non-FollowTabData argument throws ClassCastException before either status
                // update starts.
                FollowTabData followTabData = (FollowTabData) obj;
                return FollowListViewModel.applyFollowerStatus(this.enabled, this.followType, this.visible, this.tag, this.index, baseUserInfo, followTabData);
            default:
                BaseUserInfo baseUserInfo2 = this.userInfo;
                FollowTabData followTabData2 = (FollowTabData) obj;
                return FollowListViewModel.applyFollowingStatus(this.enabled, this.followType, this.visible, this.tag, this.index, baseUserInfo2, followTabData2);
        }
    }
}
