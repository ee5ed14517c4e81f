/*
 * Runs one of three suspend routines chosen by kind, reading its untyped constructor fields
 * through casts whose target types depend on that kind. Kind 0 consumes values from a channel
 * until it closes; for each value that differs from the current one, it writes the value into one
 * of two states, animates a progress Animatable toward 0 or 1 and then flips a Boolean toggle.
 * Kind 1 builds a character save request from a ModifyRoleViewModel's state, sends it and writes
 * any failure back into that state flow. Any other kind shows a follow state and runs two rounds
 * of animation jobs in the given scope.
 */
package androidx.constraintlayout.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import app.zendario.imagestate.ImageSource
import app.zendario.imagestate.ModifyRoleState
import app.zendario.imagestate.ModifyRoleViewModel
import app.audiocache.UiHelpers
import app.feed.gesture.FollowStateButton
import app.followanimation.AnimateValueJob
import app.locale.LocaleStrings
import logging.AppLogger
import character.CharacterSaveRequest
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 合并的 suspend lambda, 按 kind 执行三段逻辑.
 *
 *  - kind=0: 从 channel 收取目标值 (若有更新的值则取最新), 写入两个 MutableState 之一, animate 进度后切换 toggle
 *  - kind=1: ModifyRoleViewModel 的 saveCharacterToServer 流程
 *  - kind=2: follow 按钮动画序列 — snap 两个 Animatable 后分两轮启动动画, 每轮等待最后一个完成
 *
 * @param value kind=2 时持 CoroutineScope。
 * @param sourceObject kind=0 → ReceiveChannel；kind=2 → 第二个 snap 的 Animatable。
 * @param animatable kind=0 → animate 的 Animatable；kind=2 → 第一个 snap 的 Animatable.
 * @param animationSpec kind=0 → 动画 spec；kind=2 → Animatable.
 * @param onFinished kind=0 → 完成后回调 (可空)；kind=2 → Animatable.
 * @param toggleState toggle MutableState<Boolean>.
 * @param stateHolder kind=0 → MutableState；kind=2 → Animatable.
 * @param extraState kind=0 → MutableState；kind=1 → ModifyRoleViewModel；kind=2 → Animatable.
 */
class cj_2(
    private val kind: Int,
    private var value: Any? = null,
    private val sourceObject: Any? = null,
    private val animatable: Any? = null,
    private val animationSpec: Any? = null,
    private val onFinished: Any? = null,
    private val toggleState: Any? = null,
    private val stateHolder: Any? = null,
    private val extraState: Any? = null
) {
    /**
     * A field of the wrong class fails at its cast, while wrong generic arguments only surface
     * when a value is later used.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        when (kind) {
            0 -> {
                val ch = sourceObject as ReceiveChannel<bldy>
                val toggleSt = toggleState as MutableState<Boolean>
                val stateSt  = stateHolder as MutableState<bldy>
                val stateSt2 = extraState as MutableState<bldy>
                val targetAnim = animatable as Animatable<Float, AnimationVector1D>
                val spec = animationSpec as AnimationSpec<Float>
                val afterTarget = onFinished as (() -> Unit)?
                val iter = ch.iterator()
                // hasNext suspends until a value arrives and returns false once the channel is
                // closed, which is the only normal way out of this loop.
                while (iter.hasNext()) {
                    var batchTop: bldy = iter.next()
                    // At most one more queued value is taken, without suspending, so a burst of A,
                    // B, C handles B in this pass and C in the next; when nothing is queued,
                    // tryReceive gives null and the received value stands.
                    val drained = ch.tryReceive().getOrNull()
                    if (drained != null) batchTop = drained
                    val toggleOn = cfrk_2.`MotionLayoutCore_TEds9UA$lambda$23`(toggleSt)
                    val target = if (toggleOn) 1f else 0f
                    // The comparison value comes from stateSt when the toggle is on and from
                    // stateSt2 when it is off, while the write below hands the new value to the
                    // other state.
                    val current = if (toggleOn) cfrk_2.`MotionLayoutCore_TEds9UA$lambda$14`(stateSt) else cfrk_2.`MotionLayoutCore_TEds9UA$lambda$17`(stateSt2)
                    // An equal value skips the write, the animation, the toggle flip and the
                    // callback altogether.
                    if (batchTop != current) {
                        if (toggleOn) cfrk_2.`MotionLayoutCore_TEds9UA$lambda$18`(stateSt2, batchTop)
                        else cfrk_2.`MotionLayoutCore_TEds9UA$lambda$15`(stateSt, batchTop)
                        // With the toggle off the target is 0f, with it on 1f; animateTo suspends
                        // until the animation ends, so the flip and callback run only afterwards,
                        // and cancellation leaves the loop with CancellationException.
                        targetAnim.animateTo(target, spec)
                        cfrk_2.`MotionLayoutCore_TEds9UA$lambda$24`(toggleSt, !cfrk_2.`MotionLayoutCore_TEds9UA$lambda$23`(toggleSt))
                        afterTarget?.invoke()
                    }
                }
            }
            1 -> {
                val vm = extraState as ModifyRoleViewModel
                saveCharacterToServer(vm)
            }
            else -> {
                // Every kind other than 0 and 1 reaches this branch.
                val scope = value as CoroutineScope
                val toggleSt = toggleState as MutableState<Boolean>
                val anim1 = animatable as Animatable<Float, AnimationVector1D>
                val anim2 = sourceObject as Animatable<Float, AnimationVector1D>
                val animSpec = animationSpec as Animatable<Float, AnimationVector1D>
                val animAfter = onFinished as Animatable<Float, AnimationVector1D>
                val stateInit = stateHolder as Animatable<Float, AnimationVector1D>
                val animExtra1 = extraState as Animatable<Float, AnimationVector1D>
                try {
                    FollowStateButton.setFollowStateShown(toggleSt, true)
                    anim1.snapTo(1f)
                    anim2.snapTo(1f)
                    scope.launch(block = AnimateValueJob(animSpec, null, 2))
                    scope.launch(block = AnimateValueJob(animAfter, null, 3))
                    // join waits only for this third job, so the two launched just before may
                    // still be running when the second round starts; animAfter and stateInit get a
                    // fresh job in each round.
                    scope.launch(block = AnimateValueJob(stateInit, null, 4)).join()
                    scope.launch(block = AnimateValueJob(animExtra1, null, 5))
                    scope.launch(block = AnimateValueJob(animAfter, null, 6))
                    scope.launch(block = AnimateValueJob(stateInit, null, 7)).join()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // 动画序列出现异常时直接忽略
                }
            }
        }
    }

    private suspend fun saveCharacterToServer(vm: ModifyRoleViewModel) {
        // The cast to MutableStateFlow is what lets the failure paths write isSaving and
        // errorMessage back.
        val stateFlow = (vm.stateFlow as MutableStateFlow<ModifyRoleState>)
        try {
            AppLogger.info("ModifyRoleViewModel", "========== saveCharacterToServer 开始 ==========")
            // A null roleName returns at once, with no request sent and no state change.
            val projectId = vm.roleName ?: return
            val characterDesc = stateFlow.value.description
            AppLogger.info("ModifyRoleViewModel", "projectId=$projectId")
            AppLogger.info("ModifyRoleViewModel", "characterDesc=$characterDesc")
            AppLogger.info("ModifyRoleViewModel", "gallerySelection=${stateFlow.value.gallerySelection}")
            AppLogger.info("ModifyRoleViewModel", "roleImage.path=${stateFlow.value.roleImage.path}")
            AppLogger.info("ModifyRoleViewModel", "roleImage.cdnPath=${stateFlow.value.roleImage.cdnPath}")
            // NoImage gives null; both other sources use the role image's cdnPath, and an empty
            // path also becomes null.
            val selectImageUrl = when (stateFlow.value.gallerySelection) {
                ImageSource.NoImage -> null
                is ImageSource.SavedImage -> stateFlow.value.roleImage.cdnPath.takeIf { it.isNotEmpty() }
                is ImageSource.NewUpload -> stateFlow.value.roleImage.cdnPath.takeIf { it.isNotEmpty() }
            }
            AppLogger.info("ModifyRoleViewModel", "selectImageUrl=$selectImageUrl")
            val characterId = vm.roleDescription
            // A null, blank or "0" roleDescription counts as creating a new character.
            val isCreateMode = characterId.isNullOrBlank() || characterId == "0"
            val imageUrls = stateFlow.value.galleryImages.mapNotNull { it.cdnPath.takeIf { p -> p.isNotEmpty() } }.toMutableList()
            // Gallery paths ["a", ""] with selection "b" give ["a", "b"] in create mode and ["a"]
            // otherwise; a selection already in the list is not added twice.
            if (isCreateMode && selectImageUrl != null && !imageUrls.contains(selectImageUrl)) { imageUrls.add(selectImageUrl) }
            // An empty list is sent as null rather than as an empty list.
            val imageUrlList = imageUrls.ifEmpty { null }
            AppLogger.info("ModifyRoleViewModel", "imageUrlList=$imageUrlList")
            val isDisabled = stateFlow.value.gallerySelection == ImageSource.NoImage
            AppLogger.info("ModifyRoleViewModel", "isDisabled=$isDisabled")
            // imageDisable is either true or null, never false.
            val request = CharacterSaveRequest(
                projectId = projectId, characterDesc = characterDesc,
                characterId = vm.roleDescription, imageUrlList = imageUrlList,
                selectImageUrl = selectImageUrl,
                imageDisable = if (isDisabled) true else null
            )
            val response = vm.zendaRioApi.saveCharacter(request)
            // Success hands over to updateLocalStateAndCallback, while failure clears isSaving and
            // stores the server's message for display.
            if (response.isSuccess()) {
                AppLogger.info("ModifyRoleViewModel", "保存角色成功: $characterDesc")
                AppLogger.info("ModifyRoleViewModel", "========== saveCharacterToServer 成功结束 ==========")
                vm.updateLocalStateAndCallback()
            } else {
                AppLogger.error("ModifyRoleViewModel", "保存角色失败: ${response.responseMsg()}")
                AppLogger.info("ModifyRoleViewModel", "========== saveCharacterToServer 失败结束 ==========")
                stateFlow.update { it.copy(isSaving = false, errorMessage = response.responseMsg()) }
            }
        } catch (e: Exception) {
            // Exceptions thrown while building the request or calling the API land here and store
            // a localized generic failure message instead of the server text.
            UiHelpers.logWithPrefix("保存角色异常: ", e.message, AppLogger, "ModifyRoleViewModel")
            AppLogger.info("ModifyRoleViewModel", "========== saveCharacterToServer 异常结束 ==========")
            stateFlow.update { it.copy(isSaving = false, errorMessage = LocaleStrings.getString(HomeStringIds.home_ai_role_save_failed)) }
        }
    }
}
