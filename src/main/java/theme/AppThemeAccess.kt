package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Reads the palette that the nearest [AppTheme] provides.
 */
object AppTheme {

    val colors: AppColors
        @JvmStatic
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    @JvmStatic
    @Composable
    @ReadOnlyComposable
    fun colors(): AppColors = LocalAppColors.current

    /** [colors] under the name the recharge header reads. */
    @JvmStatic
    @JvmName("getColorsCall")
    @Composable
    @ReadOnlyComposable
    fun getColors(): AppColors = LocalAppColors.current

    val palette: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current

    /** The same palette as [colors], under the name the meme page reads it by. */
    val color: AppColors
        @Composable
        @ReadOnlyComposable
        get() = LocalAppColors.current
}
