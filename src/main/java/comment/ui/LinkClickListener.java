/*
 * Link click handler for annotated text that pairs a supplied Function0 with one of ten static
 * handlers chosen by mode, each receiving the callback and the clicked LinkAnnotation. Modes 0 to
 * 2 handle expand, collapse and ellipsis links in comment text, 3 and 4 the service agreement and
 * privacy policy links, 5 and 6 a privacy text builder, and 7 the delete-account agreement link.
 * Mode 8 and the default branch go to two policy-link handlers.
 */
package comment.ui;

import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.LinkInteractionListener;

import kotlin.jvm.functions.Function0;

import app.login.PrivacyPolicyText;
import app.privacy2.PrivacyTextBuilder;
import deleteaccount.DeleteConditionsScreenKt;
import policylinks.PolicyLinksKt;

public final class LinkClickListener implements LinkInteractionListener {
    public final int mode;
    public final Function0 onLinkClick;
    public LinkClickListener(int i, Function0 function0) {
        this.mode = i;
        this.onLinkClick = function0;
    }
    @Override
    public final void onClick(LinkAnnotation linkAnnotation) {
        // onClick returns void, so each branch returns right after its call; any mode above 8 or
        // below 0 reaches PolicyLinksKt.onLinkClickAlt.
        switch (this.mode) {
            case 0:
                CommentAuthorViewKt.onExpandLinkClick(this.onLinkClick, linkAnnotation);
                return;
            case 1:
                CommentAuthorViewKt.onCollapseLinkClick(this.onLinkClick, linkAnnotation);
                return;
            case 2:
                CommentAuthorViewKt.onEllipsisLinkClick(this.onLinkClick, linkAnnotation);
                return;
            case 3:
                PrivacyPolicyText.onServiceAgreementClick(this.onLinkClick, linkAnnotation);
                return;
            case 4:
                PrivacyPolicyText.onPrivacyPolicyClick(this.onLinkClick, linkAnnotation);
                return;
            case 5:
                PrivacyTextBuilder.invokeOnLinkClickAlt(this.onLinkClick, linkAnnotation);
                return;
            case 6:
                PrivacyTextBuilder.invokeOnLinkClick(this.onLinkClick, linkAnnotation);
                return;
            case 7:
                DeleteConditionsScreenKt.handleAgreementLink(this.onLinkClick, linkAnnotation);
                return;
            case 8:
                PolicyLinksKt.onLinkClick(this.onLinkClick, linkAnnotation);
                return;
            default:
                PolicyLinksKt.onLinkClickAlt(this.onLinkClick, linkAnnotation);
                return;
        }
    }
}
