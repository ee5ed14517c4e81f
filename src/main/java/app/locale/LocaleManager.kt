/*
 * Keeps the app language preference from PreferenceStore, defaulting to CHINESE, exposes it as a
 * StateFlow, and builds a Context or Resources set to the matching locale. getCurrentLocale
 * rereads the store on each call. The flow keeps its start value and getLocalizedResources keeps
 * its first Resources, since nothing here updates either.
 */
package app.locale

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import com.callelor.moment.common.BaseApplication
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import prefs.PreferenceStore

object LocaleManager {

    private const val KEY_LOCALE_PREFERENCE = "key_locale_preference"

    private val preferenceCache = PreferenceStore(
        KEY_LOCALE_PREFERENCE,
        AppLanguage::class.java
    )

    /**
     * 全局语言偏好状态流。
     * 初始值为缓存的语言偏好，未设置时为 [AppLanguage.CHINESE]。
     */
    private val _appLocale = MutableStateFlow(
        preferenceCache.get() ?: AppLanguage.CHINESE
    )
    val appLocale: StateFlow<AppLanguage> = _appLocale.asStateFlow()

    @Volatile
    private var cachedResources: Resources? = null
    private val resourcesLock = Any()

    /**
     * 获取带语言偏好的 [Resources]（带缓存）。
     *
     * **注意**：此方法创建的是基于 [BaseApplication] 的**新** Resources 实例，
     * 与用户实际看到的 Activity UI 的 Resources **不是同一个对象**。
     * 如果需要与 Compose 或其他 UI 保持一致，请改用 [getCurrentLocale] + [createLocalizedContext]。
     */
    fun getLocalizedResources(appContext: BaseApplication): Resources {
        cachedResources?.let { return it }
        return synchronized(resourcesLock) {
            // Checked again under the lock so that threads racing on the first call build and
            // store only one Resources; the volatile field lets the unlocked read above see it.
            cachedResources ?: createLocalizedContext(appContext).resources.also {
                cachedResources = it
            }
        }
    }

    fun getCurrentLocale(): Locale {
        val language = preferenceCache.get() ?: AppLanguage.CHINESE
        // FOLLOW_SYSTEM takes the JVM default locale at call time.
        return if (language == AppLanguage.FOLLOW_SYSTEM) {
            Locale.getDefault()
        } else {
            language.locale
        }
    }

    /**
     * 使用当前语言偏好创建带正确 Locale 的 [Context]。
     */
    fun createLocalizedContext(context: Context): Context {
        val locale = getCurrentLocale()
        val configuration = Configuration(context.resources.configuration).apply {
            setLocale(locale)
        }
        // From API 24 on, the locale list is set to just this one locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
        }
        return context.createConfigurationContext(configuration)
    }
}
