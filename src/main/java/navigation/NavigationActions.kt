/*
 * Gives each of twelve init-parameter types a toNavigationAction extension that wraps the receiver
 * in its matching nested NavigationEvent class. The receiver itself is passed as the only
 * constructor argument, so the event carries the same parameter object the caller holds. Each
 * function declares that exact nested class as its return type, so callers keep the concrete event
 * type without a cast.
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
import app.creator.param.MemeCreatorInitParam
import app.creator.param.MemeInitParam
import com.callelor.moment.home.page.main.navigation.initParam.creator.ZenroBexInitParam
import com.callelor.moment.home.page.main.navigation.initParam.creator.VelroNixInitParam

fun TopicInitParam.toNavigationAction(): NavigationEvent.NavigateToTopicDetail =
    NavigationEvent.NavigateToTopicDetail(this)

fun LoginInitParam.toNavigationAction(): NavigationEvent.NavigateToLogin =
    NavigationEvent.NavigateToLogin(this)

fun ZendaRioInitParam.toNavigationAction(): NavigationEvent.NavigateToZendaRio =
    NavigationEvent.NavigateToZendaRio(this)

fun UserSessionParam.toNavigationAction(): NavigationEvent.NavigateToUserProfile =
    NavigationEvent.NavigateToUserProfile(this)

fun SingleFeedInitParam.toNavigationAction(): NavigationEvent.NavigateToSingleFeed =
    NavigationEvent.NavigateToSingleFeed(this)

fun AvatarCropInitParam.toNavigationAction(): NavigationEvent.NavigateToAvatarCrop =
    NavigationEvent.NavigateToAvatarCrop(this)

fun MemeInitParam.toNavigationAction(): NavigationEvent.NavigateToMeme =
    NavigationEvent.NavigateToMeme(this)

fun MemeCreatorInitParam.toNavigationAction(): NavigationEvent.NavigateToMemeCreator =
    NavigationEvent.NavigateToMemeCreator(this)

fun AlbumPickerInitParam.toNavigationAction(): NavigationEvent.NavigateToAlbumPicker =
    NavigationEvent.NavigateToAlbumPicker(this)

/**
 * PageInitParam maps to NavigationToStoryList, named with Navigation rather than NavigateTo like
 * the others, so search for that exact name.
 */
fun PageInitParam.toNavigationAction(): NavigationEvent.NavigationToStoryList =
    NavigationEvent.NavigationToStoryList(this)

/**
 * VelroNixInitParam and ZenroBexInitParam come from the creator initParam package, not from
 * app.bridge or app.creator.param like the rest.
 */
fun VelroNixInitParam.toNavigationAction(): NavigationEvent.NavigateToVelroNix =
    NavigationEvent.NavigateToVelroNix(this)

fun ZenroBexInitParam.toNavigationAction(): NavigationEvent.NavigateToZenroBex =
    NavigationEvent.NavigateToZenroBex(this)
