/*
 * Function1 that applies two stored strings to a ShareBuilder argument. A caseId of 0 routes to
 * WxStoryShareAction.applyShareBuilder; any other value routes to
 * StoryShareAction.applyShareBuilder.
 */
package app.share2;

import kotlin.jvm.functions.Function1;

import share.media.ShareBuilder;

public final class ShareTypeDispatcher implements Function1 {
    // Selects which share action the call is forwarded to.
    public final int caseId;
    public final String firstText;
    public final String secondText;

    /**
     * caseId comes last in the constructor, while the two texts are passed on in their first and
     * second order to either target.
     */
    public ShareTypeDispatcher(String str, String str2, int i) {
        this.caseId = i;
        this.firstText = str;
        this.secondText = str2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            case 0:
                return WxStoryShareAction.applyShareBuilder(this.firstText, this.secondText, (ShareBuilder) obj);
            default:
                return StoryShareAction.applyShareBuilder(this.firstText, this.secondText, (ShareBuilder) obj);
        }
    }
}
