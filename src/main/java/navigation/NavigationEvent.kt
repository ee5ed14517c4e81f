/*
 * Defines every navigation request as a sealed hierarchy, so a `when` over NavigationEvent can be
 * checked by the compiler for exhaustiveness. Most events sit under one of two intermediate
 * groups: those carrying a source string plus any route arguments, and those wrapping a single
 * init-param object built by the caller. A few extend the root directly. Being data classes,
 * events compare by value, so two requests with equal arguments are equal.
 */
package navigation

import app.bridge.AlbumPickerInitParam
import app.bridge.AvatarCropInitParam
import app.bridge.LoginInitParam
import app.bridge.PageInitParam
import app.bridge.SingleFeedInitParam
import app.bridge.TopicInitParam
import app.bridge.UserSessionParam
import app.creator.param.ZendaRioInitParam
import app.creator.param.CustomEntranceInfo
import app.creator.param.MemeCreatorInitParam
import app.creator.param.MemeInitParam
import app.profile.OwnershipType
import androidx.navigation3.runtime.NavKey
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam
import role.crop.RoleCropInitParam

sealed class NavigationEvent {

    /**
     * Declares no members, so a handler cannot read `source` through this type; each subclass
     * defines its own.
     */
    sealed class SourceNavigationEvent: NavigationEvent()

    /**
     * Each subclass holds its own `initParam` of a different type, and this base offers no common
     * accessor.
     */
    sealed class InitParamNavigationEvent: NavigationEvent()

    /**
     * A single object with no arguments, so every back request is the same instance.
     */
    object NavigateBack : NavigationEvent()

    // 主页路由事件
    data class NavigateToHome(val source: String) : SourceNavigationEvent()

    /**
     * Both fields have defaults (empty source, null targetKey), so `HandleLoginSuccess()` can be
     * built with no arguments.
     */
    data class HandleLoginSuccess(val source: String = "", val targetKey: NavKey? = null) : SourceNavigationEvent()
    data class HandleCreatorSlideOutToHome(val source: String) : SourceNavigationEvent()

    data class NavigateToMeme(val initParam: MemeInitParam) : InitParamNavigationEvent()

    data class NavigateToVelroNix(val initParam: VelroNixInitParam) : InitParamNavigationEvent()

    data class NavigateToMemeCreator(val initParam: MemeCreatorInitParam) : InitParamNavigationEvent()

    data class NavigateToZenroBex(val initParam: ZenroBexInitParam) : InitParamNavigationEvent()

    data class NavigateToZendaRio(val initParam: ZendaRioInitParam) : InitParamNavigationEvent()

    /**
     * Only source and customEntranceInfo are required; the three optional arguments default to
     * null rather than empty collections, so a handler must treat null and empty as separate
     * cases.
     */
    data class NavigateToSelroTo(
        val source: String,
        val customEntranceInfo: CustomEntranceInfo,
        val preSelectedStyleId: String? = null,
        val topicIds: List<String>? = null,
        val extras: Map<String, String>? = null
    ) : SourceNavigationEvent()

    /**
     * Extends the root directly, like NavigateBack, so a `when` branch matching either
     * intermediate group does not catch it.
     */
    data class NavigateToRoleCrop(
        val param: RoleCropInitParam,
    ) : NavigationEvent()

    data class NavigateToNotification(val source: String) : SourceNavigationEvent()
    data class NavigateToAlbumPicker(val initParam: AlbumPickerInitParam) : InitParamNavigationEvent()
    data class NavigateToAvatarCrop(val initParam: AvatarCropInitParam) : InitParamNavigationEvent()
    data class NavigateToLogin(val initParam: LoginInitParam) : InitParamNavigationEvent()
    data class NavigateToOnboarding(val source: String) : SourceNavigationEvent()
    data class NavigateToBusinessCooperation(val source: String) : SourceNavigationEvent()
    data class NavigateToJoinUs(val source: String) : SourceNavigationEvent()
    data class NavigateToFriends(val source: String) : SourceNavigationEvent()
    data class NavigateToTopicTab(val source: String) : SourceNavigationEvent()
    data class NavigateToTopicDetail(val initParam: TopicInitParam) : InitParamNavigationEvent()
    /**
     * The three ids default to empty strings rather than null.
     */
    data class NavigateToCustomStyle(
        val source: String,
        val projectId: String = "",
        val creatorEntrance: String = "",
        val enterCreatorId: String = "",
    ) : SourceNavigationEvent()
    data class NavigateToCustomStyleDetail(val source: String, val styleId: String) : SourceNavigationEvent()
    data class NavigateToSearch(val source: String) : SourceNavigationEvent()
    data class NavigateToUserProfile(val initParam: UserSessionParam) : InitParamNavigationEvent()
    data class NavigateToDraft(val source: String) : SourceNavigationEvent()
    data class NavigateToFeedback(val source: String) : SourceNavigationEvent()
    data class NavigateToAccountSettings(val source: String) : SourceNavigationEvent()
    data class NavigateToAbout(val source: String) : SourceNavigationEvent()
    data class NavigateToAccountDelete(val source: String) : SourceNavigationEvent()
    data class NavigateToMe(val source: String) : SourceNavigationEvent()
    data class NavigateToSettings(val source: String) : SourceNavigationEvent()
    data class NavigateToWebView(val source: String, val url: String, val title: String) : SourceNavigationEvent()
    data class NavigateToAvatarPreview(val source: String, val avatarUrl: String, val profileType: OwnershipType) : SourceNavigationEvent()
    /**
     * `tab` is nullable but has no default, so callers must pass null explicitly.
     */
    data class NavigateToFollowList(val source: String, val userId: String, val tab: String?) : SourceNavigationEvent()
    data class NavigateToSingleFeed(val initParam: SingleFeedInitParam) : InitParamNavigationEvent()
    /**
     * Wraps the general PageInitParam rather than a page-specific param type.
     */
    data class NavigationToStoryList(val initParam: PageInitParam) : InitParamNavigationEvent()

    /**
     * The factory's declared return type is NavigationEvent, so callers cannot reach the url or
     * title fields without a cast.
     */
    companion object {
        /** [NavigateToWebView] under the name the account settings' music upload builds it by. */
        fun WebView(source: String, url: String, title: String): NavigationEvent = NavigateToWebView(source, url, title)
    }
}
