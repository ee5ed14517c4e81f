/*
 * Keeps two banner caches as StateFlows, one for the profile page and one for the creator page,
 * and handles banner taps and impressions. Other code in the module writes the internal mutable
 * flows, while readers get read-only views that start at null. A tap on an expired banner shows a
 * toast and runs the expire callback. Any other tap runs the optional callback and then launches
 * the jump. Impression reports read whatever the matching cache holds at that moment.
 */
package app.banner

import app.jump.OperationJumpHandler
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.user.ProfileBannerData
import com.callelor.moment.home.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.QuateVikRefreshTask
import kotlinx.coroutines.launch
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import logging.AppLogger

object BannerActions {

    
    private const val TAG = "UserSettingsHelper"

    private const val PROFILE_BANNER_PREFIX = "profile_banner_"
    /**
     * This handler is created once, on the first tap that gets past the expiry check, and is
     * shared by every later jump.
     */
    private @get:JvmName("operateJumpUseCaseValue") val operateJumpUseCase: OperationJumpHandler by lazy { OperationJumpHandler() }

    // 当前用户的 ProfileBanner 缓存 StateFlow
    internal val _profileBannerFlow = MutableStateFlow<ProfileBannerData?>(null)
    /**
     * Outside callers can only collect this view, so every write goes through _profileBannerFlow.
     */
    private val profileBannerFlow = _profileBannerFlow.asStateFlow()

    internal val _selroToBannerFlow = MutableStateFlow<ProfileBannerData?>(null)
    private val selroToBannerFlow = _selroToBannerFlow.asStateFlow()

    // 每次调用都创建新的实例，不经过 lazy 缓存
    fun getOperateJumpUseCase() = OperationJumpHandler()


    fun clearSelroToBannerCache() {
        // Null marks the cache as empty, and collectors of getSelroToBannerFlow see that
        // null.
        _selroToBannerFlow.update { null }
        AppLogger.info(TAG, "清除当前用户的 _creatorBannerFlow 缓存")
    }

    /**
     * 清除当前用户的 ProfileBanner StateFlow 缓存
     */
    fun clearProfileBannerCache() {
        _profileBannerFlow.update { null }
        AppLogger.info(TAG, "清除当前用户的 ProfileBanner 缓存")
    }


    @JvmStatic
    fun fetchUserSettings() {
        AppLogger.info(TAG, "开始获取用户设置")
        BaseApplication.getScope().launch {
            // The settings load runs on the application scope, so fetchUserSettings returns before
            // it finishes.
            QuateVikRefreshTask().loadUserSettings()
        }

    }

    /** The start-up task's banner load, which comes with the user's settings. */
    @JvmStatic
    fun loadBanner(): Any = fetchUserSettings()

    fun getSelroToBannerFlow() = selroToBannerFlow


    fun getProfileBannerFlow() = profileBannerFlow

    /** [getProfileBannerFlow] under the name the user profile banner collects it by. */
    fun bannerFlow() = getProfileBannerFlow()



    fun processBannerJump(
        source: String,
        data: ProfileBannerData,
        expireCallback: () -> Unit,
        function: (() -> Unit)? = null
    ) {

        val bannerData = data


        // The expiry check comes first, so an expired banner never runs function or starts a jump.
        if (bannerData.isExpired()) {
            // 优先使用 data 中的过期文案，为空时退回通用文案
            val displayMsg = bannerData.expiredMsg.takeIf { !it.isNullOrEmpty() } 
                ?: LocaleStrings.getString(R.string.home_event_expired)
            ToastUtils.shortToast(displayMsg)
            expireCallback()
            return
        }



        function?.invoke()



        // The jump runs in a coroutine, so processBannerJump returns before handleJump completes.
        BaseApplication.getScope().launch {
            operateJumpUseCase.handleJump(source, bannerData)
        }
    }

    /** The creator page's banner came into view. */
    fun creatorAlbumBannerShown() = reportBannerShown(_selroToBannerFlow.value, "creator_entry")

    /** The profile page's banner came into view. */
    fun userProfileBannerShown() = reportBannerShown(_profileBannerFlow.value, "mine")

    /**
     * When nothing is cached yet, data is null and the event is sent with an empty banner_id.
     */
    private fun reportBannerShown(data: ProfileBannerData?, page: String) {
        app.analytics2.AppLogEventBuilder.create("banner_show")
            .putString("banner_id", data?.id ?: "")
            .putString("current_page", page)
            .reportAsync()
    }
}
