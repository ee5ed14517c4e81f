/*
 * Click handler whose behaviour is fixed by mode. The private constructor sets mode from whichever
 * public constructor is called, so callers never pass it. In mode 0 a photo click is tracked with
 * its 1-based position, then the album view model's pending handler runs in that model's coroutine
 * scope. Any other mode clears focus, submits a phone login and tracks the click, but only for
 * 11-character input. The untyped data, target and extra fields hold different types per mode and
 * are cast back in invoke.
 */
package creator.album

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.PageTracker
import app.login.LoginViewModel
import com.callelor.moment.common.BaseApplication
import gallery.MediaStoreFile
import kotlinx.coroutines.launch
import logging.Logger2

// mode 0：相册中选择照片；mode 1：手机号登录提交
class PhotoPickAction private constructor(
    private val mode: Int,
    private val pageTracker: PageTracker,
    private val data: Any?,
    private val target: Any?,
    private val viewModel: ViewModel,
    private val extra: Any?
) : Function0<Unit> {
    /**
     * Album mode: onEvent becomes data, file becomes target and uiState becomes extra.
     */
    constructor(
        pageTracker: PageTracker,
        onEvent: Map<String, String>,
        file: MediaStoreFile,
        viewModel: CreatorAlbumViewModel,
        uiState: State<CreatorAlbumUiState>
    ) : this(0, pageTracker, onEvent, file, viewModel, uiState)

    /**
     * Login mode: the phone text becomes data, the focus manager target and the login entrance
     * extra.
     */
    constructor(
        normalized: String,
        focusManager: FocusManager,
        loginViewModel: LoginViewModel,
        pageTracker: PageTracker,
        loginEntrance: String?
    ) : this(1, pageTracker, normalized, focusManager, loginViewModel, loginEntrance)

    override fun invoke() {
        when (mode) {
            0 -> {
                // These casts only hold for the field layout the album constructor sets.
                val file = target as MediaStoreFile
                val viewModel = this.viewModel as CreatorAlbumViewModel
                val uiState = extra as State<CreatorAlbumUiState>

                // 计算照片在列表中的序号（从1开始）
                val currentUiState = uiState.value
                // indexOf returns -1 when the file is not in images, so the reported index is
                // then 0.
                val index = currentUiState.images.indexOf(file) + 1

                // 上报照片点击事件
                val paramsWithIndex = data as Map<String, String> + mapOf("index" to index.toString())
                // The + builds a new map, so data is unchanged. For the third photo the event
                // carries index "3".
                pageTracker.trackPageClick(
                    "album",
                    paramsWithIndex
                )
                Logger2.logI(
                    "handlePhotoSelected: 选择照片 id=${file.mediaId}, path=${file.file.path}",
                    "CreatorAlbumViewModel"
                )

                // The application is fetched on the click path, before the coroutine starts.
                val application = BaseApplication.getInstance()
                // The handler is nullable, so when it is unset the coroutine does nothing.
                // Tracking and logging above have already happened.
                viewModel.viewModelScope.launch {
                    viewModel.pendingImageSelectionHandler?.invoke(
                        file,
                        application
                    )
                }
            }

            else -> {
                // Only the length is checked, not the characters. Any other length skips the focus
                // change, the login and the tracking.
                val normalized = data as String
                // 手机号为 11 位时提交登录
                if (normalized.length == 11) {
                    (target as FocusManager).clearFocus()
                    (viewModel as LoginViewModel).submitPhoneLogin()
                    // A null entrance is reported as an empty string.
                    pageTracker.trackPageClick("phone_verify_login", mapOf("login_entrance" to ((extra as String?) ?: "")))
                }
            }
        }
    }
}
