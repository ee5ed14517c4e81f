package app.profile.nick

import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam

/** One-off events of the nickname dialog, handled by the screen that shows it. */
sealed class NickNameEditEvent {
    /** The new nickname and avatar are saved on the server. */
    object ModifySuccess : NickNameEditEvent()
    data class NavigateToAlbumPicker(val param: AlbumPickerInitParam) : NickNameEditEvent()
    data class NavigateToAvatarCrop(val param: AvatarCropInitParam) : NickNameEditEvent()
}
