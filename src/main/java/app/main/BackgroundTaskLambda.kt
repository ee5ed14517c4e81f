package app.main

import app.profile.nick.NickNameEditViewModel

/** Saves a checked nickname, with the dialog's avatar draft, for the nickname dialog's confirm click. */
class BackgroundTaskLambda(private val viewModel: NickNameEditViewModel, private val nickName: String) {
    suspend operator fun invoke() {
        viewModel.saveNickName(nickName)
    }
}
