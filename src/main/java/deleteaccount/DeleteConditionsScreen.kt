/*
 * Shows the account-deletion conditions, asks the user to tick an agreement, and then lets them
 * request deletion. The screen reads DeleteAccountViewModel's state flow and writes back through
 * three private helpers. The radio icon flips agreed directly in the view model's mutable state.
 * The link inside the agreement sentence opens the deletion agreement through the view model's
 * optional onOpenUrl callback. The bottom button launches requestDelete in the view model's scope,
 * and it is enabled only while agreed is true and submitting is false.
 */
package deleteaccount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.compose.widget.BottomButton
import app.compose.widget.RatioIcon
import app.ui.debounceClick
import app.webview.WebUrlPolicy
import com.callelor.moment.home.HomeStringIds
import conditions.ConditionSection
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun DeleteConditionsScreen(
    source: String,
    viewModel: DeleteAccountViewModel = viewModel(),
) {
    // Records a page view under a fixed page name, tagged with the caller's source.
    rememberPageTracker(pageName = "delete_conditions", source = source)
    // collectAsState recomposes the screen on each emission, so the icon's checked value and the
    // button's enabled value follow the latest state.
    val state by viewModel.state.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 40.dp,
                    start = 20.dp,
                    end = 20.dp,
                ),
            text = stringResource(HomeStringIds.home_delete_account_conditions_desc),
            fontWeight = FontWeight.W600,
            fontSize = 24.sp,
            textAlign = TextAlign.Start,
            color = AppTheme.colors.textPrimary,
        )
        // weight(1f) gives the scrolling sections all the height left after the title, agreement
        // row and button, so those stay in place while only the conditions scroll.
        Column(
            modifier = Modifier
                .padding(20.dp)
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState()),
        ) {
            ConditionSection(
                title = stringResource(HomeStringIds.home_delete_account_safe_title),
                paragraphs = listOf(stringResource(HomeStringIds.home_delete_account_safe_desc)),
            )
            Spacer(modifier = Modifier.height(16.dp))
            ConditionSection(
                title = stringResource(HomeStringIds.home_delete_account_unbind_title),
                paragraphs = listOf(stringResource(HomeStringIds.home_delete_account_unbind_desc)),
            )
            Spacer(modifier = Modifier.height(16.dp))
            ConditionSection(
                title = stringResource(HomeStringIds.home_delete_account_dispute_title),
                paragraphs = listOf(
                    stringResource(HomeStringIds.home_delete_account_dispute_desc1),
                    stringResource(HomeStringIds.home_delete_account_dispute_desc2),
                ),
            )
        }
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A tap toggles agreed in the view model rather than local state; the icon redraws
            // only when that change comes back through the collected state.
            RatioIcon(
                modifier = Modifier.debounceClick {
                    toggleAgreement(viewModel)
                },
                checked = state.agreed,
                size = 16.dp
            )
            // The prefix and the link share one Text, so only the link span reacts to taps and
            // opens the agreement.
            Text(
                text = getDeleteAccountRichText(
                    prefix = stringResource(HomeStringIds.home_delete_account_agree_prefix),
                    linkText = stringResource(HomeStringIds.home_delete_account_agreement),
                    primaryColor = AppTheme.colors.textSecondary,
                    linkColor = AppTheme.colors.textPrimary,
                ) {
                    openRegistrationAgreement(
                        viewModel
                    )
                },
                color = AppTheme.colors.textSecondary,
                fontSize = 13.sp,
            )
        }
        // For example, agreed true with submitting true gives false, so the button stays disabled
        // until submitting clears.
        BottomButton(
            modifier = Modifier.padding(16.dp),
            enabled = state.agreed && !state.submitting,
            text = stringResource(HomeStringIds.home_delete_account_next),
            onClick = { requestDeletion(viewModel) },
        )
    }
}

/**
 * Builds the agreement sentence as the prefix in primaryColor followed by linkText as a clickable
 * span. Both spans are 13sp at weight 500, and the link has no underline, so it differs from the
 * prefix only by linkColor.
 */
private fun getDeleteAccountRichText(
    prefix: String,
    linkText: String,
    primaryColor: Color,
    linkColor: Color,
    onLinkClick: () -> Unit,
): AnnotatedString {
    return buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = primaryColor,
                fontSize = 13.sp,
                fontWeight = FontWeight(500),
            )
        ) {
            append(prefix)
        }
        // A Clickable annotation carries no URL: tapping the span only calls onLinkClick, and the
        // caller decides where to navigate.
        withLink(
            link = LinkAnnotation.Clickable(
                tag = "service_agreement",
                linkInteractionListener = { onLinkClick() },
                styles = TextLinkStyles(
                    SpanStyle(
                        color = linkColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(500),
                        textDecoration = TextDecoration.None,
                    )
                )
            )
        ) {
            append(linkText)
        }
    }
}

/**
 * MutableStateFlow.update retries its compare-and-set, so two quick toggles each flip the latest
 * value instead of overwriting each other.
 */
private fun toggleAgreement(viewModel: DeleteAccountViewModel) {
    viewModel.mutableState.update { current ->
        current.copy(agreed = !current.agreed)
    }
}

/**
 * The request is launched in viewModelScope rather than a composition scope, so it keeps running
 * if the screen leaves composition and is cancelled when the view model is cleared.
 */
private fun requestDeletion(viewModel: DeleteAccountViewModel) {
    viewModel.viewModelScope.launch {
        viewModel.run { requestDelete() }
    }
}

private fun openRegistrationAgreement(viewModel: DeleteAccountViewModel) {
    // Without an onOpenUrl callback, the link tap does nothing.
    val onOpenUrl = viewModel.onOpenUrl ?: return
    // The host comes from WebUrlPolicy at tap time, so the URL follows whatever host that policy
    // currently returns.
    val url = "https://${WebUrlPolicy.getWebHost()}/account-deletion.html"
    onOpenUrl.invoke("注销协议", url)
}

/** A tap on the text's agreement link: [onLinkClick] runs. */
fun handleAgreementLink(onLinkClick: () -> Unit, link: LinkAnnotation) {
    onLinkClick()
}
