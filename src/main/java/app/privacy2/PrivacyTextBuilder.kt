package app.privacy2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withLink
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings

object PrivacyTextBuilder {

    /** [generatePrivacyTextList] under the names the privacy overlay passes its link color and clicks by. */
    fun buildPrivacyItems(textColor: Color, onFirstLinkClick: () -> Unit = {}, onSecondLinkClick: () -> Unit = {}): List<PrivacyTextItem> =
        generatePrivacyTextList(textColor, onFirstLinkClick, onSecondLinkClick)

    /**
     * Generate a list of PrivacyTextItem, where the agreement/privacy policy title corresponds to the respective internal links
     */
    fun generatePrivacyTextList(
        linkColorNormal: Color,
        onUserAgreementClick: () -> Unit = {},
        onPrivacyPolicyClick: () -> Unit = {}
    ): List<PrivacyTextItem> {
        return buildList {
            // App name and AI model name are resolved once and reused by the welcome line and item
            // 4.
            val appName = ConfigHelper.getAppName()
            val aiModelName = LocaleStrings.getString(CommonStrings.common_flavor_ai_model_name)

            // List order is the display order; each string becomes exactly one PrivacyTextItem.
            val privacyTexts = listOf(
                LocaleStrings.getString(HomeStringIds.home_privacy_welcome, appName),
                LocaleStrings.getString(HomeStringIds.home_privacy_agree_prompt),
                LocaleStrings.getString(HomeStringIds.home_privacy_item1),
                LocaleStrings.getString(HomeStringIds.home_privacy_item2),
                LocaleStrings.getString(HomeStringIds.home_privacy_item3),
                LocaleStrings.getString(HomeStringIds.home_privacy_item4, appName, aiModelName)
            )

            privacyTexts.forEach { text ->
                // Check if text starts with a number and a dot (e.g., "1. ")
                val numberPrefixRegex = "^(\\d+\\.\\s)(.*)".toRegex()
                val matchResult = numberPrefixRegex.find(text)

                if (matchResult != null) {
                    val prefix = matchResult.groupValues[1]
                    val content = matchResult.groupValues[2]
                    val annotatedText = processTextWithLinks(
                        text = content,
                        linkColorNormal = linkColorNormal,
                        onUserAgreementClick = onUserAgreementClick,
                        onPrivacyPolicyClick = onPrivacyPolicyClick
                    )
                    add(PrivacyTextItem(prefix, annotatedText))
                } else {
                    val annotatedText = processTextWithLinks(
                        text = text,
                        linkColorNormal = linkColorNormal,
                        onUserAgreementClick = onUserAgreementClick,
                        onPrivacyPolicyClick = onPrivacyPolicyClick
                    )
                    // Unnumbered lines get an empty prefix so every item has the same shape.
                    add(PrivacyTextItem("", annotatedText))
                }
            }
        }
    }


    /**
     * Build privacy policy annotated text with clickable links
     *
     * @param text original text
     * @param linkColorNormal link color
     * @param onUserAgreementClick user agreement click callback
     * @param onPrivacyPolicyClick privacy policy click callback
     * @return built annotated text
     */
    fun processTextWithLinks(
        text: String,
        linkColorNormal: Color,
        onUserAgreementClick: () -> Unit,
        onPrivacyPolicyClick: () -> Unit
    ): AnnotatedString {
        // The agreement/privacy policy titles, maintained consistently using LocaleStrings
        val userAgreementTitle = LocaleStrings.getString(HomeStringIds.home_privacy_user_agreement_title)
        // Links are found by exact substring match, so these titles must appear verbatim inside
        // the localized privacy texts.
        val privacyPolicyTitle = LocaleStrings.getString(HomeStringIds.home_privacy_policy_title)

        // Check if the text contains any links that need to be converted
        if (!text.contains(userAgreementTitle) && !text.contains(privacyPolicyTitle)) {
            // No annotations are added when neither title occurs.
            return AnnotatedString(text)
        }

        return buildAnnotatedString {
            var currentIndex = 0

            // Process the agreement title
            val userAgreementIndex = text.indexOf(userAgreementTitle)
            // Only the first occurrence of each title becomes a link.
            if (userAgreementIndex != -1) {
                // Append text before the agreement title
                append(text.substring(0, userAgreementIndex))

                // Append the agreement title as a link
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "USER_AGREEMENT",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = linkColorNormal,
                                fontWeight = FontWeight.W500
                            )
                        ),
                        linkInteractionListener = LinkInteractionListener {
                            // The callback runs on click, not while the string is built; with the
                            // default {} the link is styled but does nothing.
                            onUserAgreementClick()
                        }
                    )
                ) {
                    append(userAgreementTitle)
                }

                // The privacy policy search starts after the agreement title. For example, a title
                // at 10 with length 4 moves it to 14, so a policy title earlier in the text stays
                // plain.
                currentIndex = userAgreementIndex + userAgreementTitle.length
            }

            // Process the privacy policy title
            val privacyPolicyIndex = text.indexOf(privacyPolicyTitle, currentIndex)
            if (privacyPolicyIndex != -1) {
                // Append text before the privacy policy title
                append(text.substring(currentIndex, privacyPolicyIndex))

                // Append the privacy policy title as a link
                withLink(
                    LinkAnnotation.Clickable(
                        tag = "PRIVACY_POLICY",
                        styles = TextLinkStyles(
                            style = SpanStyle(
                                color = linkColorNormal,
                                fontWeight = FontWeight.W500
                            )
                        ),
                        linkInteractionListener = LinkInteractionListener {
                            onPrivacyPolicyClick()
                        }
                    )
                ) {
                    append(privacyPolicyTitle)
                }

                currentIndex = privacyPolicyIndex + privacyPolicyTitle.length
            }

            // Append the remaining text
            if (currentIndex < text.length) {
                append(text.substring(currentIndex))
            }
        }
    }

    /** A tap on the text's second link: [onLinkClick] runs. */
    @JvmStatic
    fun invokeOnLinkClickAlt(onLinkClick: () -> Unit, link: LinkAnnotation) {
        onLinkClick()
    }

    /** A tap on the text's first link: [onLinkClick] runs. */
    @JvmStatic
    fun invokeOnLinkClick(onLinkClick: () -> Unit, link: LinkAnnotation) {
        onLinkClick()
    }

    @JvmStatic fun noOpUnitAction2(): Any = Unit

    @JvmStatic fun noOpUnitAction(): Any = Unit
}
