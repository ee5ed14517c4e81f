/*
 * Handles a tap on the nickname confirm button. It first logs a page_click event, then checks the
 * typed text. If the text fails, it writes an error message into the view model's UI state.
 * Otherwise it marks the state as loading and starts the rename in the view model's coroutine
 * scope.
 */
package app.profile.nick

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.analytics2.AppLogEventBuilder
import app.locale.LocaleStrings
import app.main.BackgroundTaskLambda
import app.profile.CharClassifier
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 确认昵称点击：埋点上报 → 校验输入 → 标记加载中并发起昵称修改
 */
internal class NickEditConfirmClick(
    private val viewModel: NickNameEditViewModel,
    private val nickNameState: State<NickNameEditUiState>,
    private val textFieldState: MutableState<TextFieldValue>
) : () -> Unit {
    override fun invoke() {
        // The event is sent before validation, so every tap is logged, including rejected ones.
        // Its name fields come from the stored UI state, not from the typed text.
        val event = AppLogEventBuilder.create("page_click", "current_page", "mine")
        event.putString("user_name", nickNameUiState(nickNameState).nickName)
        event.putString("click_name", "name_edit_confirm")
        event.putBoolean("is_default_name", nickNameUiState(nickNameState).nickName.isEmpty())
        event.putBoolean("is_default_avatar", nickNameUiState(nickNameState).avatarUrl.isEmpty())
        event.reportAsync()
        val nickName = textFieldStateOf(textFieldState).text

        // 空昵称或含无效字符时不调用接口，只提示错误
        val hasInvalidText = nickName.isEmpty() || nickName.any { !CharClassifier.isWordChar(it) }
        if (hasInvalidText) {
            viewModel.mutableUiState.update {
                it.copy(
                    errorMsg = LocaleStrings.getString(HomeStringIds.home_nickname_invalid_chars)
                )
            }
            return
        }
        // Loading is set before the launch so the UI shows it at once. An invalid entry returns
        // early and never sets it.
        viewModel.mutableUiState.update { it.copy(isLoading = true) }
        viewModel.viewModelScope.launch {
            BackgroundTaskLambda(viewModel, nickName)()
        }
    }
}
