/*
 * Base activity that localizes its context through LocaleManager before attach, serves resources
 * with the font scale forced to 1.0, turns on edge-to-edge drawing and plays an enter/exit
 * animation pair read from intent extras.
 */
package app.base

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import android.app.Activity
import app.locale.LocaleManager

open class AnimatedActivity : ComponentActivity() {

    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleManager.createLocalizedContext(newBase))
    }

    // Keeps the font scale at 1.0 so text ignores the system font size setting.
    @Suppress("DEPRECATION")
    final override fun getResources(): Resources {
        val resources = super.getResources()
        val config = resources.configuration
        val dm = resources.displayMetrics
        // Already unscaled, so the original resources are returned without building a new
        // configuration context.
        if (config.fontScale.compareTo(1.0f) == 0 ) return resources

        config.fontScale = 1.0f
        val context = createConfigurationContext(config)
        val resources1 = context.resources
        // Keeps the scaled density of the base display metrics equal to plain density, matching
        // the forced scale.
        dm.scaledDensity = (dm.density * config.fontScale)
        return resources1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        enableEdgeToEdge()

        // Optional enter/exit transition passed in by the caller.
        val enterAnim: Int = intent.getIntExtra("_animation_enter", 0)
        val exitAnim: Int = intent.getIntExtra("_animation_exit", 0)
        // A zero extra means no animation resource, so nothing is overridden unless at least one
        // is set.
        if (enterAnim != 0 || exitAnim != 0) {
            if ( Build.VERSION_CODES.UPSIDE_DOWN_CAKE <= Build.VERSION.SDK_INT ) {
                overrideActivityTransition(
                    Activity.OVERRIDE_TRANSITION_OPEN,
                    enterAnim, exitAnim
                )
            } else {
                overridePendingTransition(enterAnim, exitAnim)
            }
        }
    }
}
