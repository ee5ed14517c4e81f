/*
 * Treats the host's next pause after prepareShare as the user leaving to share in another app, and
 * reports that share once. prepareShare stores the story ID and callbacks and clears the fired
 * flag. onPause fires the callbacks once. onResume, onDestroy and cancelPendingShare drop all of
 * it, so a prepared share lasts only until the host next returns to the foreground. The observer
 * adds itself to the owner's lifecycle when it is built and removes itself on destroy.
 */
package share.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * 分享生命周期观察者
 *
 * 使用 Android Lifecycle API 监听Activity生命周期
 */
class ShareLifecycleObserver(
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    companion object {
        private const val TAG = "ShareLifecycleObserver"
    }

    /** 待分享的故事ID */
    private var pendingStoryId: String? = null

    /** 分享结果回调 */
    private var onShareComplete: ((String) -> Unit)? = null

    /** 分享接口被触发时的回调 */
    private var onShareApiCalled: (() -> Unit)? = null

    /** 本次分享是否已触发过分享接口 */
    private var hasCalledShareApi = false

    private var isRegistered = false

    init {
        if (!isRegistered) {
            lifecycleOwner.lifecycle.addObserver(this)
            isRegistered = true
            AppLogger.d(TAG, "已注册生命周期观察者")
        }
    }

    fun cancelPendingShare() {
        AppLogger.d(TAG, "手动取消待处理的分享")
        pendingStoryId = null
        onShareComplete = null
        onShareApiCalled = null
        hasCalledShareApi = false
    }

    fun prepareShare(
        storyId: String,
        onShareComplete: (String) -> Unit,
        onShareApiCalled: (() -> Unit)? = null
    ) {
        AppLogger.d(TAG, "准备分享监听: storyId=$storyId")
        pendingStoryId = storyId
        this.onShareComplete = onShareComplete
        this.onShareApiCalled = onShareApiCalled
        hasCalledShareApi = false
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        val storyId = pendingStoryId
        // A null or empty story ID means nothing is pending. The flag turns any further pause
        // before the next resume into a no-op.
        if (!storyId.isNullOrEmpty() && !hasCalledShareApi) {
            AppLogger.d(TAG, "检测到Activity进入后台，可能是跳转到分享app，调用story/share接口")
            hasCalledShareApi = true
            // onShareComplete runs in a coroutine on the owner's lifecycle scope, so it may
            // suspend and is cancelled with that scope. The property is read when the coroutine
            // body runs, not when it is launched. onShareApiCalled, in contrast, runs directly on
            // the calling thread.
            lifecycleOwner.lifecycleScope.launch {
                onShareComplete?.invoke(storyId)
            }
            onShareApiCalled?.invoke()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        AppLogger.d(TAG, "Activity回到前台")
        // Clearing on every resume ends the pending share after one pause and resume, whether or
        // not the pause led to a share.
        pendingStoryId = null
        onShareComplete = null
        onShareApiCalled = null
        hasCalledShareApi = false
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (isRegistered) {
            owner.lifecycle.removeObserver(this)
            isRegistered = false
            AppLogger.d(TAG, "已移除生命周期观察者")
        }
        pendingStoryId = null
        onShareComplete = null
        onShareApiCalled = null
        hasCalledShareApi = false
    }
}
