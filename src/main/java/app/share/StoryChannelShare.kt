package app.share

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.locale.LocaleStrings
import app.search.ShareCallback
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.thirdparty.share.api.ShareApiProvider
import com.callelor.moment.thirdparty.share.api.StoryShareRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.toast.ToastUtils

/** POST story/share after a share went out; the story's new share count, or null. */
suspend fun reportStoryShared(storyId: String): Int? = runCatching {
    withContext(Dispatchers.IO) { ShareApiProvider.instance().shareStory(StoryShareRequest(storyId)) }
}.getOrNull()?.takeIf { it.isSuccess() }?.data?.shareCount

/** Puts the story's share link on the clipboard; false (with a toast) when there is none. */
suspend fun copyStoryLink(activity: Activity, story: BaseStory, channel: Int = 0): Boolean {
    val url = ShareUrlUtil.resolveShareUrl(story, channel)
    if (url.isNullOrBlank()) {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_link_generate_failed))
        return false
    }
    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("story_share_url", url))
    return true
}

/**
 * Shares [story] to the app [packageName] named [appName]: when it is not installed a toast says
 * so and false is returned; otherwise the link is copied, the app opened, and the share reported.
 */
fun shareStoryToApp(
    lifecycleOwner: LifecycleOwner,
    activity: Activity,
    story: BaseStory?,
    packageName: String,
    appName: String,
    callback: ShareCallback?,
    onShared: ((Int) -> Unit)?
): Boolean {
    val target = story ?: run {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_not_supported))
        return false
    }
    if (!target.checkReviewStatusEnableShow()) return false
    val launch = activity.packageManager.getLaunchIntentForPackage(packageName) ?: run {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_unavailable, appName))
        return false
    }
    lifecycleOwner.lifecycleScope.launch {
        if (!copyStoryLink(activity, target)) return@launch
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_link_copied))
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        callback?.invoke(null)
        reportStoryShared(target.storyId)?.let { onShared?.invoke(it) }
    }
    return true
}
