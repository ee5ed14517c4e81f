package app.webview

import android.annotation.SuppressLint
import android.content.MutableContextWrapper
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics2.rememberPageTracker
import app.bridge.LoginInitParam
import app.compose.widget.TitleBar
import app.deeplink.DeepLinkRouter
import app.main.MainViewModels
import app.response.JsBridge
import search.widget.StateSetterLambda
import settings.StateReaderLambda
import app.home2.DispatchFunction
import app.ui.debugTestTag
import com.callelor.moment.home.page.draft.DraftTaskInvoker
import detail.DetailState
import icons.AppIcons
import navigation.WebViewKey
import points2.PointRechargeOverLay
import share.ComposerState
import share.ShareContent
import theme.AppTheme
import java.net.URLDecoder

/**
 * An in-app web page with the window.Bridge handlers of app.bridge2: the page may set the title,
 * hide the bar, ask for login, open the recharge panel and share. Back goes back in the page's
 * history first. [key] carries the URL and title form-encoded.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun WebViewScreen(key: WebViewKey, onNavigateToLogin: (LoginInitParam) -> Unit = {}) {
    rememberPageTracker("webview", key.source)
    val url = remember(key) { URLDecoder.decode(key.url, "UTF-8") }
    val activity = LocalActivity.current as? ComponentActivity
    val context = LocalContext.current
    val cacheViewModel: WebViewCacheViewModel = viewModel(key = "WebView_${key.url}")
    val titleState = remember { mutableStateOf(URLDecoder.decode(key.title, "UTF-8")) }
    val navVisibleState = remember { mutableStateOf(true) }
    val readyState = remember { mutableStateOf(false) }
    val rechargeState = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(cacheViewModel.webViewHolder?.webView?.let { it.progress < 100 } ?: true) }
    val canGoBack = remember { mutableStateOf(cacheViewModel.webViewHolder?.webView?.canGoBack() ?: false) }
    val shareInfoState = remember { mutableStateOf<ComposerState?>(null) }
    val shareCallbackState = remember { mutableStateOf<((Boolean) -> Unit)?>(null) }
    val navHeight = with(LocalDensity.current) { AddStoryTitleBarHeight.roundToPx() }

    val holder = cacheViewModel.webViewHolder ?: run {
        val webView = WebView(MutableContextWrapper(context))
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        WebViewHolder(webView, JsBridge()).also { created ->
            webView.webViewClient = JsBridgeWebViewClient(
                StateSetterLambda(isLoading, 10),
                StateSetterLambda(canGoBack, 11),
                created.jsBridge,
            )
            webView.webChromeClient = FileChooserChromeClient(cacheViewModel)
            webView.loadUrl(url)
            cacheViewModel.webViewHolder = created
        }
    }

    remember(holder, context) {
        (holder.webView.context as? MutableContextWrapper)?.baseContext = context
        holder.webView.webViewClient = JsBridgeWebViewClient(
            StateSetterLambda(isLoading, 10),
            StateSetterLambda(canGoBack, 11),
            holder.jsBridge,
        )
    }

    LaunchedEffect(holder) {
        bridgeSetup(
            holder, navHeight, key.source, readyState, titleState, navVisibleState, activity, rechargeState,
            onLoginResult = onNavigateToLogin,
            shareCallbackState = shareCallbackState,
            shareInfoState = shareInfoState,
        )
    }

    BackHandler(enabled = canGoBack.value) { holder.webView.goBack() }

    Column(modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).statusBarsPadding()) {
        if (navVisibleState.value) {
            TitleBar(title = titleState.value, navIcon = AppIcons.back, onNavClick = remember(activity) { DraftTaskInvoker(activity, 23) as () -> Unit })
        }
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            AndroidView(factory = remember(holder) { DispatchFunction(holder, 8) as (android.content.Context) -> WebView }, modifier = Modifier.fillMaxSize().debugTestTag("webview_content"))
            if (isLoading.value) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
    }

    if (rechargeState.value) {
        PointRechargeOverLay(
            ed = MainViewModels.getSyncViewModel().repository,
            detailState = DetailState("webview"),
            onTopUpClick = remember(rechargeState) { StateReaderLambda(rechargeState, 6) as () -> Unit },
            onRechargeClick = remember(rechargeState) { StateReaderLambda(rechargeState, 7) as () -> Unit },
        )
    }

    val shareInfo = shareInfoState.value
    if (shareInfo != null) {
        LaunchedEffect(shareInfo) { share(shareInfo, titleState, shareCallbackState, shareInfoState) }
    }
}

/** The system share sheet with the page's link; the page hears whether one was offered. */
private fun share(shareInfo: ComposerState, titleState: MutableState<String>, callbackState: MutableState<((Boolean) -> Unit)?>, infoState: MutableState<ComposerState?>) {
    val link = shareInfo.mainContent as? ShareContent.LinkContent
    val shareUrl = link?.url
    if (shareUrl != null) {
        DeepLinkRouter.callSystemShare(link.title ?: titleState.value, shareUrl)
    }
    callbackState.value?.invoke(shareUrl != null)
    callbackState.value = null
    infoState.value = null
}

/** The bar height the page is told about through getNavHeight. */
private val AddStoryTitleBarHeight = dimens.AddStoryDimens.titleBarHeight

/** Initial values of the web view screen's flags. */
fun createInitialTrueState(): MutableState<Boolean> = mutableStateOf(true)

fun createHiddenFlagState(): MutableState<Boolean> = mutableStateOf(false)

fun createTrueFlagState(): MutableState<Boolean> = mutableStateOf(true)

fun createDialogFlagState(): MutableState<Boolean> = mutableStateOf(false)

fun createLoadingFlagState(): MutableState<Boolean> = mutableStateOf(true)

fun createSheetFlagState(): MutableState<Boolean> = mutableStateOf(false)

/** Clears one of the web view screen's flags. */
fun dismissFlag(flag: MutableState<Boolean>): Any {
    flag.value = false
    return Unit
}

fun clearFlag(flag: MutableState<Boolean>): Any {
    flag.value = false
    return Unit
}
/** Sets one of the web view screen's flags. */
fun setFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

fun assignFlag(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean): Any {
    state.value = value
    return Unit
}

/** The title bar's back arrow: a back press on the activity. */
fun handleBackPress(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/** StateThunk case 8: the first flag goes off and the second on. */
fun switchFlags(first: MutableState<Boolean>, second: MutableState<Boolean>): Any {
    first.value = false
    second.value = true
    return Unit
}

/** StateThunk's default: the page hears that nothing was shared, and the pending share is dropped. */
fun invokeAndClearCallback(callbackState: MutableState<((Boolean) -> Unit)?>, infoState: MutableState<ComposerState?>): Any {
    callbackState.value?.invoke(false)
    callbackState.value = null
    infoState.value = null
    return Unit
}

/** The screen's text supplier: the text as given. */
fun supplyScreenText(text: String): String = text

/** Answers the pending file pick with the chosen files (null when cancelled). */
fun handleFileChooserResult(viewModel: WebViewCacheViewModel, result: chooser.FileChooserResult?): Any {
    viewModel.filePathCallback?.onReceiveValue(result?.uris)
    viewModel.filePathCallback = null
    return Unit
}

/** The holder's WebView. */
fun getWebView(holder: WebViewHolder, context: android.content.Context): WebView = holder.webView

/** Starts [intent] through the section's launcher. */
fun launchIntent(state: state.SectionState, intent: android.content.Intent): Any {
    state.onLaunch?.invoke(intent)
    return Unit
}
