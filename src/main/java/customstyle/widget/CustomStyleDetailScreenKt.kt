/*
 * Loads one custom style's detail by id, then shows its cover, an editable name and a more button
 * that leads through a popup menu and a confirm dialog to deletion. CustomStyleDetailScreen holds
 * all screen state (detail, loading flag, menu and dialog flags) and passes lambdas down, so child
 * composables change it only through those callbacks. A rename goes from StyleNameSection through
 * confirmName, which shows the new name at once and then calls updateCreateFeedback in the
 * screen's coroutine scope. A delete goes from the menu to the dialog to deleteStyle, which calls
 * deleteCreateFeedback and leaves the page on success. The public and internal wrappers near the
 * end reach these same paths from callers that hold MutableState objects or a Composer.
 */
@file:JvmName("CustomStyleDetailScreenKt")

package customstyle.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.activity.compose.BackHandler
import coil3.compose.AsyncImage
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDetailData
import app.ui.debounceClick
import app.zendario.imagestate.DeleteStyleConfirmDialog
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * 画风详情页
 * - 显示画风封面大图
 * - 名称可编辑，点击完成保存
 * - 更多按钮：删除画风
 */
@Composable
fun CustomStyleDetailScreen(
    styleId: String,
    onNavigateBack: () -> Unit,
    onSaved: ((styleId: String, newName: String) -> Unit)? = null,
    onDeleted: ((styleId: String) -> Unit)? = null
) {
    // A system back press calls the same onNavigateBack as the title bar's back button.
    BackHandler { onNavigateBack() }
    // Coroutines for save and delete run in this scope, so they are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    var detail by remember { mutableStateOf<CustomStyleDetailData?>(null) }
    // Starts true so the very first frame, before the effect runs, is already in the loading
    // state.
    var isLoading by remember { mutableStateOf(true) }
    var showDeleteMenu by remember { mutableStateOf(false) }
    // The menu and the dialog use separate flags; the menu's delete row clears the first and sets
    // the second.
    var showDeleteDialog by remember { mutableStateOf(false) }

    // Keyed on styleId, so a new id cancels the running fetch and starts again. Only a successful
    // response replaces the detail (GET style/detail).
    LaunchedEffect(styleId) {
        // The previous detail is not cleared here, so after a styleId change the old content stays
        // visible until a successful response replaces it.
        isLoading = true
        // Exceptions and unsuccessful responses both leave detail as it was; the failure is only
        // printed.
        runCatching { CustomStyleRepositoryHolder.getRepository().getStyleDetail(styleId) }
            .onSuccess { response ->
                if (response.isSuccess()) detail = response.data
            }.onFailure { error ->
                println("getStyleDetail failed: ${error.message}")
            }
        // Reached after either branch, so any fetch that returns or throws ends the loading state.
        isLoading = false
    }

    // Local copy so the null check smart-casts inside the lambdas below, which a delegated var
    // would not allow.
    val d = detail

    // imePadding adds padding equal to the soft keyboard's inset to everything passed in here.
    StyleInfoLayout(
        onBack = onNavigateBack,
        modifier = Modifier.imePadding(),
        trailingContent = {
            StyleMoreButton(
                onToggle = { showDeleteMenu = !showDeleteMenu }
            )
        },
        isLoading = isLoading,
        headerContent = if (d != null) {
            {
                // While no detail exists, headerContent is null.
                CoverContent(detail = d)
            }
        } else null,
        bodyContent = when {
            // Three cases. With a loaded detail the body is the name editor. If loading has
            // finished with no detail, for example after a failed first fetch, the body is an
            // empty lambda. While still loading with no detail, it is null.
            d != null -> {
                {
                    // onDetailUpdated writes back into the screen's detail, so a rename or its
                    // rollback also refreshes the header and re-keys the name field.
                    StyleNameSection(
                        detail = d,
                        scope = scope,
                        onDismiss = onNavigateBack,
                        onDetailUpdated = { detail = it },
                        styleId = styleId,
                        onSaved = onSaved
                    )
                }
            }
            !isLoading -> {
                {}
            }
            else -> null
        }
    )

    if (showDeleteMenu) {
        StyleDeleteMenu(
            onDismiss = { showDeleteMenu = false },
            onDelete = { showDeleteDialog = true }
        )
    }

    // Confirming clears the dialog flag before the delete request starts, so the dialog does not
    // wait for the server.
    if (showDeleteDialog) {
        DeleteStyleConfirmDialog(
            isDelete = true,
            onConfirm = {
                showDeleteDialog = false
                deleteStyle(scope, styleId, onDeleted, onNavigateBack)
            },
            onDismiss = { showDeleteDialog = false }
        )
    }
}

// ==================== 编辑名称区 ====================

@Composable
private fun StyleNameSection(
    detail: CustomStyleDetailData,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    onDetailUpdated: (CustomStyleDetailData) -> Unit,
    styleId: String,
    onSaved: ((String, String) -> Unit)?
) {
    // Keyed on styleShowName, so the text resets whenever the shown name changes, for example
    // after an optimistic rename or a rollback; a null name gives an empty field.
    var nameText by remember(detail.styleShowName) { mutableStateOf(detail.styleShowName ?: "") }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current

    // Unit key: focus is requested once when the section enters composition. This runs after
    // NameInputField has attached the requester.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    NameInputField(
        name = nameText,
        onNameChanged = { nameText = it },
        focusRequester = focusRequester
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Done button. Both its colour and its click depend on nameText.isNotBlank(), so a field
    // holding only spaces shows the disabled colour and ignores taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(24.dp))
            .background(if (nameText.isNotBlank()) AppTheme.colors.primary else AppTheme.colors.disabled)
            .debounceClick(enabled = nameText.isNotBlank()) {
                // Receives the field's current text untrimmed; confirmName does the trimming.
                confirmName(detail, focusManager, scope, onDismiss, nameText, onDetailUpdated, styleId, onSaved)
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = stringResource(HomeStringIds.home_ai_done),
            color = AppTheme.colors.surface,
            fontSize = 15.sp,
            fontWeight = FontWeight.W600
        )
    }
}

/** The name editor as the loaded screen's body: the updated detail is stored in [detailState]. */
@Composable
fun StyleNameSection(
    detail: CustomStyleDetailData,
    scope: CoroutineScope,
    styleId: String,
    onSaved: ((String, String) -> Unit)?,
    onDismiss: () -> Unit,
    detailState: MutableState<CustomStyleDetailData?>,
): Any {
    // Delegates to the private section, with the detail update routed into detailState.
    StyleNameSection(detail, scope, onDismiss, { detailState.value = it }, styleId, onSaved)
    return Unit
}

// ==================== 封面内容区 ====================

/**
 * 展示画风封面大图
 * ImageInfo.url 转换为下载地址
 * 优先使用 coverImage，回退到 styleIcon
 */
@Composable
private fun CoverContent(detail: CustomStyleDetailData) {
    // Uses coverImage.url when coverImage and its url are both non-null, otherwise styleIcon; when
    // both are null, no image is requested.
    val objectKey = detail.coverImage?.url ?: detail.styleIcon
    val coverUrl = objectKey?.toDownloadUrl()

    Box(
        modifier = Modifier
            .size(200.dp)
            .clip(RoundedCornerShape(20.dp))
            .border(0.5.dp, AppTheme.colors.border, RoundedCornerShape(20.dp))
            .background(AppTheme.colors.placeholder),
        contentAlignment = Alignment.Center)
    {
        // Without a URL, the box shows only its placeholder background inside the border.
        if (coverUrl != null) {
            AsyncImage(
                model = coverUrl,
                contentDescription = "画风封面",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

// ==================== 更多菜单按钮 ====================

@Composable
private fun StyleMoreButton(
    onToggle: () -> Unit
) {
    // shadow comes before clip in the chain, so the circular shadow is drawn outside the clipped
    // area.
    Box(
        modifier = Modifier
            .size(40.dp)
            .shadow(24.dp, CircleShape, ambientColor = AppTheme.colors.shadow.copy(alpha = 0.08f))
            .clip(CircleShape)
            .background(AppTheme.colors.surface)
            .debounceClick { onToggle() },
        contentAlignment = Alignment.Center
    ) {
        androidx.compose.material3.Icon(
            painter = painterResource(HomeDrawableIds.home_icon_more),
            contentDescription = "更多",
            modifier = Modifier.size(20.dp),
            tint = AppTheme.colors.primary
        )
    }
}

/**
 * Delete menu shown as a Popup anchored to the window's top-end corner, pushed down below the
 * status bar and in from the right edge.
 */
@Composable
private fun StyleDeleteMenu(
    onDismiss: () -> Unit,
    onDelete: () -> Unit
) {
    val density = LocalDensity.current
    // Status bar height in pixels; it is zero when the window has no status bar inset.
    val statusBarTop = with(density) { WindowInsets.statusBars.getTop(density) }
    // Example at density 3 with a 24dp status bar: 72px plus 48dp (144px) gives a 216px downward
    // offset.
    val menuOffsetY = statusBarTop + with(density) { 48.dp.roundToPx() }
    // Negative x moves left from the right edge; at density 3 this is -48px.
    val menuOffsetX = -with(density) { 16.dp.roundToPx() }

    // focusable = false, so the popup does not take focus from the window underneath.
    Popup(
        alignment = Alignment.TopEnd,
        offset = IntOffset(x = menuOffsetX, y = menuOffsetY),
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = false
        )
    ) {
        Box(
            modifier = Modifier
                .shadow(8.dp, RoundedCornerShape(24.dp))
                .background(AppTheme.colors.menuBackground, RoundedCornerShape(24.dp))
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .size(width = 160.dp, height = 40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .debounceClick {
                        // The menu closes first, then the dialog flag is set; both state writes
                        // apply in the same frame.
                        onDismiss()
                        onDelete()
                    }
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                androidx.compose.material3.Icon(
                    painter = painterResource(HomeDrawableIds.icon_story_del),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = AppTheme.colors.danger
                )
                Text(
                    text = stringResource(CommonStrings.common_delete),
                    modifier = Modifier.padding(start = 8.dp),
                    color = AppTheme.colors.danger,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}

/** The name section's Done click: an unchanged name just closes; a new one is shown, then saved. */
private fun confirmName(
    detail: CustomStyleDetailData,
    focusManager: FocusManager,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    nameText: String,
    onDetailUpdated: (CustomStyleDetailData) -> Unit,
    styleId: String,
    onSaved: ((String, String) -> Unit)?
) {
    // Example: " Ink " becomes "Ink" and is compared with the current shown name.
    val trimmed = nameText.trim()
    // A blank result can arrive only through onConfirmClick, because the Done button is disabled
    // for blank text. Blank or unchanged names skip the server call.
    if (trimmed.isNotBlank() && trimmed != detail.styleShowName) {
        // The local detail is updated before the server call. onFailure restores the
        // previous detail, so on failure the old name is shown again and the screen stays open.
        onDetailUpdated(detail.copy(styleShowName = trimmed))
        // Clearing focus dismisses the keyboard before the request runs.
        focusManager.clearFocus()
        // Launched in the screen's scope; onDismiss runs only after a successful save.
        scope.launch {
            updateCreateFeedback(
                id = styleId,
                styleName = trimmed,
                onSuccess = {
                    onSaved?.invoke(styleId, trimmed)
                    onDismiss()
                },
                onFailure = { onDetailUpdated(detail) }
            )
        }
    } else {
        // Nothing to save: the page just closes.
        focusManager.clearFocus()
        onDismiss()
    }
}

/** The Done click with the screen's detail state: the updated detail is stored in that state. */
fun onConfirmClick(
    detail: CustomStyleDetailData,
    focusManager: FocusManager,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    nameTextState: MutableState<String>,
    detailState: MutableState<CustomStyleDetailData?>,
    styleId: String,
    onSaved: ((String, String) -> Unit)?
): Any {
    // Reads the name state's value at click time and routes the optimistic update into
    // detailState.
    confirmName(detail, focusManager, scope, onDismiss, nameTextState.value, { detailState.value = it }, styleId, onSaved)
    return Unit
}

/** The delete option: the menu closes, then the confirm dialog opens. */
internal fun runStyleDeleteActions(onDismiss: () -> Unit, onDelete: () -> Unit): Any {
    // Same order as the menu row: close the menu, then open the confirm dialog. onDelete's result
    // is returned as Any.
    onDismiss()
    return onDelete()
}

/** Sets the screen's style detail state. */
@Suppress("UNCHECKED_CAST")
fun setDetailState(state: androidx.compose.runtime.MutableState<*>, value: CustomStyleDetailData?) {
    (state as androidx.compose.runtime.MutableState<CustomStyleDetailData?>).value = value
}

/** Sets the screen's loading state. */
@Suppress("UNCHECKED_CAST")
fun setLoadingState(state: androidx.compose.runtime.MutableState<*>, value: Boolean) {
    (state as androidx.compose.runtime.MutableState<Boolean>).value = value
}

// The delete menu composed again with the same arguments ([changed] is the caller's mask).
@Composable
internal fun updateStyleDeleteMenu(onDismiss: () -> Unit, onDelete: () -> Unit, changed: Int): Any {
    // changed is not forwarded; the menu is composed with only the two callbacks.
    StyleDeleteMenu(onDismiss, onDelete)
    return Unit
}

/** The delete confirm dialog's confirm (ComposeThunk case 3): the dialog closes and the style is deleted, then the page leaves. */
internal fun onSaveClick(
    scope: CoroutineScope,
    showDeleteDialog: androidx.compose.runtime.MutableState<Boolean>,
    styleId: String,
    onDeleted: ((String) -> Unit)?,
    onNavigateBack: () -> Unit,
): Any {
    // Closes the dialog before the request starts, as in the screen's own confirm handler.
    showDeleteDialog.value = false
    return deleteStyle(scope, styleId, onDeleted, onNavigateBack)
}

/** The delete confirm: the style is deleted, then [onDeleted] runs and the page leaves. */
private fun deleteStyle(
    scope: CoroutineScope,
    styleId: String,
    onDeleted: ((String) -> Unit)?,
    onNavigateBack: () -> Unit,
): Job {
    // The returned Job is not stored by the screen. On failure the empty callback leaves the page
    // open with no message, and onDeleted does not run.
    return scope.launch {
        deleteCreateFeedback(
            id = styleId,
            onSuccess = {
                onDeleted?.invoke(styleId)
                onNavigateBack()
            },
            onFailure = { }
        )
    }
}

/** The screen's more button: a tap shows or hides the delete menu (the title bar's trailing content). */
fun StyleMoreButton(showDeleteMenu: MutableState<Boolean>, scope: BoxScope, composer: Composer, changed: Int): Any {
    // Wraps the private button so a tap flips showDeleteMenu's value.
    val content: @Composable () -> Unit = { StyleMoreButton(onToggle = { showDeleteMenu.value = !showDeleteMenu.value }) }
    // Invokes the composable lambda directly with the given Composer and the caller's mask with
    // its lowest bit set.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
