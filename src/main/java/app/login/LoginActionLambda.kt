package app.login

import androidx.lifecycle.viewModelScope
import app.locale.LocaleStrings
import app.onekey.model.OneKeyLoginResult
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The one-tap SDK's listeners, chosen by [actionId]: 0 takes the carrier token on success and logs
 * in, 1 takes a failed result and falls back to phone input, 2 takes the SDK's UI error text.
 */
class LoginActionLambda(
    private val viewModel: LoginViewModel,
    private val actionId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (actionId) {
            0 -> viewModel.viewModelScope.launch { viewModel.oneKeyLogin(value as OneKeyLoginResult?) }
            1 -> {
                viewModel.uiState.update {
                    it.copy(loading = false, error = LocaleStrings.getString(HomeStringIds.home_login_one_key_failed))
                }
                viewModel.handleOneKeyLoginJumpToPhoneInput()
            }
            else -> OneKeyLoginSetup.onOneKeyLoginError(viewModel, value as String)
        }
    }
}
