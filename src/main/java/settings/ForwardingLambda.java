/*
 * Binds a PageTracker and a follow-up action into a Function0. invoke() passes both to one of
 * three tracking helpers, chosen by classId.
 */
package settings;

import kotlin.jvm.functions.Function0;

import app.analytics2.PageTracker;

import app.profile.UserProfileScreenKt;

public final class ForwardingLambda implements Function0 {
    public final int classId;
    public final PageTracker source;
    public final Function0 action;

    public ForwardingLambda(PageTracker pageTracker, Function0 function0, int classId) {
        this.classId = classId;
        this.source = pageTracker;
        this.action = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                return SettingScreenKt.trackBusinessClick(this.source, this.action);
            case 1:
                return SettingScreenKt.trackJoinUsClick(this.source, this.action);
            // Ids other than 0 and 1 reach the profile screen's trackNotificationClick, so this
            // class is shared beyond the settings screen.
            default:
                return UserProfileScreenKt.trackNotificationClick(this.source, this.action);
        }
    }
}
