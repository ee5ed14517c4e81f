/*
 * Shares one story to WeChat in one of three ways, chosen per story: as a mini-program card, as an
 * H5 link, or as a merged long image. shareWebLink checks the story, picks the mode and starts the
 * work in a coroutine on the inherited scope, so it returns before any share finishes. The
 * long-image path may first ask for storage permission, then merges the picture and hands it to
 * performWXImageShare, which builds a thumbnail and the title and text and sends them through a
 * ShareBuilder. Reported successes go through notifyShareSuccess to the onShareSuccess listener,
 * and includeStoryId decides whether the H5 and image shares carry the story id.
 */
package app.share2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.lifecycle.LifecycleOwner
import app.config.ShareType
import app.data.AppInfo
import app.deeplink2.FeedUrls
import app.locale.LocaleStrings
import app.brinedor.ShareBridge
import app.share.checkReviewStatusEnableShow
import app.tabs2.showLoading
import share.WeChatShareAction
import share.media.ShareBuilder
import share.media.ShareBuilder as WxShareBuilder
import ui.toast.ToastUtils
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import com.callelor.moment.common.compose.permission.PermissionUtil
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.launch
import logging.AppLogger
import logging.logE
import org.json.JSONObject

/**
 * 微信分享功能类
 * 
 * 管理和分享帖子到微信的各种方式，支持以下三种分享类型：
 * 1. H5分享：生成H5链接分享到微信
 * 2. 小程序分享：生成带有小程序卡片的链接分享
 * 3. 长图分享：将帖子内容合成为长图分享到微信
 * 
 * 根据帖子的微信分享类型选择分享方式。
 */
class WxStoryShareAction(
    lifecycleOwner: LifecycleOwner,
    internal val activity: Activity,
    val story: BaseStory?,
    internal val onResult: ((Int) -> Unit)? = null,
) : WeChatShareAction(lifecycleOwner) {

    /**
     * The JvmStatic helpers return Unit typed as Any, so Java callers get a plain static method
     * with a value to return.
     */
    companion object {
        private const val TAG = "WXShareAction"

        /** The share finished with [value]: the bound callback is told. */
        @JvmStatic fun notifyShareResult(action: WxStoryShareAction, value: String?): Any {
            // This only forwards to the instance's notifyShareSuccess, so whatever onShareSuccess
            // listener is set on that action receives the value.
            action.notifyShareSuccess(value)
            return Unit
        }

        /** A denied storage permission is told in a toast. */
        @JvmStatic fun showStoragePermissionDenied(): Any = ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_need_storage_permission))

        /** The image share's delegate: the merged picture at [path] goes to a WeChat chat (scene 0). */
        @JvmStatic fun applyShareBuilder(path: String?, title: String?, builder: ShareBuilder): Any {
            builder.shareImage(0, path, title)
            return Unit
        }
        
        /**
         * 创建微信分享Action实例
         */
        fun createForStoryShare(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            story: BaseStory?,
            onResult: ((Int) -> Unit)? = null
        ): WxStoryShareAction {
            return WxStoryShareAction(lifecycleOwner, activity, story, onResult)
        }
    }

    /**
     * Created once for each action.
     */
    internal val shareBridge = ShareBridge()

    // 分享时是否携带 storyId
    @set:JvmName("includeStoryId")
    var includeStoryId = true

    /** Sets [includeStoryId], as the publish banner's share calls it. */
    fun setIncludeStoryId(include: Boolean) {
        // The property's own setter is renamed on the JVM by @set:JvmName, so its signature does
        // not clash with this method. Both write the same flag.
        includeStoryId = include
    }

    /** Runs the share ([isSelected]), as the publish banner's share calls it. */
    fun share(): Boolean = isSelected()

    /**
     * 根据帖子的微信分享类型分发分享流程。
     */
    override fun shareWebLink(): Boolean {
        // A missing story ends the share with a toast and false, before any mode is chosen.
        val story = story ?: run {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_not_supported))
            return false
        }
        // A story that fails the review-status check returns false, and this method shows no toast
        // for it.
        if (!story.checkReviewStatusEnableShow()) return false
        if (story.images.isEmpty()) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_no_images))
            return false
        }
        
        // The when is used as a value, so it must cover every ShareType. A new enum value will not
        // compile until it gets a branch.
        return when (WxShareTypes.getWXShareType(story)) {
            ShareType.MINI_PROGRAM -> {
                AppLogger.i(TAG, "Using mini program share mode")
                shareMiniProgram(story)
                // true means the share was started, not that it finished. shareMiniProgram only
                // launches a coroutine.
                true
            }
            // UNSPECIFIED falls back to the H5 link share.
            ShareType.H5,ShareType.UNSPECIFIED -> {
                AppLogger.i(TAG, "Using H5 share mode")
                shareH5(story)
                true
            }
            ShareType.LONG_IMAGE -> {
                AppLogger.i(TAG, "Using long image share mode")
                // Without write-storage permission, merging is deferred to onGranted. A denial
                // only shows a toast.
                if (!PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE)) {
                    PermissionUtil.requestStorage(
                        onGranted = { performMergeAndShare() },
                        onDenied = {
                            ToastUtils.shortToast(
                                LocaleStrings.getString(HomeStringIds.home_share_need_storage_permission)
                            )
                        }
                    )
                    // true is returned while the permission result is still pending.
                    return true
                }
                performMergeAndShare()
                true
            }
        }
    }
    
    /**
     * H5 分享：以 H5 链接形式分享到微信
     */
    private fun shareH5(story: BaseStory) {
        // includeStoryId is read when the coroutine runs, so a change made before then still takes
        // effect.
        scope.launch {
            HomeShareUtils.wxShareLink(this@WxStoryShareAction, story, includeStoryId)
        }
    }
    
    /**
     * 小程序分享：以小程序卡片形式分享到微信
     */
    fun shareMiniProgram(story: BaseStory) {
        // The lambda object is built for this action and story, then invoked with the launched
        // coroutine's scope.
        scope.launch { StoryShareLambda(this@WxStoryShareAction, story)(this) }
    }
    
    /**
     * 长图分享：合成帖子长图并分享到微信
     */
    fun performMergeAndShare() {
        // A null story returns silently here, unlike shareWebLink, because this can also run from
        // the permission callback.
        val story = this.story ?: return
        // The loading indicator is shown before the merge coroutine starts.
        showLoading(LocaleStrings.getString(CommonStrings.common_loading_text), true)
        scope.launch {
            // The merge yields a local image path and a title, which go straight into
            // performWXImageShare.
            HomeShareUtils.wxMergeAndShare(this@WxStoryShareAction, story) { localImagePath, shareTitle ->
                performWXImageShare(story, localImagePath, shareTitle)
            }
        }
    }
    
    /** 通知分享成功 */
    internal fun notifyShareSuccess(shareKey: String? = null) {
        // With no listener set, nothing happens.
        onShareSuccess?.invoke(shareKey)
    }
    
    // ==================== 工具方法 ====================
    
    /**
     * 构建小程序路由参数
     * 格式: {"route":"<feeds 路由>?init_story_id=<storyId>"}，storyId 为空时只带 feeds 路由
     */
    internal fun buildMessageExt(story: BaseStory): String {
        // For example, storyId "42" gives {"route":"<feeds url>?init_story_id=42"}. A blank id
        // such as "  " gives only the feeds route.
        val routePath = if (story.storyId.isNotBlank()) {
            FeedUrls.feedsUrl() + "?init_story_id=" + story.storyId
        } else {
            FeedUrls.feedsUrl()
        }
        val messageExt = JSONObject()
        messageExt.put("route", routePath)
        return messageExt.toString()
    }
    
    /**
     * 从 story 的 images 列表获取第一张图片的 URL（转为下载地址）并加载为 Bitmap。
     */
    internal suspend fun loadFirstStoryBitmap(story: BaseStory): Bitmap? {
        // This is null when the image list is empty or the first image has no URL.
        val url = story.images.firstOrNull()?.url?.toDownloadUrl()
        if (!url.isNullOrBlank()) return loadBitmapFromUrl(url)
        AppLogger.i(TAG, "loadFirstStoryBitmap: no image url for storyId=${story.storyId}")
        return null
    }
    
    /**
     * 执行微信图片分享。
     * 从本地图片文件生成约 100x100 的缩略图，构建 AppInfo（标题、描述），
     * 通过分享构建器发送图片，分享成功后通知 notifyShareSuccess。
     */
    internal fun performWXImageShare(
        story: BaseStory,
        localImagePath: String?,
        shareTitle: String?
    ) {
        // 创建缩略图（约 100x100）
        val thumbBitmap = try {
            // inJustDecodeBounds fills only outWidth and outHeight, without allocating pixels.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(localImagePath, options)
            val imageWidth = options.outWidth
            val imageHeight = options.outHeight

            // 检查是否为长图（高度大于宽度的1.5倍）
            val isLongImage = imageHeight > imageWidth * 1.5

            // 对于长图，直接裁剪左上角100x100尺寸
            val originalBitmap = if (isLongImage) BitmapFactory.decodeFile(localImagePath) else null
            // The bitmap is null for a non-long image or when decoding failed, and both cases use
            // the sampling branch.
            if (originalBitmap != null) {
                // The crop is clamped to the image. For example, an 80x400 image gives an 80x100
                // crop, which is then stretched to 100x100.
                val cropWidth = minOf(100, imageWidth)
                val cropHeight = minOf(100, imageHeight)
                val croppedBitmap = android.graphics.Bitmap.createBitmap(
                    originalBitmap,
                    0, 0, // 从左上角开始裁剪
                    cropWidth, cropHeight
                )

                // 如果裁剪后尺寸不足100x100，则进行缩放
                val finalBitmap = if (cropWidth < 100 || cropHeight < 100) {
                    val scaledBitmap = android.graphics.Bitmap.createScaledBitmap(
                        croppedBitmap, 100, 100, true
                    )
                    // createScaledBitmap can return its input unchanged, so the crop is recycled
                    // only when a new bitmap came back.
                    if (croppedBitmap != scaledBitmap) {
                        croppedBitmap.recycle()
                    }
                    scaledBitmap
                } else {
                    croppedBitmap
                }

                // The full-size decode is released once the thumbnail has been cut from it.
                originalBitmap.recycle() // 回收原始bitmap
                finalBitmap
            } else {
                // 对于普通图片（或长图解码失败），使用采样缩放
                val scale = maxOf(imageWidth / 100, imageHeight / 100).coerceAtLeast(1)
                val thumbOptions = BitmapFactory.Options().apply {
                    inSampleSize = scale
                }
                BitmapFactory.decodeFile(localImagePath, thumbOptions)
            }
        } catch (e: Exception) {
            "创建缩略图失败: ${e.message}".logE
            // A thumbnail failure does not stop the share. It goes ahead with a null thumbnail.
            null
        }
        
        // 构建 AppInfo
        val wxShareTitle = story.creator?.nickname?.let {
            // The title uses the creator's nickname and switches to the fallback title when the
            // creator or the nickname is null.
            LocaleStrings.getString(HomeStringIds.home_flavor_share_image_title, it)
        } ?: LocaleStrings.getString(HomeStringIds.home_flavor_share_image_fallback_title)
        
        val shareContent = LocaleStrings.getString(
            HomeStringIds.home_share_wechat_content,
            story.creator?.nickname ?: LocaleStrings.getString(HomeStringIds.home_flavor_share_user_fallback)
        )
        // The merge's shareTitle is not used here. It only reaches the image delegate below.
        val appInfo = AppInfo(wxShareTitle, shareContent)
        
        // WxShareBuilder is an import alias of the same ShareBuilder class. The story id is
        // attached only when includeStoryId is set, and onResult is passed through unchanged.
        WxShareBuilder(lifecycleOwner).share(
            appInfo = appInfo,
            bitmap_logo = thumbBitmap,
            id = if (includeStoryId) story.storyId else null,
            function = { shareKey ->
                notifyShareSuccess(shareKey)
            },
            onResult = onResult,
            delegate = { builder -> builder.shareImage(0, localImagePath, shareTitle) }
        )
    }
}
