/*
 * Builds the top card's rectangle for three sizes, big, small and super big, from the screen size,
 * the status-bar inset and the bottom card heights. It blends between those rectangles, or between
 * one of them and a camera-entry rectangle, by an animation fraction. Every blend goes through the
 * private lerp, whose first argument is the end reached at fraction 1. It also picks the creation
 * input mode, preferring a cached user choice over the config value.
 */
package msg

import zendario.layout.CardLayoutParams
import zendario.state.BottomCardHeightParams
import zendario.state.InputMode
import zendario.state.TopCardLayoutParams
import app.config.ConfigManager
import app.deeplink.DensityUtils
import app.functions2.ZoomBoundsCalculator
import app.layout.LayoutDimens
import logging.AppLogger
import prefs.PreferenceStore

object ZendaRioLayoutUtil {
    const val ENTER_ANIM_DURATION = 300

    /**
     * Height levels of the bottom card; lerpTopCardLayoutByLevel treats any value other than the
     * small level as big.
     */
    const val BOTTOM_CARD_LEVEL_SMALL = 0
    const val BOTTOM_CARD_LEVEL_BIG = 1
    /**
     * Created on first access; stores the user's chosen InputMode under a fixed preference key.
     */
    val userInputTypeCache by lazy {
        PreferenceStore("AI_CREATOR_INPUT_METHOD_CACHE", InputMode::class.java)
    }

    fun lerpEnterCameraLayout(
        enterCameraLayoutParams: CardLayoutParams,
        topCardLayoutParams: TopCardLayoutParams,
        enterAnimProgress: Float
    ) = CardLayoutParams().apply {
        // Progress 0 gives the camera rectangle and 1 the big top card: width big 1000, camera
        // 600, progress 0.25 gives 700.
        width = lerp(
            topCardLayoutParams.bigTopCardLayoutParams.width,
            enterCameraLayoutParams.width,
            enterAnimProgress
        )
        height = lerp(
            topCardLayoutParams.bigTopCardLayoutParams.height, enterCameraLayoutParams.height,
            enterAnimProgress
        )
        top = lerp(
            topCardLayoutParams.bigTopCardLayoutParams.top,
            enterCameraLayoutParams.top,
            enterAnimProgress
        )
    }

    fun lerpTopCardLayoutByLevel(
        enterCameraLayoutParams: CardLayoutParams,
        topCardLayoutParams: TopCardLayoutParams,
        anim: Float,
        bottomCardHeightLevel: Int
    ) = CardLayoutParams().apply {
        // A small bottom card leaves room for the big top card; any other level targets the small
        // one. Anim 0 gives that target, anim 1 the camera rectangle.
        val targetLayoutParams = if (bottomCardHeightLevel == BOTTOM_CARD_LEVEL_SMALL) {
            topCardLayoutParams.bigTopCardLayoutParams
        } else {
            topCardLayoutParams.smallTopCardLayoutParams
        }
        width = lerp(enterCameraLayoutParams.width, targetLayoutParams.width, anim)
        height = lerp(enterCameraLayoutParams.height, targetLayoutParams.height, anim)
        top = lerp(enterCameraLayoutParams.top, targetLayoutParams.top, anim)
    }

    fun lerpBigToSmallLayout(
        topCardLayoutParams: TopCardLayoutParams, anim: Float
    ) = CardLayoutParams().apply {
        // Anim 0 gives the big rectangle and anim 1 the small one.
        width = lerp(
            topCardLayoutParams.smallTopCardLayoutParams.width,
            topCardLayoutParams.bigTopCardLayoutParams.width,
            anim
        )
        height = lerp(
            topCardLayoutParams.smallTopCardLayoutParams.height,
            topCardLayoutParams.bigTopCardLayoutParams.height,
            anim
        )
        top = lerp(
            topCardLayoutParams.smallTopCardLayoutParams.top,
            topCardLayoutParams.bigTopCardLayoutParams.top,
            anim
        )
    }

    fun lerpSuperToSmallLayout(
        topCardLayoutParams: TopCardLayoutParams, anim: Float
    ) = CardLayoutParams().apply {
        // Anim 0 gives the super big rectangle and anim 1 the small one.
        width = lerp(
            topCardLayoutParams.smallTopCardLayoutParams.width,
            topCardLayoutParams.superBigTopCardLayoutParams.width,
            anim
        )
        height = lerp(
            topCardLayoutParams.smallTopCardLayoutParams.height,
            topCardLayoutParams.superBigTopCardLayoutParams.height,
            anim
        )
        top = lerp(
            topCardLayoutParams.smallTopCardLayoutParams.top,
            topCardLayoutParams.superBigTopCardLayoutParams.top,
            anim
        )
    }

    /**
     * A cached value wins; otherwise the config number is truncated to Int and matched against
     * each InputMode code, and a missing, non-numeric or unmatched value falls back to ASR.
     */
    fun getCreationInputMethod(): InputMode {
        // 优先使用用户缓存的输入方式，否则读取配置
        val cacheStr = userInputTypeCache.get()
        return cacheStr ?: run {
            val inputMethod =
                (ConfigManager.getConfigValue("creation_config", "creation_input_method") as? Number)
                    ?.toInt()
            InputMode.entries.find { it.code == inputMethod } ?: InputMode.ASR
        }
    }

    /**
     * 计算 AI 创作页顶部卡片的布局参数
     * @param topInset 顶部安全区域高度（状态栏高度）
     */
    fun calculateTopCardLayoutParams(
        screenWidth: Int,
        screenHeight: Int,
        topInset: Int,
        bottomCardHeightParams: BottomCardHeightParams,
        chatFooterHeight: Int = LayoutDimens.getZendaRioChatFooterHeight().toInt() // 默认为聊天底部区域高度
    ): TopCardLayoutParams {
        // 减去安全区域（status bar）
        val usableScreenHeight = screenHeight - topInset
        // 大模式：减去底部卡片 big 高度
        val targetBigHeight =
            usableScreenHeight - bottomCardHeightParams.bottomCardHeight.first() - DensityUtils.getDp2px(
                56
            ) - DensityUtils.getDp2px(24)
        // 小模式: 减去 small 底部卡片高度，减去 topMessageView 预留高度，减去 topMessageView 和顶部卡片顶部间距
        val targetSmallHeight = usableScreenHeight - bottomCardHeightParams.bottomCardHeight.last() -
                DensityUtils.getDp2px(56) - DensityUtils.getDp2px(16)
        // 超级大模式
        val targetSuperBigHeight = usableScreenHeight - DensityUtils.getDp2px(56) - DensityUtils.getDp2px(
            20) - DensityUtils.getDp2px(12) * 2 - DensityUtils.getDp2px(
            24) - DensityUtils.getDp2px(chatFooterHeight)

        // The heights above use the first bottomCardHeight entry for big and the last for small,
        // so an empty list throws; the super big height ignores the bottom card and subtracts the
        // chat footer instead. Each size is then derived from the full screen width and its
        // height.
        val bigTopSize = ZoomBoundsCalculator.calculateAspectSize(
            width = screenWidth.toFloat(), height = targetBigHeight.toFloat()
        )
        val smallTopSize = ZoomBoundsCalculator.calculateAspectSize(
            width = screenWidth.toFloat(), height = targetSmallHeight.toFloat()
        )
        val superBigTopSize = ZoomBoundsCalculator.calculateAspectSize(
            width = screenWidth.toFloat(), height = targetSuperBigHeight.toFloat()
        )
        AppLogger.log("ZendaRioUiUtil", "calculateTopCardLayoutParams -> big=$targetBigHeight small=$targetSmallHeight super=${targetSuperBigHeight}")

        // 卡片在目标高度内垂直居中
        val smallTopCardLayoutParams = CardLayoutParams().apply {
            width = smallTopSize.width
            height = smallTopSize.height
            // The card is centred in its target height, then pushed below the inset and 56dp:
            // target 1200 px and card 1000 px give 100 px plus that offset.
            top =
                (targetSmallHeight - smallTopSize.height) / 2f + (DensityUtils.getDp2px(
                    56
                ) + topInset)
        }
        val bigTopCardLayoutParams = CardLayoutParams().apply {
            width = bigTopSize.width
            height = bigTopSize.height
            top =
                (targetBigHeight - bigTopSize.height) / 2f + (DensityUtils.getDp2px(
                    56
                ) + topInset)
        }
        val superBigTopCardLayoutParams = CardLayoutParams().apply {
            width = superBigTopSize.width
            height = superBigTopSize.height
            top = (targetSuperBigHeight - superBigTopSize.height) / 2f + (DensityUtils.getDp2px(
                56) + topInset)
        }
        // Constructor order is big, small, super big.
        return TopCardLayoutParams(
            bigTopCardLayoutParams,
            smallTopCardLayoutParams,
            superBigTopCardLayoutParams
        )
    }

    /**
     * Returns start at fraction 0 and target at fraction 1; fractions outside 0..1 extrapolate, as
     * nothing clamps them.
     */
    private fun lerp(target: Float, start: Float, fraction: Float): Float =
        (target - start) * fraction + start

}
