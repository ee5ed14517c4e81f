/*
 * Shows a bottom-sheet dialog for editing the user's nickname and avatar, driven by
 * NickNameEditViewModel. The composable renders from the view model's uiState and collects its
 * one-off events, routing them to the host's success and navigation callbacks. Typed text lives in
 * a local TextFieldValue that is filled from uiState.nickName and sent back through
 * onNickNameChange. Avatar taps go to onAvatarClick, and the confirm button calls modifyNickName.
 * Error messages are toasted and then cleared on the view model, and while loading, the input is
 * read-only and the confirm button is disabled.
 */
@file:JvmName("NickNameEditDialogKt")

package app.profile.nick

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import ui.toast.ToastUtils
import app.compose.widget.LoadingIcon
import app.compose.widget.SafeBasicTextField
import dimens.AddStoryDimens as AppDimens
import icons.AppIcons
import avatar.avatarBorder
import colorutil.tint
import app.lazy.Overlay
import theme.AppTheme
import app.ui.debounceClick
import app.ui.debugTestTag
import coil3.compose.AsyncImage
import com.callelor.moment.common.upload.getAvatarRes
import com.callelor.moment.home.R
import kotlinx.coroutines.delay
import com.callelor.moment.common.R as CommonR

/**
 * Upper bound checked against getSafeTextLength() in onValueChange; an edit that would push past
 * it is dropped entirely, so the field keeps its previous value and the view model hears nothing.
 */
private const val MAX_NICKNAME_LENGTH = 20

/**
 * Bottom-sheet composable; tapping the scrim or the close icon calls onClose, and onModifySuccess
 * receives the nickname and avatar URL once the view model reports success.
 */
@Composable
fun NickNameEditDialog(
    viewModel: NickNameEditViewModel,
    onClose: () -> Unit = {},
    onModifySuccess: (String, String) -> Unit,
    navigateToAlbumPicker: (AlbumPickerInitParam) -> Unit,
    navigateToAvatarCrop: (AvatarCropInitParam) -> Unit
) {
    // Every read of uiState below goes through this State, so effects and click lambdas see the
    // latest value rather than the value at first composition.
    val uiState by viewModel.uiState.collectAsState()

    // 处理页面事件：修改成功回调、选择头像、裁剪头像
    LaunchedEffect(Unit) {
        // Because uiState is a delegated local, the ModifySuccess branch reads the nickname and
        // avatar URL current when the event arrives, not when the collector started.
        viewModel.event.collect { event ->
            when (event) {
                is NickNameEditEvent.ModifySuccess -> onModifySuccess(uiState.nickName, uiState.avatarUrl)
                is NickNameEditEvent.NavigateToAlbumPicker -> navigateToAlbumPicker(event.param)
                is NickNameEditEvent.NavigateToAvatarCrop -> navigateToAvatarCrop(event.param)
            }
        }
    }

    // The panel's show: the host's picker and crop callbacks go to the view model, and the show is reported.
    val panelState = rememberUpdatedState(uiState)
    // panelState is updated on every recomposition, so the long-running call below can read fresh
    // state even though this effect starts only once; its success lambda is empty and each
    // navigation lambda casts its argument before forwarding it to the host.
    LaunchedEffect(Unit) {
        NickEditPanelShowLambda(viewModel, { _, _ -> }, { navigateToAlbumPicker(it as AlbumPickerInitParam) }, { navigateToAvatarCrop(it as AvatarCropInitParam) }, panelState)
    }

    // 聚焦状态
    val focusRequester = remember { FocusRequester() }

    // 昵称，支持光标控制
    var nickTextField = remember {
        // A TextFieldValue rather than a plain String is kept so that the cursor position can be
        // set along with the text.
        mutableStateOf(TextFieldValue())
    }

    // 同步昵称到输入框
    LaunchedEffect(uiState.nickName) {
        // 强制看时候是不是为空
        if (uiState.nickName.isEmpty()) return@LaunchedEffect

        // Puts the caret after the last character; for a nickname "Alice" the selection becomes
        // TextRange(5). An empty nickname returns early above, leaving whatever the field already
        // shows.
        nickTextField.value = nickTextField.value.copy(
            text = uiState.nickName,
            selection = androidx.compose.ui.text.TextRange(uiState.nickName.length)
        )
    }

    // 确保页面显示后再请求焦点
    LaunchedEffect(Unit) {
        // The short wait lets the text field carrying focusRequester be composed and attached
        // first, since requesting focus through an unattached requester fails.
        delay(150)
        focusRequester.requestFocus()
    }

    // 错误提示
    LaunchedEffect(uiState.errorMsg) {
        // The effect is keyed on errorMsg and the message is cleared after the toast, so the same
        // message arriving again changes the key from null and is shown again instead of being
        // ignored.
        uiState.errorMsg?.let { msg ->
            ToastUtils.show(msg)
            viewModel.clearError()
        }
    }

    Overlay {
        // Full-screen scrim with the sheet aligned to the bottom; any tap that reaches the scrim
        // itself closes the dialog.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.scrim)
                .debounceClick { onClose() },
            contentAlignment = Alignment.BottomCenter
        ) {
            // The sheet is padded for the keyboard and the navigation bar so the input and confirm
            // button stay visible while typing.
            Box(
                modifier = Modifier
                    .background(
                        AppTheme.colors.background,
                        RoundedCornerShape(topStart = 32.dp, topEnd = 32.dp)
                    )
                    // 拦截点击，避免点到遮罩关闭弹窗
                    .debounceClick { }
                    .imePadding()
                    .navigationBarsPadding()
                    .fillMaxWidth()
            ) {
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                ) {
                    // The five refs form a vertical stack: the close icon at top-end, the title
                    // centred beside it, then the avatar, the input and the confirm button.
                    val (cancelButton, modifyTitle, avatar, nicknameInput, confirmButton) = createRefs()

                    Image(
                        painter = painterResource(AppIcons.close),
                        contentDescription = "关闭",
                        modifier = Modifier
                            .debugTestTag("profile_edit_close_button")
                            .debounceClick { onClose() }
                            .constrainAs(cancelButton) {
                                // Pins the close icon to the top-end corner; the title's vertical
                                // constraints depend on this button.
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                            }
                            .background(AppTheme.colors.surface, CircleShape)
                            .size(36.dp)
                            .padding(8.dp),
                        colorFilter = tint(AppTheme.colors.textPrimary)
                    )

                    Text(
                        text = stringResource(R.string.home_profile_edit),
                        modifier = Modifier.constrainAs(modifyTitle) {
                            // Linking both top and bottom to the close icon centres the title
                            // vertically on it, while start and end to the parent centre it across
                            // the full width.
                            top.linkTo(cancelButton.top)
                            bottom.linkTo(cancelButton.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        },
                        color = AppTheme.colors.textPrimary,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    )

                    // 头像，点击选择头像
                    Box(
                        modifier = Modifier
                            .constrainAs(avatar) {
                                // The avatar hangs below the title and is centred horizontally.
                                top.linkTo(modifyTitle.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                            .size(106.dp)
                            .debugTestTag("profile_edit_avatar_button")
                            .debounceClick { viewModel.onAvatarClick() }
                    ) {
                        AsyncImage(
                            model = uiState.avatarUrl.getAvatarRes(AppIcons.defaultAvatar),
                            contentDescription = "User Avatar",
                            modifier = Modifier
                                .fillMaxSize()
                                .avatarBorder()
                                .clip(CircleShape)
                                .background(AppTheme.colors.surface),
                            contentScale = ContentScale.Crop
                        )

                        // The camera badge over the avatar appears only when there is a non-blank
                        // avatar URL and the state asks for it; with no avatar, just the fallback
                        // image is drawn.
                        if (uiState.avatarUrl.isNotBlank() && uiState.showAvatarCamera) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(CircleShape)
                                    .background(AppTheme.colors.overlay, CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                AsyncImage(
                                    model = R.drawable.home_icon_profile_edit_avatar_profile,
                                    contentDescription = null,
                                    modifier = Modifier.size(40.dp),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }
                    }

                    // The local field is the source of truth for what is shown and submitted; the
                    // view model only mirrors it through onNickNameChange.
                    SafeBasicTextField(
                        value = nickTextField.value,
                        onValueChange = { newValue ->
                            if (newValue.getSafeTextLength() <= MAX_NICKNAME_LENGTH) {
                                // The local value is updated before the view model is told, so the
                                // caret and selection follow the user's edit immediately.
                                nickTextField.value = newValue
                                viewModel.onNickNameChange(newValue.text)
                            }
                        },
                        modifier = Modifier
                            .constrainAs(nicknameInput) {
                                // The input sits below the avatar and spans the sheet width.
                                top.linkTo(avatar.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                            .fillMaxWidth()
                            .height(56.dp)
                            .debugTestTag("profile_edit_name_input")
                            .focusRequester(focusRequester),
                        readOnly = uiState.isLoading,
                        textStyle = TextStyle(
                            color = AppTheme.colors.textPrimary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400
                        ),
                        keyboardOptions = KeyboardOptions(
                            keyboardType = androidx.compose.ui.text.input.KeyboardType.Text,
                            imeAction = androidx.compose.ui.text.input.ImeAction.Done
                        ),
                        singleLine = true,
                        decorationBox = { innerTextField ->
                            Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                            ) {
                                // The inner field is centred in a 56dp box, so the text appears
                                // centred without its own padding.
                                innerTextField()
                            }
                        }
                    )

                    // Derived from the local text, not uiState, so the button reacts on the same
                    // frame as typing; whitespace-only text counts as non-empty.
                    val isNickEmpty = nickTextField.value.text.isEmpty()

                    // The button is clickable only when not loading and the text is non-empty; for
                    // an empty field it also switches to the surface background with
                    // overlay-coloured text.
                    Row(
                        modifier = Modifier
                            .constrainAs(confirmButton) {
                                top.linkTo(nicknameInput.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                // Linking the last element to the parent bottom closes the
                                // vertical chain, so the wrap-content layout measures down to the
                                // button.
                                bottom.linkTo(parent.bottom)
                            }
                            .debugTestTag("profile_edit_confirm_button")
                            .debounceClick(enabled = !uiState.isLoading && !isNickEmpty) {
                                // Submits the local field text together with the avatar URL
                                // currently in state.
                                viewModel.modifyNickName(nickTextField.value.text, uiState.avatarUrl)
                            }
                            .height(AppDimens.buttonHeight)
                            .background(
                                if (isNickEmpty) AppTheme.colors.surface else AppTheme.colors.textPrimary,
                                CircleShape
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = when {
                                // While a save is in flight, the label changes to the saving
                                // string and a spinner is appended after it.
                                uiState.isLoading -> stringResource(R.string.home_nickname_saving)
                                else -> stringResource(CommonR.string.common_confirm)
                            },
                            color = if (isNickEmpty) AppTheme.colors.overlay else AppTheme.colors.textOnPrimary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.Center
                        )
                        if (uiState.isLoading) {
                            // The spinner uses textOnPrimary, the same colour as the label in the
                            // non-empty case.
                            LoadingIcon(
                                modifier = Modifier.padding(start = 2.dp),
                                color = AppTheme.colors.textOnPrimary,
                                size = 24.dp
                            )
                        }
                    }
                }
            }
        }
    }
}

/** NickNameEditDialog's default close callback. */
fun doNothing(): Any = Unit

/** A callback of the nickname dialog that needs nothing. */
fun ignore(): Any = Unit
