@file:OptIn(ExperimentalStdlibApi::class)

package theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import kotlin.jvm.JvmExposeBoxed

/**
 * The app's palette. Each role takes its light or dark value from [isDark]; several names that
 * screens use for the same role share one value.
 */
@OptIn(ExperimentalStdlibApi::class)
@Immutable
class AppColors(val isDark: Boolean) {

    private fun c(light: Long, dark: Long) = Color(if (isDark) dark else light)

    // Text
    val textPrimary = c(0xFF1A1A1A, 0xFFF2F2F2)
    val textSecondary = c(0xFF666666, 0xFFA6A6A6)
    val textTertiary = c(0xFF999999, 0xFF737373)
    val textHint = c(0xFFB3B3B3, 0xFF666666)
    val textDisabled = c(0xFFC7C7C7, 0xFF4D4D4D)
    val textInverse = c(0xFFFFFFFF, 0xFF1A1A1A)
    val textWarning = c(0xFFFF9500, 0xFFFFA726)
    val textError = c(0xFFFF3B30, 0xFFFF5C52)
    val textLink = c(0xFF4A6CF7, 0xFF7B93FF)
    val textOnPrimary = Color.White
    val textOnImage = Color.White
    @get:JvmExposeBoxed val primaryText = textPrimary
    @get:JvmExposeBoxed val textColor = textPrimary
    val text = textPrimary
    val title = textPrimary
    @get:JvmExposeBoxed
    val titleColor = textPrimary
    val titleText = textPrimary
    val strongText = textPrimary
    val textStrong = textPrimary
    val textEmphasis = textPrimary
    val contentText = textPrimary
    val contentPrimary = textPrimary
    val contentColor = textPrimary
    val cardText = textPrimary
    val bodyColor = textPrimary
    val activeText = textPrimary
    val labelColor = textPrimary
    val chipContent = textPrimary
    fun chipContent(): Color = chipContent
    val onSurface = textPrimary
    val onSecondary = textPrimary
    val onContainer = textPrimary
    val secondaryText = textSecondary
    val subtitle = textSecondary
    @get:JvmExposeBoxed
    val subtitleColor = textSecondary
    val textSub = textSecondary
    val descriptionColor = textSecondary
    val muted = textSecondary
    val cancelColor = textSecondary
    val nodeLabel = textSecondary
    @get:JvmExposeBoxed val tagColor = textSecondary
    val onSurfaceVariant = textSecondary
    val hint = textTertiary
    @get:JvmExposeBoxed
    val hintColor = textTertiary
    val hintText = textTertiary
    val hintTextColor = textTertiary
    val disabledText = textDisabled
    val warning = textWarning
    val error = textError
    val danger = textError
    val link = textLink
    val linkColor = textLink
    val onPrimary = textOnPrimary
    val onPrimaryDim = Color(0xB3FFFFFF)
    val textOnButton = textOnPrimary
    val buttonText = textOnPrimary
    val primaryButtonContent = textOnPrimary
    val onAccent = textOnPrimary
    val onHighlight = textOnPrimary
    val onError = textOnPrimary
    val onImage = textOnImage
    val onOverlay = textOnImage
    val iconOnOverlay = textOnImage
    val maskText = textOnImage
    val toastContent = textOnImage
    val white = Color.White

    // Brand
    @get:JvmExposeBoxed val primary = c(0xFF7C5CFF, 0xFF9B82FF)
    val primaryPressed = c(0xFF6A4BEB, 0xFF8369F5)
    // The filled (enabled) button under onPrimary text; the light tint is the secondary container.
    val primaryContainer = c(0xFF1A1A1A, 0xFF2E2A40)
    val accent = c(0xFFFF4D7D, 0xFFFF6B93)
    val points = c(0xFFFFA000, 0xFFFFB74D)
    val primaryColor = primary
    val primaryTint = primary
    val primaryButton = primary
    val primaryButtonBackground = primary
    @get:JvmExposeBoxed val secondaryColor = primary
    val highlight = primary
    val textAccent = primary
    val actionText = primary
    val gradientText = primary
    val activeBorder = primary
    val borderSelected = primary
    val selectedBorder = primary
    val progressColor = primary
    val progressIndicator = primary
    val progressTint = primary
    val loadingIndicator = primary
    val spinner = primary
    val typingColor = primary
    val waveActive = primary
    val likeTint = accent
    val likeTextColor = accent
    val secondary = c(0xFFEDE9FF, 0xFF2E2A40)
    val secondaryContainer = secondary
    val secondaryButton = secondary
    val secondaryButtonPressed = c(0xFFDCD4FF, 0xFF3A3452)
    val secondaryButtonBorder = c(0xFFD9D9D9, 0xFF3A3A3A)
    val gradientStart = c(0xFF9B7BFF, 0xFF8A6DFF)
    val gradientMiddle = primary
    val gradientEnd = c(0xFFFF6FA5, 0xFFE85D94)
    val gradientLight = c(0x1A7C5CFF, 0x339B82FF)
    val gradientHeavy = c(0x667C5CFF, 0x809B82FF)

    // Backgrounds and surfaces
    val background = c(0xFFFFFFFF, 0xFF121212)
    @get:JvmExposeBoxed val surface = c(0xFFFFFFFF, 0xFF1E1E1E)
    val backgroundSecondary = c(0xFFF5F6F8, 0xFF1A1A1A)
    val surfaceVariant = c(0xFFF5F6F8, 0xFF2A2A2A)
    val fillPrimary = c(0xFFEBECEF, 0xFF333333)
    val fillSecondary = c(0xFFF2F3F5, 0xFF2A2A2A)
    val fillTertiary = c(0xFFF9F9FA, 0xFF242424)
    val fillPressed = c(0xFFE5E5E5, 0xFF3A3A3A)
    val disabled = c(0xFFE0E0E0, 0xFF3A3A3A)
    val backgroundPrimary = background
    val backgroundColor = background
    val pageBackground = background
    val chatBackground = background
    fun chatBackground(): Color = chatBackground
    val backgroundVariant = backgroundSecondary
    val surfaceColor = surface
    val surfaceBackground = surface
    val cardBackground = surface
    val cardBg = surface
    val cardColor = surface
    val sheetBackground = surface
    val menuBackground = surface
    val panelBackground = surface
    val container = surface
    val containerColor = surface
    val bannerBackground = surface
    val customBackground = c(0xFFFFFFFF, 0xFF181818)
    val inputBackground = fillSecondary
    val inputBgColor = fillSecondary
    val commentBg = fillSecondary
    val tagBackground = fillSecondary
    val chipBackground = fillSecondary
    val buttonBackground = fillSecondary
    val iconBackground = fillSecondary
    val imageBackground = surfaceVariant
    val mediaBackground = surfaceVariant
    val placeholder = surfaceVariant
    val placeholderBackground = surfaceVariant
    val fallbackColor = surfaceVariant
    val loadingBackground = surfaceVariant
    val skeletonBase = fillPrimary
    val skeletonHighlight = fillTertiary
    val bubbleBackground = fillSecondary
    val recordingSurface = fillSecondary
    val closeButtonBackground = fillSecondary
    val circleBackground = fillSecondary
    val liquidBackground = c(0xFFFFFFFF, 0xFF2A2A2A)
    val badgeBackground = c(0xFFFF3B30, 0xFFFF5C52)
    val highlightBackground = secondary
    val selectedBackground = secondary
    val backgroundSelected = secondary
    val pendingBg = fillSecondary
    val disabledButton = disabled
    val buttonDisabled = disabled
    val disabledButtonBackground = disabled
    val backgroundDisabled = disabled
    val darkBackground = Color(0xFF000000)
    val toastBackground = Color(0xCC000000)

    // Lines and icons
    val divider = c(0xFFEEEEEE, 0xFF2E2E2E)
    val border = c(0xFFE5E5E5, 0xFF3A3A3A)
    val outline = border
    val borderNormal = border
    val borderColor = border
    val cardBorder = divider
    val iconTint = textPrimary
    @get:JvmExposeBoxed val iconColor = textPrimary
    val imageTint = textPrimary
    val dragHandle = c(0xFFD9D9D9, 0xFF4D4D4D)
    val handle = dragHandle
    val inactiveTint = c(0xFFB3B3B3, 0xFF5C5C5C)
    val accentTint = Color.White
    val navBackground = Color(0xFF000000)
    val waveIdle = inactiveTint
    val ripple = c(0x1F000000, 0x1FFFFFFF)

    // Scrims, masks and shadows
    val overlay = Color.Black
    val mask = surface.copy(alpha = 0f)
    val maskColor = Color(0x80000000)
    val maskDark = Color(0x99000000)
    val maskLight = Color(0x33000000)
    val maskStart = Color(0x00000000)
    val maskEnd = Color(0x99000000)
    val scrim = Color(0x80000000)
    val scrimTop = Color(0x66000000)
    val scrimBottom = Color(0x99000000)
    val scrimTransparent = Color.Transparent
    val overlayMask = maskColor
    val overlayBackground = maskColor
    val backgroundOverlay = maskColor
    val imageMask = maskLight
    val backgroundTransparent = Color.Transparent
    val transparent = Color.Transparent
    val shadow = c(0x1F000000, 0x66000000)
    val shadowColor = shadow
    val titleGradientStart = background
    val titleGradientEnd = background.copy(alpha = 0f)

    // Switches
    val shadowEnabled = !isDark
    val usePageBrush = !isDark
    val useCustomBackground = isDark
}
