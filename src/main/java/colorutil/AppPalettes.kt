package colorutil

import theme.AppColors

val lightAppColors = AppColors(isDark = false)

val darkAppColors = AppColors(isDark = true)
