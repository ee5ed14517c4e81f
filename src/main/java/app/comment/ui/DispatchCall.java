/*
 * Defers one of six no-argument actions, each handed the same captured Function2. The kind fixed
 * at construction picks the target: kind 0 goes to the comment input bar and kinds 1 to 4 go to
 * AboutScreenKt.
 */
package app.comment.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import settings.AboutScreenKt;

public final class DispatchCall implements Function0 {
    public final int kind;
    public final Function2 function;

    public DispatchCall(int i, Function2 function2) {
        this.kind = i;
        this.function = function2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CommentInputBarKt.notifyCommentRequested(this.function);
            case 1:
                return AboutScreenKt.openCommunityGuidelines(this.function);
            case 2:
                return AboutScreenKt.openPrivacyPolicy(this.function);
            case 3:
                return AboutScreenKt.openUserAgreement(this.function);
            case 4:
                return AboutScreenKt.openAppPermissions(this.function);
            // This branch catches kind 5 and any other value, negatives included, so an unlisted
            // kind calls openTermsOfUse.
            default:
                return AboutScreenKt.openTermsOfUse(this.function);
        }
    }
}
