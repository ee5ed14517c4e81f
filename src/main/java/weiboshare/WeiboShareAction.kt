/*
 * Shares a story to Weibo. It first checks that a story with images exists, that it passes the
 * review guard, that Weibo is installed and that storage permission is held. It then merges the
 * story's decorated images, saves them to the gallery and opens Weibo. isSelected is the entry
 * point and saveAndShare does the work in the lifecycle scope. openWeibo tries URI schemes before
 * the package launch intent, and callStoryShareApi reports the share in the background. The
 * callback stored by bind is invoked once Weibo opens, and again on the main thread when the share
 * API reports the share as consumed.
 */
package weiboshare

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.context.SaveResult
import app.fenraro.FenraRoUtil
import app.locale.LocaleStrings
import app.search.ShareCallback
import app.share.ShareReviewGuard
import app.tabs2.showLoading
import app.tabs2.ActionUtils
import app.tabs2.TabItem
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.toast.ToastUtils

/**
 * 分享到微博 TabAction。
 *
 * 流程：
 * - 合成 + 保存到相册
 * - 拉起微博
 */
class WeiboShareAction(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    private val story: BaseStory? = null,
    val onShared: ((Int?) -> Unit)? = null,
) : TabItem {

    companion object {
        private const val PACKAGE_NAME = "com.sina.weibo"

        /** A denied storage permission is told in a toast. */
        @JvmStatic fun showStoragePermissionToast(): Any = ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_need_storage_permission))

        /** Storage permission was granted: the story's pictures are saved and Weibo opened. */
        @JvmStatic fun runShareAction(action: WeiboShareAction, story: BaseStory): Any {
            // Uses the instance's own lifecycle owner and activity, so the story argument is the
            // only input the caller chooses.
            action.saveAndShare(action.lifecycleOwner, action.activity, story)
            return Unit
        }
        /**
         * Tried in this order by openWeibo; the first scheme that some installed activity can
         * resolve is launched and the rest are skipped.
         */
        private val SCHEMES = listOf(
            "sinaweibo://composer/publish",
            "sinaweibo://sendweibo",
            "sinaweibo://sendphoto",
            "sinaweibo://share",
        )

        /**
         * 创建作品分享用的实例。
         */
        fun createForStoryShare(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            story: BaseStory,
            onShared: ((Int?) -> Unit)? = null,
        ): WeiboShareAction = WeiboShareAction(lifecycleOwner, activity, story, onShared)
    }

    override fun getName(): String = title
    override fun getValue(): Any? = iconResId
    override fun isEnable(): Boolean = enabled
    override fun isExpanded(): Boolean = false
    override fun isLoading(): Boolean = false
    override fun getBadgeCount(): Int? = iconResId

    private val iconResId = HomeDrawableIds.icon_share_weibo
    private val title = LocaleStrings.getString(HomeStringIds.home_share_channel_weibo)
    private val enabled = true

    /**
     * Stays null until bind is called; while null, the success notifications after opening Weibo
     * are skipped.
     */
    private var shareSuccessCallback: ShareCallback? = null

    override fun bind(callback: ShareCallback) {
        shareSuccessCallback = callback
    }

    override fun isSelected(): Boolean {
        // Without a story there is nothing to share, so a not-supported toast is shown and false
        // returned.
        val story = story ?: run {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_not_supported))
            return false
        }
        // When the review guard rejects the story, false is returned with no toast from this
        // method.
        if (!ShareReviewGuard.checkReviewStatusEnableShow(story)) return false

        if (story.images.isEmpty()) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_no_images))
            return false
        }

        val pm = activity.packageManager
        // getPackageInfo throws when the package is not installed, and any exception is treated as
        // Weibo being unavailable; the toast names the channel title.
        try {
            pm.getPackageInfo(PACKAGE_NAME, 0)
        } catch (_: Exception) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_unavailable, title))
            return false
        }

        // Without write-storage permission the request is started and false returned at once;
        // sharing continues later through onGranted, so false does not mean sharing was abandoned.
        if (!PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE)) {
            PermissionUtil.requestStorage(
                onGranted = { saveAndShare(lifecycleOwner, activity, story) },
                onDenied = {
                    ToastUtils.shortToast(
                        LocaleStrings.getString(HomeStringIds.home_share_need_storage_permission)
                    )
                },
            )
            return false
        }

        // True here means only that the asynchronous save-and-share work was launched, not that it
        // succeeded.
        saveAndShare(lifecycleOwner, activity, story)
        return true
    }

    private fun saveAndShare(
        lifecycleOwner: LifecycleOwner,
        activity: Activity,
        story: BaseStory,
    ) {
        // The loading indicator is shown before the coroutine starts and hidden on every exit path
        // below.
        showLoading(LocaleStrings.getString(HomeStringIds.home_share_saving), true)
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // A null result means merging failed; an empty list means there is nothing to save,
            // and Weibo is opened directly without saving or recording.
            val results = FenraRoUtil.mergeImagesForMultipleDecorated(activity, story)
            if (results == null) {
                ActionUtils.hideLoading()
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_image_process_failed))
                return@launch
            }
            if (results.isEmpty()) {
                ActionUtils.hideLoading()
                if (openWeibo(activity)) {
                    shareSuccessCallback?.invoke(null)
                    callStoryShareApi(story)
                }
                return@launch
            }

            var savedCount = 0
            // The merged images are saved last to first, so for results A, B, C the gallery
            // receives C, then B, then A.
            for (result in results.asReversed()) {
                when (FenraRoUtil.saveBitmapToGallery(activity, result.bitmap, result.exif)) {
                    is SaveResult.SaveSuccess -> savedCount++
                    is SaveResult.SaveFailure -> {}
                }
                // Each bitmap is recycled right after its save attempt, whether it succeeded or
                // failed, so the results must not be read after this loop.
                result.bitmap.recycle()
            }
            ActionUtils.hideLoading()

            // Partial success is enough: if 2 of 3 saves succeed, savedCount is 2 and the flow
            // goes on to record the save and open Weibo.
            if (savedCount == 0) {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_image_save_failed))
                return@launch
            }

            FenraRoUtil.recordDecoratedSave(story.storyId)

            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_saved_to_album))

            // The callback and the share API call happen only when Weibo was actually opened.
            if (openWeibo(activity)) {
                shareSuccessCallback?.invoke(null)
                callStoryShareApi(story)
            }
        }
    }

    private fun openWeibo(activity: Activity): Boolean {
        val pm = activity.packageManager

        for (scheme in SCHEMES) {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(scheme)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // resolveActivity returns null when no installed app handles the scheme, so the next
            // scheme is tried.
            if (intent.resolveActivity(pm) != null) {
                activity.startActivity(intent)
                return true
            }
        }

        // As a fallback the package's launch activity is started without share content; the return
        // inside apply exits openWeibo with true.
        pm.getLaunchIntentForPackage(PACKAGE_NAME)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(this)
            return true
        }

        // Reached only when no scheme resolves and the package has no launch intent.
        return false
    }

    private fun callStoryShareApi(story: BaseStory) {
        // The API call runs on the IO dispatcher, switching to Main only for the callback.
        lifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val repository = HomeStoryRepositoryImpl()
            repository.callStoryShareApi(story, shared = true, param = null)
                .onSuccess { consumed ->
                    ShareMiniAppLogger.logApiCall(story.storyId, ShareMiniAppLogger.ApiInfo("callStoryShareApi", consumed), "微博")
                    // onNextTabCheck runs only when the API reports the share as consumed; a false
                    // result is logged and otherwise ignored.
                    if (consumed) {
                        withContext(Dispatchers.Main) {
                            shareSuccessCallback?.onNextTabCheck(story, shared = true, action = this@WeiboShareAction, param = null)
                        }
                    }
                }
                .onFailure { e ->
                    ShareMiniAppLogger.logFailure(story.storyId, "weibo", "callStoryShareApi: ${e.message}")
                }
        }
    }
}
