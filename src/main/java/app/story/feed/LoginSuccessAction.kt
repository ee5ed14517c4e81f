package app.story.feed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** What the card runs after a login it asked for; kind 4: the follow that asked for the login (FollowClickAction's). */
class LoginSuccessAction(private val viewModel: BrinoNexCardViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 4) viewModel.viewModelScope.launch(block = FollowCreatorAction(viewModel, null))
    }
}
