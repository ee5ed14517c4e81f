/*
 * Packs thirty small coroutine bodies into one suspend-lambda class, picked by kind: values 0 to
 * 28 each have their own branch, and any other value falls to the last one. The caller builds an
 * instance with a receiver and an argument, and invoke hands it to create, which makes a fresh
 * copy with per-kind casts. invokeSuspend then runs the chosen branch. The branches show and clear
 * pending toast messages, update view model state flows, forward values to callbacks, send an
 * analytics event, reset pager playback, or decode an image for its palette colors through
 * extractImageColors. Each branch returns its result within one invokeSuspend call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_SUPER_CLASS")

package mrjb

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.ViewModel
import app.rive.ViewModelInstance
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.push.PushMessageData
import com.callelor.moment.home.page.data.ImageData
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.analytics2.AppLogEventBuilder
import ui.toast.ToastUtils
import gallery.MediaStoreFile
import color.PaletteExtractor
import logging.AppLogger
import logging.Logger2
import app.music.AppBootstrap
import album.AlbumPickerViewModel
import app.attribution.AttributionInfo
import app.attribution.AttributionMarker
import app.selroto.SelroToUiState
import app.selroto.SelroToViewModel
import app.selroto.MediaSource
import creator.album.CreatorAlbumViewModel
import app.friends.FriendsViewModel
import ltyb.ConfigListener
import app.story.feed.GuideStateCollector
import app.story.feed.SaveStatus
import app.story.feed.copy
import app.story.feed.BrinoNexCardViewModel
import app.story.feed.StoryStateCollector
import app.brinonex.PageData
import app.brinonex.BrinoNexConfig
import app.brinonex.BrinoNexItem
import app.login.LoginUiState
import app.login.LoginViewModel
import app.login.copy
import app.login.toastMessage
import navigation.AppNavigator
import app.creator.param.SelroToInitParam
import app.creator.param.MemeCreatorInitParam
import app.main.MainViewModel
import nt.MemeCreatorViewModel
import app.text.TextUtils2
import notification.NotificationUiState
import notification.copy
import notification.toastMessage
import notification.NotificationViewModel
import toggle.ToggleStateHolder
import app.settings.account.AccountSettingsViewModel
import deleteaccount.DeleteAccountState
import deleteaccount.DeleteAccountViewModel
import app.fenraro.SaveProgress
import app.zendario.imagestate.ModifyRoleState
import app.zendario.imagestate.ModifyRoleViewModel
import app.zendario.imagestate.copy

/**
 * Coroutine blocks launched from several screens and view models; [kind] selects the block to run.
 */
class LaunchedEffectBlock : SuspendLambda, Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in both create and invokeSuspend, so the pairing of receiver and argument
     * types must match between the launching code and both switches. Any value other than 0 to 28
     * is treated as the DeleteAccountViewModel toast case.
     */
    @JvmField
    val kind: Int

    /**
     * The cast applied to this field for a given kind must fit what the launcher passed, or create
     * throws a ClassCastException before the branch runs.
     */
    @JvmField
    val argument: Any?

    @JvmField
    var receiver: Any?

    constructor(state: State<*>, viewModel: ViewModel, continuation: Continuation<Any?>?, kind: Int) :
        super(2, continuation) {
        this.kind = kind
        // Called with the State first, as kinds 21 and the last branch do in create. It still
        // stores the State in argument and the view model in receiver, which is the layout
        // invokeSuspend reads.
        argument = state
        receiver = viewModel
    }

    /**
     * General form used by most kinds: receiver is the object acted on and argument is the data
     * given to it.
     */
    constructor(receiver: Any?, argument: Any?, continuation: Continuation<Any?>?, kind: Int) :
        super(2, continuation) {
        this.kind = kind
        this.receiver = receiver
        this.argument = argument
    }

    /**
     * Used by kinds 17 and 18, whose receiver comes from create's value parameter after
     * construction, so it starts as null here.
     */
    constructor(argument: Any?, continuation: Continuation<Any?>?, kind: Int) : super(2, continuation) {
        this.kind = kind
        this.argument = argument
        receiver = null
    }

    /**
     * Builds a new instance for each run, copying kind, receiver and argument through per-kind
     * casts, so a wrong pairing fails here before any work starts. value, the first invoke
     * parameter, is read only by kinds 17 and 18.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val continuation = completion as Continuation<Any?>
        return when (kind) {
            0 -> LaunchedEffectBlock(receiver as ModifyRoleViewModel, argument as State<*>, continuation, 0)
            1 -> LaunchedEffectBlock(receiver as AlbumPickerViewModel, argument as ImageData, continuation, 1)
            2 -> LaunchedEffectBlock(receiver as AlbumPickerViewModel, argument as Context, continuation, 2)
            3 -> LaunchedEffectBlock(receiver as Context, argument as MediaStoreFile, continuation, 3)
            4 -> LaunchedEffectBlock(receiver as AttributionMarker?, argument as AttributionInfo, continuation, 4)
            5 -> LaunchedEffectBlock(receiver as AttributionMarker?, argument as String?, continuation, 5)
            6 -> LaunchedEffectBlock(receiver as AttributionMarker?, argument as Exception, continuation, 6)
            7 -> LaunchedEffectBlock(
                receiver as SelroToViewModel,
                argument as SelroToInitParam,
                continuation,
                7
            )
            8 -> LaunchedEffectBlock(receiver as SelroToViewModel, argument as State<*>, continuation, 8)
            9 -> LaunchedEffectBlock(receiver as Function1<*, *>, argument as ImageData?, continuation, 9)
            10 -> LaunchedEffectBlock(receiver as CreatorAlbumViewModel, argument as MediaStoreFile, continuation, 10)
            11 -> LaunchedEffectBlock(receiver as BaseApplication, argument as MediaStoreFile, continuation, 11)
            12 -> LaunchedEffectBlock(receiver as FriendsViewModel, argument as MainViewModel, continuation, 12)
            13 -> LaunchedEffectBlock(receiver as Function3<*, *, *, *>, argument as String?, continuation, 13)
            14 -> LaunchedEffectBlock(receiver as ConfigListener, argument as Function1<*, *>?, continuation, 14)
            15 -> LaunchedEffectBlock(receiver as AppBootstrap, argument as BrinoNexConfig, continuation, 15)
            16 -> LaunchedEffectBlock(receiver as BrinoNexItem, argument as MutableFloatState, continuation, 16)
            17 -> {
                val block = LaunchedEffectBlock(argument as MutableState<*>, continuation, 17)
                // For kind 17 the incoming value becomes the receiver, which invokeSuspend casts
                // to CoroutineScope to launch the two collectors.
                block.receiver = value
                block
            }
            18 -> {
                val block = LaunchedEffectBlock(argument as BrinoNexCardViewModel, continuation, 18)
                // For kind 18 the incoming value is later cast to SaveProgress?, so a null value
                // means no save progress was reported.
                block.receiver = value
                block
            }
            19 -> LaunchedEffectBlock(receiver as PagerState, argument as PageData, continuation, 19)
            20 -> LaunchedEffectBlock(receiver as ViewModelInstance, argument as MutableState<*>, continuation, 20)
            21 -> LaunchedEffectBlock(argument as State<*>, receiver as LoginViewModel, continuation, 21)
            22 -> LaunchedEffectBlock(receiver as Function1<*, *>?, argument as AppNavigator, continuation, 22)
            23 -> LaunchedEffectBlock(receiver as MainViewModel, argument as PushMessageData, continuation, 23)
            24 -> LaunchedEffectBlock(
                receiver as MemeCreatorViewModel,
                argument as MemeCreatorInitParam,
                continuation,
                24
            )
            25 -> LaunchedEffectBlock(receiver as NotificationViewModel, argument as State<*>, continuation, 25)
            26 -> LaunchedEffectBlock(receiver as ToggleStateHolder, argument as String?, continuation, 26)
            27 -> LaunchedEffectBlock(receiver as AccountSettingsViewModel, argument as Function0<*>, continuation, 27)
            28 -> LaunchedEffectBlock(receiver as DeleteAccountViewModel, argument as Function2<*, *, *>, continuation, 28)
            else -> LaunchedEffectBlock(argument as State<*>, receiver as DeleteAccountViewModel, continuation, 29)
        } as Continuation<Unit>
    }

    /**
     * p2 must be the completion continuation. A fresh instance is created and run at once with a
     * Unit success result, and the branch's return value is passed back.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as LaunchedEffectBlock).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure handed in by the resumer before any branch runs.
        result.getOrThrow()
        return when (kind) {
            0 -> {
                // Kind 0 shows a pending toast, then always sets toastMessage to null in the view
                // model state, so the message is consumed after one run.
                val toastMessage = (argument as State<ModifyRoleState>).value.toastMessage
                if (toastMessage != null) {
                    ToastUtils.shortToast(toastMessage)
                }
                (receiver as ModifyRoleViewModel)._uiState.update { it.copy(toastMessage = null) }
                Unit
            }
            1 -> {
                val viewModel = receiver as AlbumPickerViewModel
                // Kind 1: onSelect decides whether the picker finishes. With no initParam or no
                // onSelect, the elvis counts the selection as accepted. A false result leaves the
                // picker open.
                val accepted = viewModel.initParam?.onSelect?.invoke(listOf(argument as ImageData)) ?: true
                if (accepted) {
                    viewModel.finishSelection()
                }
                Unit
            }
            // Kind 2 reloads the picker's media with the given Context.
            2 -> {
                (receiver as AlbumPickerViewModel).mediaLoader.load(argument as Context)
                Unit
            }
            // Kinds 3 and 11 share extractImageColors; the color list becomes the block's result
            // and is not stored here.
            3 -> extractImageColors(receiver as Context, argument as MediaStoreFile)
            4 -> {
                // Kinds 4 to 6 report to an optional AttributionMarker. With a null callback the
                // let is skipped and the branch yields null instead of Unit.
                val callback = receiver as AttributionMarker?
                callback?.let {
                    // Success path: the info goes first and null is passed as the second argument.
                    it.onResult(argument as AttributionInfo, null)
                    Unit
                }
            }
            5 -> {
                val callback = receiver as AttributionMarker?
                callback?.let {
                    // Kind 5: a null argument becomes an empty string, paired with a fixed
                    // message.
                    it.onFailure((argument as String?).orEmpty(), "Story data is empty")
                    Unit
                }
            }
            6 -> {
                val callback = receiver as AttributionMarker?
                callback?.let {
                    // Kind 6 uses the exception's message, or a fixed fallback when it is null,
                    // with an empty first argument.
                    val message = (argument as Exception).message ?: "Processing error"
                    it.onFailure("", message)
                    Unit
                }
            }
            7 -> {
                val viewModel = receiver as SelroToViewModel
                val initParam = argument as SelroToInitParam
                // Kind 7 acts only when the new param differs by equals from the stored one.
                // Relaunching with an equal param does not reset enterTime or send enter_creator
                // again.
                if (viewModel.initParam != initParam) {
                    viewModel.initParam = initParam
                    viewModel.enterTime = System.currentTimeMillis()
                    viewModel.entered = true
                    val event = AppLogEventBuilder.create("enter_creator")
                    event.put("creator_entrance", initParam.customEntranceInfo.customEntrance)
                    val source = initParam.customEntranceInfo
                    event.put("enter_creator_id", source.creatorId)
                    event.put("current_page", "creator_entry")
                    val extraParams = source.extraParams
                    if (extraParams != null) {
                        // Extra parameters are added last, after the fixed keys.
                        event.putAll(extraParams)
                    }
                    event.send()
                }
                Unit
            }
            8 -> {
                // Kind 8 refreshes the album only for the camera source. Reading the lazy's value
                // creates the album view model on first use.
                if ((argument as State<SelroToUiState>).value.mediaSource == MediaSource.CAMERA) {
                    (receiver as SelroToViewModel).albumViewModelLazy.value.refresh()
                }
                Unit
            }
            9 -> {
                (receiver as Function1<ImageData?, Any?>).invoke(argument as ImageData?)
                Unit
            }
            10 -> {
                val viewModel = receiver as CreatorAlbumViewModel
                val file = argument as MediaStoreFile
                // Kind 10 adds the file at the front unless its id is already listed.
                // MutableStateFlow.update may rerun this lambda if the state changed concurrently,
                // so the log line can appear more than once.
                viewModel._uiState.update { state ->
                    val images = state.images
                    // A matching id returns the state unchanged, so nothing is added.
                    if (images.any { it.id == file.id }) {
                        Logger2.logI(
                            "handleImageAdded: \u56fe\u7247\u5df2\u5b58\u5728\uff0c\u8df3\u8fc7\u6dfb\u52a0 id=" + file.id,
                            "CreatorAlbumViewModel"
                        )
                        state
                    } else {
                        val updated = images.toMutableList()
                        // Example: ids [5, 3] and a new file with id 7 give [7, 5, 3], logged as
                        // "2 -> 3".
                        updated.add(0, file)
                        Logger2.logI(
                            "handleImageAdded: \u65b0\u589e\u56fe\u7247\u63d2\u5165\u5230\u7b2c0\u4f4d id=" + file.id +
                                " (" + images.size + " -> " + updated.size + ")",
                            "CreatorAlbumViewModel"
                        )
                        // distinctBy keeps the first entry per id, so the newly inserted file wins
                        // and duplicates already present are dropped.
                        state.copy(images = updated.distinctBy { it.id })
                    }
                }
                // Folders are refreshed whether or not the file was added.
                viewModel.refreshAlbumFolders()
                Unit
            }
            11 -> extractImageColors(receiver as BaseApplication, argument as MediaStoreFile)
            12 -> {
                // Kind 12 logs, loads friends, then clears friendsRequest so the pending request
                // is consumed.
                AppLogger.log("FriendsScreen", "FriendsScreen \u521d\u59cb\u5316")
                (receiver as FriendsViewModel).loadFriends()
                (argument as MainViewModel).friendsRequest.value = null
                Unit
            }
            13 -> {
                (receiver as Function3<String?, Any?, String, Any?>).invoke(argument as String?, null, "first_level")
                Unit
            }
            14 -> {
                // Kind 14 forwards the taken result only when it is non-null and a callback was
                // given.
                val text = (receiver as ConfigListener).takeResult()
                if (text != null) {
                    (argument as Function1<String, Any?>?)?.invoke(text)
                }
                Unit
            }
            // Kind 15 passes the config's data to the bootstrap handler.
            15 -> {
                (receiver as AppBootstrap).handle((argument as BrinoNexConfig).data)
                Unit
            }
            // Kind 16 copies the item's playProgress into the float state.
            16 -> {
                (argument as MutableFloatState).floatValue = (receiver as BrinoNexItem).playProgress
                Unit
            }
            17 -> {
                // The scope is the value create received for kind 17.
                val scope = receiver as CoroutineScope
                val state = argument as MutableState<*>
                // Both collectors run concurrently on the same state. The branch returns right
                // after launching them, without waiting.
                scope.launch(block = GuideStateCollector(state, null) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = StoryStateCollector(state, null) as suspend CoroutineScope.() -> Unit)
                Unit
            }
            18 -> {
                val progress = receiver as SaveProgress?
                val viewModel = argument as BrinoNexCardViewModel
                // Kind 18 order: reported progress gives SAVING with that progress. Otherwise
                // isCompleting gives COMPLETING with 0. Otherwise the status resets to IDLE unless
                // it is SAVING. For example, SAVING with null progress and not completing stays
                // unchanged.
                viewModel._uiState.update { state ->
                    if (progress != null) {
                        state.copy(saveStatus = SaveStatus.SAVING, saveProgress = progress.progress)
                    } else if (viewModel.isCompleting) {
                        state.copy(saveStatus = SaveStatus.COMPLETING, saveProgress = 0L)
                    } else if (state.saveStatus != SaveStatus.SAVING) {
                        state.copy(saveStatus = SaveStatus.IDLE, saveProgress = 0L)
                    } else {
                        state
                    }
                }
                Unit
            }
            19 -> {
                val currentPage = (receiver as PagerState).currentPage
                val page = argument as PageData
                // Kind 19 does nothing when the current page is outside the item list, as with an
                // empty list.
                if (currentPage >= page.items.size) {
                    return Unit
                }
                page.items.forEachIndexed { index, item ->
                    // Reset playback for pages more than one away from the current one
                    if (abs(index - currentPage) > 1) {
                        // Example: with currentPage 3, items 0, 1 and 5 onward are reset, while 2,
                        // 3 and 4 keep their progress. A music param's progress is reset too when
                        // present.
                        item.playProgress = 0.0f
                        item.musicParam?.playProgress = 0.0f
                    }
                }
                Unit
            }
            20 -> {
                (receiver as ViewModelInstance).setNumber(
                    "Numberdiraction",
                    if ((argument as MutableState<Boolean>).value) 1.0f else 0.0f
                )
                Unit
            }
            21 -> {
                // Kind 21 shows and clears the toast only when one is pending, unlike kinds 0 and
                // 25, which always clear it.
                val toastMessage = (argument as State<LoginUiState>).value.toastMessage
                if (toastMessage != null) {
                    val viewModel = receiver as LoginViewModel
                    ToastUtils.shortToast(toastMessage)
                    viewModel._uiState.update { it.copy(toastMessage = null) }
                }
                Unit
            }
            22 -> {
                (receiver as Function1<AppNavigator, Any?>?)?.invoke(argument as AppNavigator)
                Unit
            }
            23 -> {
                (receiver as MainViewModel).openProject((argument as PushMessageData).projectId)
                Unit
            }
            24 -> {
                val viewModel = receiver as MemeCreatorViewModel
                val initParam = argument as MemeCreatorInitParam
                // Kind 24 applies only the first init param; later ones are ignored even if they
                // differ, unlike kind 7. The prompt comes from the template and maxCount is fixed
                // at 9.
                if (viewModel.initParam == null) {
                    viewModel.initParam = initParam
                    viewModel._uiState.update { state ->
                        val template = initParam.template
                        state.copy(template = template, prompt = TextUtils2.prompt(template), maxCount = 9)
                    }
                }
                Unit
            }
            25 -> {
                // Kind 25 follows the same pattern as kind 0: show if present, then always clear.
                val toastMessage = (argument as State<NotificationUiState>).value.toastMessage
                if (toastMessage != null) {
                    ToastUtils.shortToast(toastMessage)
                }
                (receiver as NotificationViewModel)._uiState.update { it.copy(toastMessage = null) }
                Unit
            }
            26 -> {
                // Kind 26 copies the key into state, null included.
                val selectedKey = argument as String?
                (receiver as ToggleStateHolder)._uiState.update { it.copy(selectedKey = selectedKey) }
                Unit
            }
            27 -> {
                (receiver as AccountSettingsViewModel).callback = argument as () -> Unit
                Unit
            }
            28 -> {
                (receiver as DeleteAccountViewModel).onWebViewNavigate = argument as (String, String) -> Unit
                Unit
            }
            else -> {
                // Reached for any kind other than 0 to 28. It behaves like kind 21, clearing the
                // toast only when one is pending.
                val toastMessage = (argument as State<DeleteAccountState>).value.toastMessage
                if (toastMessage != null) {
                    val viewModel = receiver as DeleteAccountViewModel
                    ToastUtils.shortToast(toastMessage)
                    viewModel._uiState.update { it.copy(toastMessage = null) }
                }
                Unit
            }
        }
    }

    /**
     * Opens the file's URI twice: once to read only the image bounds, then to decode a downsampled
     * bitmap for palette extraction. A null stream, a failed decode or a null extractor result
     * gives an empty list. Any exception is logged under the tag "AlbumPickerViewModel", whoever
     * the caller is, and also gives an empty list.
     */
    private fun extractImageColors(context: Context, file: MediaStoreFile): List<*> {
        return try {
            context.contentResolver.openInputStream(file.uri)?.use { boundsStream ->
                val boundsOptions = BitmapFactory.Options()
                boundsOptions.inJustDecodeBounds = true
                // With inJustDecodeBounds set, this fills only outWidth and outHeight and does not
                // return pixel data.
                BitmapFactory.decodeStream(boundsStream, null, boundsOptions)
                boundsStream.close()
                // The first stream was consumed by the bounds pass, so a second stream is opened
                // for the real decode.
                context.contentResolver.openInputStream(file.uri)?.use { stream ->
                    val options = BitmapFactory.Options()
                    // Downsample so the bitmap is decoded at roughly 300px
                    val sampleSize = max(boundsOptions.outWidth / 300, boundsOptions.outHeight / 300)
                    // Example: 4000x3000 gives max(13, 10) = 13. BitmapFactory rounds this down to
                    // a power of two, 8, for about 500x375. Images under 600px, or bounds left at
                    // -1 by a failed first pass, give 1.
                    options.inSampleSize = if (sampleSize > 1) sampleSize else 1
                    val bitmap: Bitmap? = BitmapFactory.decodeStream(stream, null, options)
                    if (bitmap != null) {
                        val colors = PaletteExtractor.extractAndroidColorsFromBitmap(bitmap)
                        // The bitmap is local to this call, so it is recycled once the colors are
                        // extracted.
                        bitmap.recycle()
                        colors ?: emptyList<Any?>()
                    } else {
                        emptyList<Any?>()
                    }
                } ?: emptyList<Any?>()
            } ?: emptyList<Any?>()
        } catch (e: Exception) {
            // Logs under a fixed tag and message prefix, then falls back to an empty list.
            Logger2.logE("\u63d0\u53d6\u56fe\u7247\u989c\u8272\u5931\u8d25: " + e.message, "AlbumPickerViewModel")
            emptyList<Any?>()
        }
    }
}
