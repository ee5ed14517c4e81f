/*
 * Builds the login agreement sentence as an AnnotatedString from four localized strings in order:
 * a lead-in, the service agreement link, a connector and the privacy policy link. Plain parts use
 * the primary color at weight 400. Links use the link color at weight 600 with no decoration, and
 * a tap runs the matching callback. The two click helpers just run the callback they are given.
 */
package app.login

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds

object PrivacyPolicyText {

    /**
     * 服务协议文本（包含可点击的服务协议和隐私政策链接）
     */
    fun buildAgreementText(
        primaryTextColor: Color,
        linkColor: Color,
        fontSize: TextUnit,
        openServiceAgreement: () -> Unit,
        openPrivacyPolicy: () -> Unit
    ): AnnotatedString = buildAnnotatedString {
        withStyle(SpanStyle(color = primaryTextColor, fontSize = fontSize, fontWeight = FontWeight.W400)) {
            append(LocaleStrings.getString(HomeStringIds.home_login_read_agree))
        }

        // Opens a clickable annotation tagged service_agreement; text appended before the matching
        // pop is covered by it.
        val serviceAgreementLink = pushLink(
            LinkAnnotation.Clickable(
                tag = "service_agreement",
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.W600,
                        textDecoration = TextDecoration.None
                    )
                ),
                linkInteractionListener = { openServiceAgreement() }
            )
        )
        try {
            append(LocaleStrings.getString(HomeStringIds.home_login_service_agreement))
        } finally {
            // Placed in finally so the annotation is closed even if the string lookup throws,
            // which keeps the builder's pushes and pops balanced for the segments that follow.
            pop(serviceAgreementLink)
        }

        withStyle(SpanStyle(color = primaryTextColor, fontSize = fontSize, fontWeight = FontWeight.W400)) {
            append(LocaleStrings.getString(HomeStringIds.home_login_and_connector))
        }

        // Same pattern with the tag privacy_policy; only the last localized string falls inside
        // this link.
        val privacyPolicyLink = pushLink(
            LinkAnnotation.Clickable(
                tag = "privacy_policy",
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = linkColor,
                        fontSize = fontSize,
                        fontWeight = FontWeight.W600,
                        textDecoration = TextDecoration.None
                    )
                ),
                linkInteractionListener = { openPrivacyPolicy() }
            )
        )
        try {
            append(LocaleStrings.getString(HomeStringIds.home_login_privacy_policy))
        } finally {
            pop(privacyPolicyLink)
        }
    }

    /** A tap on the text's service agreement link: [onLinkClick] runs. */
    @JvmStatic
    fun onServiceAgreementClick(onLinkClick: () -> Unit, link: LinkAnnotation) {
        onLinkClick()
    }

    /** A tap on the text's privacy policy link: [onLinkClick] runs. */
    @JvmStatic
    fun onPrivacyPolicyClick(onLinkClick: () -> Unit, link: LinkAnnotation) {
        onLinkClick()
    }
}
