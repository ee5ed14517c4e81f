package app.locale

import java.util.Locale

/**
 * The language the user picked for the app. FOLLOW_SYSTEM uses the device locale, read when it is
 * needed (see [LocaleManager.getCurrentLocale]).
 */
enum class AppLanguage(val locale: Locale) {
    FOLLOW_SYSTEM(Locale.getDefault()),
    CHINESE(Locale.SIMPLIFIED_CHINESE)
}
