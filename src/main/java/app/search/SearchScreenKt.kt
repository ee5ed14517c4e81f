/*
 * Renders the user search screen: a search input with a back arrow on top and, below it, a content
 * area chosen from the view model's query and user list. Each keystroke is written into the view
 * model's mutable UI state and starts a search on the view model's scope. The collected UI state
 * then drives recomposition, and an effect keyed on the query copies outside changes, such as a
 * clear, back into the text field. The top-level helpers supply list keys, skeleton rows, the back
 * press and the clear action, and the screen's local clear handler calls the clear helper.
 */
@file:JvmName("SearchScreenKt")

package app.search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.home.R
import app.ui.debounceClick
import app.ui.debugTestTag
import icons.AppIcons
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.feed.gesture.ImageLoadingCard
import app.bridge.LoginInitParam
import navigation.SearchKey
import app.compose.widget.PullToRefreshColumn
import app.theme.AppThemeScreen
import theme.widget.whiteLiquidStyle
import theme.AppTheme
import app.analytics2.rememberPageTracker
import search.widget.SearchInputField
import search.addResultItems

@Composable
fun SearchScreen(navKey: SearchKey, onNavigateToLoginScreen: (LoginInitParam) -> Unit) {
    // Page tracking is registered under the name "search" with the source carried by the
    // navigation key.
    rememberPageTracker(pageName = "search", source = navKey.source)

    // Safe cast: when the host is not a ComponentActivity this is null, so back presses are
    // dropped and initSearch receives null.
    val activity = LocalActivity.current as? ComponentActivity
    val density = LocalDensity.current
    val viewModel: SearchViewModel = viewModel()
    // collectAsState recomposes the screen on every new UI state emission.
    val uiState by viewModel.uiState.collectAsState()

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Keyed on Unit, so it runs once per entry into composition; the login callback is assigned
    // before initSearch in the same coroutine, so it is already set when initSearch runs.
    LaunchedEffect(Unit) {
        viewModel.onNavigateToLoginScreen = onNavigateToLoginScreen
        viewModel.initSearch(navKey.source, activity)
    }

    // Kept as its own effect so the keyboard request runs independently of the init effect.
    LaunchedEffect(Unit) {
        showKeyboardAfterDelay(focusRequester, keyboardController)
    }

    val query = uiState.query
    // Not keyed, so the initial value is built once from the first query with the caret at the end
    // (query "ab" gives TextRange(2)); later changes arrive through the effect below.
    val textFieldValueState = remember {
        mutableStateOf(
            TextFieldValue(
                text = query,
                selection = TextRange(query.length)
            )
        )
    }

    // Keep the text field in sync when the query changes from the view model
    LaunchedEffect(query) {
        // The comparison keeps the user's own caret and selection when the change came from
        // typing, because onQueryChanged has already stored the same text; after a clear of "abc",
        // the text becomes "" with the caret at 0.
        if (textFieldValueState.value.text != uiState.query) {
            textFieldValueState.value = textFieldValueState.value.copy(
                text = uiState.query,
                selection = TextRange(uiState.query.length)
            )
        }
    }

    // The field value is stored every time, so caret-only moves are kept, but a search starts only
    // when the text differs from the view model's query; moving the caret inside "abc" triggers no
    // search.
    fun onQueryChanged(newValue: TextFieldValue) {
        textFieldValueState.value = newValue
        val newQuery = newValue.text
        if (newQuery != viewModel.mutableUiState.value.query) {
            // State is updated before the search is launched, so the content branch below switches
            // right away; viewModelScope lets the search outlive this composition.
            viewModel.mutableUiState.update { it.copy(query = newQuery) }
            viewModel.viewModelScope.launch {
                viewModel.searchUsers(newQuery)
            }
        }
    }

    fun onClearClicked() {
        clearSearch(viewModel, focusRequester, keyboardController)
    }

    fun onBackPressed() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    AppThemeScreen {
        Column(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            // Search bar with back button
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the field all the row width left after the 48dp back button and
                // the 12dp gap.
                SearchInputField(
                    value = textFieldValueState.value,
                    onValueChange = { onQueryChanged(it) },
                    onClear = { onClearClicked() },
                    modifier = Modifier
                        .debugTestTag("search_input")
                        .weight(1f)
                        .height(48.dp),
                    requester = focusRequester,
                )

                // The click area covers the full 48dp, and the 12dp inner padding leaves a 24dp
                // icon (48 - 2 × 12).
                Image(
                    painter = painterResource(AppIcons.back),
                    contentDescription = "Back",
                    modifier = Modifier
                        .debugTestTag("search_cancel_button")
                        .debounceClick { onBackPressed() }
                        .whiteLiquidStyle()
                        .clip(RoundedCornerShape(24.dp))
                        .size(48.dp)
                        .padding(12.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(AppTheme.colors.iconColor),
                )
            }

            // Content area
            when {
                // Branch order matters: an empty query wins even if users still holds an old list,
                // and a null users list means no result has arrived yet.
                uiState.query.isEmpty() -> {
                    // Empty query - show nothing
                    Box(modifier = Modifier.fillMaxWidth().weight(1f))
                }

                uiState.users == null -> {
                    // Search in progress - show a loading skeleton
                    Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
                        // Placeholder list with scrolling off: 20 rows keyed in the same
                        // "search_skeleton_N" format as skeletonKey, with the navigation bar inset
                        // added to the bottom padding.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                top = 8.dp,
                                bottom = 8.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                            ),
                            userScrollEnabled = false,
                        ) {
                            items(count = 20, key = { "search_skeleton_$it" }) {
                                Box(modifier = Modifier.fillMaxWidth())
                            }
                        }
                        // The card width is the window container width in pixels converted to dp;
                        // for example, 1080px at density 2.625 gives about 411dp.
                        ImageLoadingCard(with(density) { LocalWindowInfo.current.containerSize.width.toDp() })
                    }
                }

                // Reached only with a non-null list, since the previous branch catches null.
                uiState.users!!.isEmpty() -> {
                    // Show "No search results" with proper spacing
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The 1:3 weights place the message about a quarter of the way down the
                        // free height.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = stringResource(R.string.home_search_no_result),
                            color = AppTheme.colors.textColor,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W500,
                        )
                        Spacer(modifier = Modifier.weight(3f))
                    }
                }

                else -> {
                    val list = uiState.users!!
                    val listState = rememberLazyListState()
                    // derivedStateOf makes this read change only when scrolling starts or stops,
                    // not on every scroll frame.
                    val isScrolling by remember { derivedStateOf { listState.isScrollInProgress } }

                    // Because it sits inside this branch, it runs again each time the screen
                    // returns to the results branch, for example after a new search.
                    LaunchedEffect(Unit) {
                        viewModel.loadMoreUsers()
                    }

                    // Hide the keyboard once the user starts scrolling the results
                    LaunchedEffect(isScrolling) {
                        // Only the start of a scroll hides the keyboard and clears focus; stopping
                        // does nothing.
                        if (isScrolling) {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        }
                    }

                    // Restarts whenever either loading flag changes, and it also runs once when
                    // the branch first appears.
                    LaunchedEffect(uiState.isLoadingMore, uiState.isLoading) {
                        viewModel.loadMoreUsers()
                    }

                    // Pull-to-refresh is disabled; the refresh and load-more indicators follow the
                    // view model's flags, and reaching the end forwards to loadMoreUsers.
                    PullToRefreshColumn(
                        modifier = Modifier
                            .debugTestTag("search_results_table")
                            .fillMaxWidth()
                            .weight(1f),
                        iconRes = AppIcons.refreshIcon,
                        refreshing = uiState.isLoading,
                        loadingMore = uiState.isLoadingMore,
                        pullEnabled = false,
                        onLoadMore = { viewModel.loadMoreUsers() },
                        listState = listState,
                        contentPadding = PaddingValues(
                            top = 8.dp,
                            bottom = 8.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                        ),
                    ) {
                        // The list handed over is the non-null snapshot taken above, and this is
                        // the list scope that receives the rows.
                        addResultItems(list, viewModel, this)
                    }
                }
            }
        }
    }
}

/**
 * Keys take the form "search_<userId>", so user ids must be distinct within one list, because lazy
 * lists require unique keys.
 */
fun userKey(user: BaseUserInfo): Any = "search_${user.userId}"

/**
 * Index 3 gives "search_skeleton_3", the same format the inline skeleton in SearchScreen uses.
 */
fun skeletonKey(index: Int): Any = "search_skeleton_$index"

/** The loading skeleton: 20 empty rows. */
fun addSkeletonItems(scope: LazyListScope): Any {
    // The count of 20 matches the inline skeleton in SearchScreen.
    scope.items(count = 20, key = app.main.ListItemMapper(5) as (Int) -> Any) { SearchComposableSingletons.lambda(this, it) }
    return Unit
}

/** The search bar's back arrow: a back press on the activity. */
fun onBackPressed(activity: androidx.activity.ComponentActivity?): Any? = activity?.onBackPressedDispatcher?.onBackPressed()

/** Whether the result list is being scrolled. */
fun isScrolling(listState: LazyListState): Boolean = listState.isScrollInProgress

/** The clear button (TaskDispatch case 17): a non-empty query is cleared and searched again; focus and keyboard come back. */
fun clearSearch(viewModel: SearchViewModel, focusRequester: FocusRequester, keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?): Any {
    // An already empty query causes no state update and no search, but focus and keyboard are
    // still requested below. Setting "" switches SearchScreen to its empty branch, and its query
    // effect then empties the text field.
    if (viewModel.mutableUiState.value.query.isNotEmpty()) {
        viewModel.mutableUiState.update { it.copy(query = "") }
        viewModel.viewModelScope.launch {
            viewModel.searchUsers("")
        }
    }
    // The requester must already be attached to a composed node, here through SearchInputField's
    // requester parameter, or requestFocus throws.
    focusRequester.requestFocus()
    keyboardController?.show()
    return Unit
}
