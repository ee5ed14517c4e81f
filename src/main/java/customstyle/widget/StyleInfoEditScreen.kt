/*
 * Builds the edit screen for a custom style's cover and name. The screen shows a cover preview, a
 * name field capped at MAX_STYLE_NAME_LENGTH characters with a live "x/5" counter, and a confirm
 * button, all placed inside StyleInfoLayout. The typed name lives in local Compose state and
 * reaches the caller only through onNameChanged when confirm is pressed. With onNameConfirm set,
 * the confirm goes through an asynchronous round trip: two flags drive a spinner on the button
 * until the caller's onResult callback clears them. The remaining helpers wrap the name field and
 * the action callbacks so they can be called from outside this screen.
 */
package customstyle.widget

import androidx.compose.runtime.MutableState
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics2.rememberPageTracker
import app.ui.debounceClick
import colorutil.Palette
import theme.AppTheme
import halo.HaloRiveAnimFilled
import coil3.compose.AsyncImage
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleDraft
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleStatus
import com.callelor.moment.home.page.zendario.customstyle.data.ImageUpdating

/**
 * Upper bound on the name length. onNameValueChanged uses it to cut the typed text, and the
 * counter's "/5" is meant to match it.
 */
const val MAX_STYLE_NAME_LENGTH = 5

/**
 * 画风封面编辑页 — 基于 StyleInfoLayout
 *
 * @param draft 画风草稿数据
 * @param generating 是否正在生成（用于封面动画）
 * @param onNameChanged 名称变化回调
 * @param onRegenerateCover 重新生成封面回调
 * @param onConfirm 确认回调
 * @param onBack 返回回调
 * @param onNameConfirm 名称确认回调（异步）— 完成时通过 onResult 结束加载状态
 */
@Composable
fun StyleInfoEditScreen(
    draft: CustomStyleDraft,
    generating: Boolean = false,
    onNameChanged: (String) -> Unit,
    onRegenerateCover: () -> Unit,
    onConfirm: () -> Unit,
    onBack: () -> Unit,
    onNameConfirm: ((name: String, onResult: (generating: Boolean) -> Unit) -> Unit)? = null,
) {
    // Registers this screen with the page tracker under a page name and a group name.
    rememberPageTracker("custom_style_cover_edit", "custom_style")
    // Sends the system back gesture to the same onBack that StyleInfoLayout receives, so both
    // exits behave the same.
    BackHandler { onBack() }

    // 有 onNameConfirm 时走名称确认流程，否则直接确认
    val hasNameConfirm = onNameConfirm != null
    
    // remember has no key, so the field starts from draft.styleName once; later changes to
    // draft.styleName do not overwrite what the user has typed.
    var nameText by remember { mutableStateOf(draft.styleName) }
    val isLoading = remember { mutableStateOf(false) }
    val isSubmitting = remember { mutableStateOf(false) }

    // In the async flow, confirm also needs a cover URL and no request in flight. A non-blank name
    // with an empty coverUrl stays disabled, and so does any press while isLoading is true.
    val isConfirmEnabled = if (hasNameConfirm) {
        nameText.isNotBlank() && draft.coverUrl.isNotEmpty() && !isLoading.value
    } else {
        nameText.isNotBlank()
    }

    // Whenever isLoading goes back to false, isSubmitting is cleared too, so the spinner can never
    // outlive the loading state.
    LaunchedEffect(isLoading.value) {
        if (!isLoading.value) isSubmitting.value = false
    }

    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so it runs only once, when the screen enters composition, and puts focus in
    // the name field.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }

    // The header shows the generating animation when the generating flag is set or the draft
    // status is Generating, NameGenerated or ImageUpdating.
    StyleInfoLayout(
        onBack = onBack,
        modifier = Modifier.imePadding(),
        headerContent = {
            val showAnim = generating || draft.generationStatus is CustomStyleStatus.Generating 
                || draft.generationStatus is CustomStyleStatus.NameGenerated
                || draft.generationStatus is ImageUpdating
            CoverPreview(coverUrl = draft.coverUrl, showGenerating = showAnim, onClick = onRegenerateCover)
        },
        bodyContent = {
            NameInputField(name = nameText, onNameChanged = { nameText = it }, focusRequester = focusRequester)
        },
        footerContent = {
            Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).padding(bottom = 12.dp), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp)
                        .clip(RoundedCornerShape(28.dp))
                        .background(if (isConfirmEnabled || (isLoading.value && !isSubmitting.value)) AppTheme.colors.primary else AppTheme.colors.disabled)
                        .debounceClick(enabled = isConfirmEnabled) {
                            // The parent receives the final name before either confirm path runs,
                            // so onConfirm and onNameConfirm see it already stored.
                            onNameChanged(nameText)
                            if (hasNameConfirm) {
                                isLoading.value = true
                                isSubmitting.value = true
                                // The completion callback ignores its generating argument and
                                // clears both flags, which re-enables the button and swaps the
                                // spinner back to the label.
                                onNameConfirm?.invoke(nameText) { gen -> isLoading.value = false; isSubmitting.value = false }
                            } else {
                                onConfirm()
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // isSubmitting, not isLoading, picks the spinner, so the label comes back as
                    // soon as submission ends.
                    if (isSubmitting.value) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp), color = AppTheme.colors.onPrimary, strokeWidth = 2.dp,
                        )
                    } else {
                        Text(
                            text = stringResource(CommonStrings.common_confirm),
                            color = AppTheme.colors.onPrimary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W600,
                        )
                    }
                }
            }
        },
    )
}
// ═══════════════════════════════════════════════════════
// 封面预览
// ═══════════════════════════════════════════════════════

@Composable
private fun CoverPreview(coverUrl: String, showGenerating: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(200.dp)
            .clip(RoundedCornerShape(20.dp))
            .border(0.5.dp, AppTheme.colors.border, RoundedCornerShape(20.dp))
            .background(AppTheme.colors.surface),
        contentAlignment = Alignment.Center,
    ) {
        // Order matters: a non-empty URL wins even while generating, so the image replaces the
        // animation once a URL arrives. Only the empty, idle case is clickable, so onClick
        // (regenerate) can be reached only there.
        when {
            coverUrl.isNotEmpty() -> AsyncImage(
                model = coverUrl.toDownloadUrl(),
                contentDescription = "画风封面",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            showGenerating -> {
                HaloRiveAnimFilled(width = 200.dp, height = 200.dp)
                Text(
                    text = stringResource(HomeStringIds.home_style_cover_generating),
                    color = AppTheme.colors.textSecondary, fontSize = 17.sp, fontWeight = FontWeight.W500,
                    textAlign = TextAlign.Center, lineHeight = 24.sp,
                )
            }

            else -> {
                // fillMaxSize followed by wrapContentSize makes the whole 200dp square the click
                // target while the icon and hint stay centred.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .debounceClick { onClick() }
                        .wrapContentSize(Alignment.Center),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        painter = painterResource(HomeDrawableIds.home_icon_rotate),
                        contentDescription = null, modifier = Modifier.size(24.dp), tint = AppTheme.colors.textHint,
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(text = stringResource(HomeStringIds.home_ai_regenerate_confirm_text), color = AppTheme.colors.textHint, fontSize = 13.sp)
                }
            }
        }
    }
}

// ═══════════════════════════════════════════════════════
// 名称输入框 — 固定5字限制 + 动态计数 "x/5"
// ═══════════════════════════════════════════════════════

/** 画风名称输入框 — name 变化时同步内部 TextFieldValue */
@Composable
internal fun NameInputField(
    name: String,
    onNameChanged: (String) -> Unit,
    focusRequester: FocusRequester,
) {
    // 使用 remember + mutableStateOf(TextFieldValue) 作为 BasicTextField 的真正绑定源
    val fieldState = remember { mutableStateOf(TextFieldValue(text = name, selection = TextRange(name.length))) }

    // 外部 name 与当前文本不一致时同步更新 TextFieldValue
    LaunchedEffect(name) {
        // Syncs only when the texts differ. When the screen echoes the user's own edit back as
        // name, the texts match and the user's cursor is left alone. Without this check, every
        // keystroke would jump the cursor to the end.
        val cur = fieldState.value
        if (cur.text != name) {
            fieldState.value = TextFieldValue(text = name, selection = TextRange(name.length))
        }
    }

    BasicTextField(
        value = fieldState.value,
        onValueChange = { update ->
            ValueChangeHandler(0, fieldState, onNameChanged).invoke(update)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(AppTheme.colors.surface)
            .padding(horizontal = 16.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    // On gaining focus, the cursor moves to the end of the current text and the
                    // text itself is unchanged. For example, "ab" gets selection 2.
                    fieldState.value = fieldState.value.copy(
                        selection = TextRange(fieldState.value.text.length),
                    )
                }
            },
        textStyle = TextStyle(color = AppTheme.colors.primary, fontSize = 16.sp),
        cursorBrush = SolidColor(Palette.cursorColor()),
        singleLine = true,
        decorationBox = ScopedComposableLambda(fieldState, 1) as @Composable (@Composable () -> Unit) -> Unit,
    )
}

/** The name field's decoration: the placeholder under the inner field while empty, and the "x/5" count. */
fun nameInputDecoration(fieldState: MutableState<TextFieldValue>, innerTextField: @Composable () -> Unit, composer: Composer, changed: Int): Any {
    // The Row puts the input area and the counter side by side. The counter sits at the end
    // because the Box's weight(1f) takes all the remaining width.
    val content: @Composable () -> Unit = {
            Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    val curText = fieldState.value.text
                    // The placeholder is composed before innerTextField, so it is drawn underneath
                    // the field and shows only while the text is empty.
                    if (curText.isEmpty()) {
                        Text(text = stringResource(HomeStringIds.home_style_input_name), color = AppTheme.colors.textHint, fontSize = 16.sp)
                    }
                    innerTextField()
                }
                // The count is the current text length, so typing three characters shows "3/5".
                val count = fieldState.value.text.length
                val maxLen = 5  // MAX_STYLE_NAME_LENGTH
                Text(
                    text = "$count/$maxLen",
                    color = AppTheme.colors.textHint, fontSize = 13.sp,
                    textAlign = TextAlign.End
                )
            }
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}

/** Typed text is cut to the name limit; the cut text is kept and handed on. */
internal fun onNameValueChanged(onNameChanged: (String) -> Unit, fieldState: MutableState<TextFieldValue>, update: TextFieldValue): Any {
    // take keeps at most five characters and returns shorter text as it is. For example, pasting
    // "abcdefg" gives "abcde".
    val newName = update.text.take(MAX_STYLE_NAME_LENGTH)
    // 若截断后 text 长度变化，光标必须同步收缩
    fieldState.value = if (newName != update.text) {
        // After a cut, the update's selection could point past the new end, so the cursor is moved
        // to the end of the cut text. For example, pasting into "abcdefg" puts the cursor at 5.
        update.copy(text = newName, selection = TextRange(newName.length))
    } else {
        // If nothing was cut, the update is kept as it came, including its selection and
        // composition.
        update.copy(text = newName)
    }
    // The caller receives the cut text, never the raw input, so its copy never exceeds the limit.
    onNameChanged(newName)
    return Unit
}

/** The style's name field bound to [name]. */
@Composable
internal fun styleInfoNameField(focusRequester: FocusRequester, name: MutableState<String>): Any {
    // Reads and writes the same MutableState, so each edit flows back in as name and the sync in
    // NameInputField finds the texts equal.
    NameInputField(name = name.value, onNameChanged = { name.value = it }, focusRequester = focusRequester)
    return Unit
}

/**
 * Returns whatever onCover returns, typed as Any.
 */
internal fun invokeCoverAction(onCover: () -> Unit): Any = onCover()

/**
 * Returns whatever onBack returns, typed as Any.
 */
internal fun invokeBackAction(onBack: () -> Unit): Any = onBack()
