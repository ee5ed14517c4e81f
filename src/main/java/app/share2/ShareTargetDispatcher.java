/*
 * Function1 that takes a String and passes it, with the stored share action and link data, to one
 * of two applyLink calls chosen by caseId. A caseId of 0 picks ShareLinkBuilder; any other value
 * picks StoryShareLambda.
 */
package app.share2;

import com.callelor.moment.home.share.api.ShareLinkData;

import kotlin.jvm.functions.Function1;

public final class ShareTargetDispatcher implements Function1 {
    // Selects which handler the call is forwarded to.
    public final int caseId;
    public final WxStoryShareAction action;
    public final ShareLinkData linkData;

    public ShareTargetDispatcher(WxStoryShareAction wxStoryShareAction, ShareLinkData shareLinkData, int i) {
        this.caseId = i;
        this.action = wxStoryShareAction;
        this.linkData = shareLinkData;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return ShareLinkBuilder.applyLink(this.action, this.linkData, (String) obj);
            default:
                return StoryShareLambda.applyLink(this.action, this.linkData, (String) obj);
        }
    }
}
