/*
 * Builds the one-key phone login screen in Compose, mixing Compose text and buttons with five
 * hosted Android views: title, subtitle, phone button, agreement checkbox and agreement text. Each
 * hosted view publishes itself into remembered state, and a LaunchedEffect hands those state
 * holders to OneKeyLoginSetup. Screen state comes from the LoginViewModel's uiState, loginState
 * and loginType flows. Taps go back either through view-model calls or through direct updates of
 * mutableLoginState. Flags in loginState open an agreement dialog, which on confirm sets agreed
 * and replays a click on the phone view, or a phone-exists dialog.
 */
@file:JvmName("OneKeyLoginKt")

package app.login

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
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
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewModelScope
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.login.LoginType
import com.callelor.moment.common.bean.login.isBindType
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.analytics2.rememberPageTracker
import app.locale.LocaleStrings
import app.compose.widget.BottomButton
import app.lazy.CommonHorizontalOverlayEx
import app.compose.widget.LoadingDialog
import dimens.AddStoryDimens as Dimens
import app.ui.debounceClick
import theme.AppTheme

/**
 * Recomposes on every emission of the three collected flows, and every hosted view is created once
 * per composition slot and then only refreshed through its update block.
 */
@Composable
fun OneKeyLoginScreen(
    source: String,
    entrySource: String,
    pageName: String,
    viewModel: LoginViewModel
) {
    // entrySource is handed over as a lambda, so the tracker reads it when it needs it rather than
    // taking a copy here.
    val pageTracker = rememberPageTracker(pageName, source) {
        entrySource
    }
    // collectAsState turns each StateFlow into Compose state, so any emission from the view model
    // recomposes the parts of this screen that read it.
    val uiState by viewModel.uiState.collectAsState()
    val loginState by viewModel.loginState.collectAsState()
    val agreed = loginState.agreed
    val loginType by viewModel.loginType.collectAsState()
    val showAgreementDialog = loginState.showAgreementDialog
    val context = LocalContext.current
    // This is null when the composition's context is not an Activity, and the null is passed on to
    // the setup as is.
    val activity = context as? Activity
    // The MutableState holder itself is passed to the setup, not the view it holds, so the setup
    // sees later writes from factory and onRelease and can also write back. The delegated var is
    // only a shorthand for those lambdas.
    val titleViewState = remember { mutableStateOf<TextView?>(null) }
    var titleView by titleViewState
    val subtitleViewState = remember { mutableStateOf<TextView?>(null) }
    var subtitleView by subtitleViewState
    val phoneViewState = remember { mutableStateOf<TextView?>(null) }
    var phoneView by phoneViewState
    val checkBoxState = remember { mutableStateOf<CheckBox?>(null) }
    var checkBox by checkBoxState
    val buttonViewState = remember { mutableStateOf<TextView?>(null) }
    var buttonView by buttonViewState
    // The setup flips this flag. Because it is also an effect key, the flip restarts the effect
    // one more time.
    val oneKeyShownFlagState = remember { mutableStateOf(false) }
    val oneKeyShownFlag by oneKeyShownFlagState

    // Runs again whenever one of the hosted views is attached or replaced
    LaunchedEffect(
        oneKeyShownFlag,
        titleView,
        subtitleView,
        phoneView,
        checkBox,
        buttonView
    ) {
        // Any attach, release or replacement of a hosted view restarts this effect, so the setup
        // can run several times per screen. It starts one-key login once, when every view is
        // attached, and marks that in oneKeyShownFlag.
        OneKeyLoginSetup(activity, viewModel, oneKeyShownFlagState, titleViewState, subtitleViewState, phoneViewState, checkBoxState, buttonViewState, pageTracker).start()
    }

    // Vertical layout: a weighted spacer, the constrained content, a second weighted spacer, then
    // the optional loading dialog.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The free height is split 1:2 above and below the content
        Box(modifier = Modifier.fillMaxWidth().weight(1f))
        // Three blocks are chained top to bottom: the headings, the phone and other-phone buttons,
        // then the agreement row.
        ConstraintLayout(modifier = Modifier.fillMaxWidth().wrapContentHeight()) {
            val (topRef, middleRef, bottomRef) = createRefs()
            // Android views take ARGB ints, so the theme colours are converted here during
            // composition. The factory and update lambdas below capture whatever values the
            // current composition produced.
            val textColor = AppTheme.colors.text.toArgb()
            val secondaryColor = AppTheme.colors.textSecondary.toArgb()
            val tertiaryColor = AppTheme.colors.textTertiary.toArgb()
            val primaryColor = AppTheme.colors.primary.toArgb()
            Column(
                modifier = Modifier
                    .constrainAs(topRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                // A bind-type login shows the bind hint as the heading, and every other type shows
                // the one-key phone heading.
                Text(
                    text = stringResource(
                        if (!isBindType(loginType)) {
                            HomeStringIds.home_login_one_key_phone
                        } else {
                            HomeStringIds.home_login_bind_phone_hint
                        }
                    ),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    color = AppTheme.colors.text
                )
                // Only the colour is set here and the text is left empty. Publishing the view into
                // titleView changes an effect key, which reruns the setup with this view present.
                AndroidView(
                    factory = { ctx ->
                        TextView(ctx).also {
                            it.setTextColor(textColor)
                            titleView = it
                        }
                    },
                    onRelease = { titleView = null },
                    update = {
                        it.setTextColor(textColor)
                    }
                )
                // Same pattern as the title view with the tertiary colour: the factory publishes
                // the view for the setup, and update reapplies the colour after a theme change.
                AndroidView(
                    factory = { ctx ->
                        TextView(ctx).also {
                            it.setTextColor(tertiaryColor)
                            subtitleView = it
                        }
                    },
                    onRelease = { subtitleView = null },
                    update = {
                        it.setTextColor(tertiaryColor)
                    }
                )
            }
            Column(
                modifier = Modifier
                    .constrainAs(middleRef) {
                        top.linkTo(topRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                val density = LocalDensity.current
                // The radius is converted from dp to pixels for GradientDrawable, which works in
                // px. At a density of 3 this gives 84f.
                val cornerRadius = with(density) { 28.dp.toPx() }
                // The phone TextView is styled as the main button and filled in by the setup.
                // Update builds a fresh background on every recomposition, so a new primary colour
                // or radius shows without recreating the view.
                AndroidView(
                    factory = { ctx ->
                        TextView(ctx).also {
                            it.gravity = Gravity.CENTER
                            it.setTextColor(textColor)
                            it.background = createRoundRectStateListDrawable(primaryColor, cornerRadius)
                            phoneView = it
                        }
                    },
                    modifier = Modifier.fillMaxWidth().height(Dimens.buttonHeight),
                    onRelease = { phoneView = null },
                    update = {
                        it.setTextColor(textColor)
                        it.background = createRoundRectStateListDrawable(primaryColor, cornerRadius)
                    }
                )
                // Switches to entering another phone number and passes the page tracker for event
                // reporting.
                BottomButton(
                    enabled = true,
                    text = stringResource(HomeStringIds.home_login_other_phone),
                    textColor = AppTheme.colors.link,
                    onClick = { viewModel.onLoginClick(pageTracker) },
                    icon = {}
                )
            }
            // Modifier order matters here. The 28dp horizontal padding sits outside the clickable
            // area, while the 12dp vertical padding sits inside it, so the tap target is 24dp
            // taller than the row content.
            Row(
                modifier = Modifier
                    .padding(horizontal = 28.dp)
                    .constrainAs(bottomRef) {
                        top.linkTo(middleRef.bottom)
                        start.linkTo(parent.start)
                    }
                    .debounceClick(onClick = { viewModel.toggleAgreement() })
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The checkbox is not clickable, so a tap on it falls through to the Row's
                // debounced toggle. Its checked state only mirrors loginState.agreed.
                AndroidView(
                    factory = { ctx ->
                        CheckBox(ctx).also {
                            it.isClickable = false
                            it.isChecked = agreed
                            // A ColorStateList picks the first entry whose state set matches. A
                            // checked box gets textColor, and the empty set matches every other
                            // state, so an unchecked box gets secondaryColor.
                            it.buttonTintList = ColorStateList(
                                arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                                intArrayOf(textColor, secondaryColor)
                            )
                            checkBox = it
                        }
                    },
                    modifier = Modifier.size(16.dp),
                    onRelease = { checkBox = null },
                    update = {
                        it.isChecked = agreed
                        it.buttonTintList = ColorStateList(
                            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
                            intArrayOf(textColor, secondaryColor)
                        )
                    }
                )

                // This is rebuilt when the surface colour or the operator name changes. The text
                // and the other colours are read once per key, so a later change to them does not
                // show here until then.
                val spanState = remember(AppTheme.colors.surface, loginState.link?.operatorName) {
                    // The span lambdas below capture the view model rather than loginState, so a
                    // tap reads the view model at tap time and not at build time.
                    val operatorName = loginState.link?.operatorName
                    val openServiceAgreement = { viewModel.openServiceAgreement(pageTracker) }
                    val openPrivacyPolicy = { viewModel.openPrivacyPolicy(pageTracker) }
                    // The operator privacy URL is read from mutableLoginState when tapped, so it
                    // can be newer than the operator name the text was built with. Nothing happens
                    // when the link or URL is null, or when openWebPage is unset.
                    val openOperatorPrivacy = {
                        viewModel.mutableLoginState.value.link?.privacyUrl?.let { url ->
                            viewModel.openWebPage?.invoke("", url)
                        }
                    }
                    // The operator variant is chosen only for a non-empty name. The operator spans
                    // further down are guarded by the same test, so the text and its spans stay in
                    // step.
                    val text = if (!operatorName.isNullOrEmpty()) {
                        LocaleStrings.getString(
                            HomeStringIds.home_login_read_agree_with_operator,
                            operatorName
                        )
                    } else {
                        LocaleStrings.getString(
                            HomeStringIds.home_login_read_agree_full
                        )
                    }
                    val spannable = SpannableString(text)
                    // The prefix is coloured from index 0 for its own length, which requires the
                    // full sentence to begin with the read-agree string.
                    val readAgree = LocaleStrings.getString(HomeStringIds.home_login_read_agree)
                    spannable.setSpan(
                        ForegroundColorSpan(secondaryColor),
                        0,
                        readAgree.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val serviceAgreement = LocaleStrings.getString(HomeStringIds.home_login_service_agreement)
                    // Each phrase is located by indexOf in the already localized sentence. A
                    // phrase that is missing gives -1, and setSpan does not accept a negative
                    // start. With a sentence of "Read and agree to Terms and Privacy" and a phrase
                    // of "Terms", start is 18 and end is 23.
                    val serviceStart = text.indexOf(serviceAgreement)
                    val serviceEnd = serviceAgreement.length + serviceStart
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                openServiceAgreement()
                            }

                            // Overriding updateDrawState replaces the default link look: it sets
                            // the text colour and drops the underline that ClickableSpan draws by
                            // default.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = textColor
                                ds.isUnderlineText = false
                            }
                        },
                        serviceStart,
                        serviceEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // A second span over the same range adds bold. Spans of different types stack
                    // on one range.
                    spannable.setSpan(StyleSpan(Typeface.BOLD), serviceStart, serviceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val connector = LocaleStrings.getString(HomeStringIds.home_login_and_connector)
                    // indexOf returns the first match. Given "Read and agree to Terms and Privacy"
                    // and a connector of "and", it finds index 5 inside the prefix, not the
                    // connector after the service phrase.
                    val connectorStart = text.indexOf(connector)
                    val connectorEnd = connector.length + connectorStart
                    spannable.setSpan(
                        ForegroundColorSpan(secondaryColor),
                        connectorStart,
                        connectorEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    val privacyPolicy = LocaleStrings.getString(HomeStringIds.home_login_privacy_policy)
                    // The privacy policy gets the same treatment as the service agreement: a
                    // clickable, un-underlined span in textColor, then bold over the same range.
                    val privacyStart = text.indexOf(privacyPolicy)
                    val privacyEnd = privacyPolicy.length + privacyStart
                    spannable.setSpan(
                        object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                openPrivacyPolicy()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                ds.color = textColor
                                ds.isUnderlineText = false
                            }
                        },
                        privacyStart,
                        privacyEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(StyleSpan(Typeface.BOLD), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The "as well as" phrase and the operator name are only styled when the
                    // operator variant of the sentence was chosen above.
                    if (!operatorName.isNullOrEmpty()) {
                        val asWellAs = LocaleStrings.getString(HomeStringIds.home_login_as_well_as)
                        val asWellAsStart = text.indexOf(asWellAs)
                        val asWellAsEnd = asWellAs.length + asWellAsStart
                        spannable.setSpan(
                            ForegroundColorSpan(secondaryColor),
                            asWellAsStart,
                            asWellAsEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // The operator name is also found by its first occurrence, so a name that
                        // also appears earlier in the sentence would place the link on that
                        // earlier spot.
                        val operatorStart = text.indexOf(operatorName)
                        val operatorEnd = operatorName.length + operatorStart
                        spannable.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    openOperatorPrivacy()
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    ds.color = textColor
                                    ds.isUnderlineText = false
                                }
                            },
                            operatorStart,
                            operatorEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(StyleSpan(Typeface.BOLD), operatorStart, operatorEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // The remembered value is the finished SpannableString, and it is handed to
                    // the text view on each update.
                    spannable
                }
                // LinkMovementMethod is what routes taps to the ClickableSpans, and without it the
                // links would not react. A transparent highlight colour hides the selection tint
                // shown while a link is pressed.
                AndroidView(
                    factory = { ctx ->
                        TextView(ctx).also {
                            it.movementMethod = LinkMovementMethod.getInstance()
                            it.highlightColor = Color.TRANSPARENT
                            buttonView = it
                        }
                    },
                    modifier = Modifier.padding(start = 4.dp),
                    onRelease = { buttonView = null },
                    update = {
                        it.text = spanState
                    }
                )
            }
        }
        // With weights of 1 and 2, free height of 300dp puts 100dp above the content and 200dp
        // below it.
        Box(modifier = Modifier.fillMaxWidth().weight(2f))

        // The loading dialog cannot be cancelled and its dismiss callback does nothing, so it
        // stays until uiState.loading becomes false.
        if (uiState.loading) {
            LoadingDialog(
                message = stringResource(HomeStringIds.home_login_logging_in),
                cancelable = false,
                onDismiss = {  }
            )
        }
    }

    // The dialog is shown while loginState.showAgreementDialog is true, and both of its buttons
    // clear that flag.
    if (showAgreementDialog) {
        val secondaryColor = AppTheme.colors.textSecondary
        val textColor = AppTheme.colors.text
        val title = stringResource(HomeStringIds.home_login_agreement_title)
        val negative = stringResource(HomeStringIds.home_login_reject)
        val positive = stringResource(HomeStringIds.home_login_agree)
        // The message is rebuilt only when one of the two colours changes. The operator name is
        // read once, on the first build while the dialog is shown.
        val message = remember(secondaryColor, textColor) {
            val fontSize = 15.sp
            val openServiceAgreement = { viewModel.openServiceAgreement(pageTracker) }
            val openPrivacyPolicy = { viewModel.openPrivacyPolicy(pageTracker) }
            val operatorName = loginState.link?.operatorName
            val openOperatorPrivacy = {
                viewModel.mutableLoginState.value.link?.privacyUrl?.let { url ->
                    viewModel.openWebPage?.invoke("", url)
                }
            }
            // One style for every plain part: the secondary colour at weight W400. All links use
            // textColor at W600 and the same 15sp size.
            val plainStyle = SpanStyle(color = secondaryColor, fontSize = fontSize, fontWeight = FontWeight.W400)
            // The text is built by appending in order, so each link range comes from its append
            // and no indexOf lookup in a localized string is needed.
            buildAnnotatedString {
                withStyle(plainStyle) {
                    append(LocaleStrings.getString(HomeStringIds.home_login_read_agree))
                }
                // The string tag names the link. The click is handled by the lambda passed to
                // LinkAnnotation.Clickable, which opens the service agreement.
                withLink(
                    LinkAnnotation.Clickable(
                        "service_agreement",
                        TextLinkStyles(
                            SpanStyle(
                                color = textColor,
                                fontSize = fontSize,
                                fontWeight = FontWeight.W600,
                                textDecoration = TextDecoration.None
                            )
                        )
                    ) { openServiceAgreement() }
                ) {
                    append(LocaleStrings.getString(HomeStringIds.home_login_service_agreement))
                }
                withStyle(plainStyle) {
                    append(LocaleStrings.getString(HomeStringIds.home_login_and_connector))
                }
                withLink(
                    LinkAnnotation.Clickable(
                        "privacy_policy",
                        TextLinkStyles(
                            SpanStyle(
                                color = textColor,
                                fontSize = fontSize,
                                fontWeight = FontWeight.W600,
                                textDecoration = TextDecoration.None
                            )
                        )
                    ) { openPrivacyPolicy() }
                ) {
                    append(LocaleStrings.getString(HomeStringIds.home_login_privacy_policy))
                }
                // The operator part is appended only for a non-empty name, mirroring the inline
                // agreement text.
                if (!operatorName.isNullOrEmpty()) {
                    withStyle(plainStyle) {
                        append(LocaleStrings.getString(HomeStringIds.home_login_as_well_as))
                    }
                    withLink(
                        LinkAnnotation.Clickable(
                            "operator_privacy",
                            TextLinkStyles(
                                SpanStyle(
                                    color = textColor,
                                    fontSize = fontSize,
                                    fontWeight = FontWeight.W600,
                                    textDecoration = TextDecoration.None
                                )
                            )
                        ) { openOperatorPrivacy() }
                    ) {
                        append(operatorName)
                    }
                }
            }
        }
        // Cancel clears agreed as well as the dialog flag. Confirm sets agreed and then clicks the
        // phone view, so the login attempt carries on with consent given.
        CommonHorizontalOverlayEx(
            title = title,
            message = message,
            cancelText = negative,
            confirmText = positive,
            onCancelAction = {
                viewModel.mutableLoginState.update { it.copy(agreed = false, showAgreementDialog = false) }
            },
            onConfirmAction = {
                val view = phoneView
                viewModel.mutableLoginState.update { it.copy(agreed = true, showAgreementDialog = false) }
                viewModel.viewModelScope.launch {
                    // The phone view was read before the state update, so the click goes to the
                    // view that existed when confirm was pressed. When no phone view is attached,
                    // nothing is clicked.
                    view?.performClick()
                }
            },
        )
    }

    // A non-null phoneExists opens the phone-exists dialog, and both of its actions handle it.
    val phoneExists = loginState.phoneExists
    if (phoneExists != null) {
        // Cancel drops the pending request, clears phoneExists, records a "cancel" event and moves
        // to phone input. The event uses LoginType.WX when no login type is set and an empty entry
        // id when entryInfo is null.
        CommonHorizontalOverlayEx(
            title = stringResource(HomeStringIds.home_login_phone_exists_title),
            cancelText = stringResource(CommonStrings.common_cancel),
            confirmText = stringResource(HomeStringIds.home_login_phone_exists_confirm),
            onCancelAction = {
                viewModel.pendingRequest = null
                viewModel.mutableLoginState.update { it.copy(phoneExists = null) }
                LoginTracker.trackPhoneExistsAction(
                    viewModel.mutableLoginType.value ?: LoginType.WX,
                    viewModel.loginSource,
                    viewModel.entryInfo?.entryId ?: "",
                    "cancel"
                )
                viewModel.handleOneKeyLoginJumpToPhoneInput()
            },
            onConfirmAction = {
                LoginTracker.trackPhoneExistsAction(
                    viewModel.mutableLoginType.value ?: LoginType.WX,
                    viewModel.loginSource,
                    viewModel.entryInfo?.entryId ?: "",
                    "login"
                )
                viewModel.viewModelScope.launch {
                    // Confirm records a "login" event first, then runs confirmPhoneExistsLogin in
                    // the view model's scope. phoneExists is not cleared here, so the dialog stays
                    // until the view model clears it.
                    viewModel.confirmPhoneExistsLogin()
                }
            },
        )
    }
}

/**
 * Builds a filled rectangle with rounded corners in the given ARGB colour and wraps it in a
 * StateListDrawable.
 */
internal fun createRoundRectStateListDrawable(color: Int, radius: Float) = StateListDrawable().also {
    val background = GradientDrawable().apply {
        setShape(GradientDrawable.RECTANGLE)
        cornerRadius = radius
        setColor(color)
    }
    // The empty state set matches every state, so the button looks the same whether it is pressed,
    // focused or disabled.
    it.addState(intArrayOf(), background)
}

/** A one-key login request: a blocked attempt leaves its message in [errorMessage], a started one clears it. */
fun onOneKeyLoginRequest(viewModel: LoginViewModel, errorMessage: androidx.compose.runtime.MutableState<String?>): Any {
    // The setup is called with null as its second argument. Only an IllegalStateException is
    // caught, so any other exception reaches the caller with errorMessage unchanged.
    try {
        OneKeyLoginSetup.onOneKeyLoginClick(viewModel, null)
        errorMessage.value = null
    } catch (e: IllegalStateException) {
        errorMessage.value = e.message
    }
    // Unit is returned through the Any return type, so the caller gets no result beyond the
    // errorMessage update.
    return Unit
}

/** The loading dialog's dismiss: nothing to do while logging in. */
fun doNothing(): Any = Unit
