package app.config2

import androidx.compose.runtime.Composable
import app.flavor.FlavorData

object AppFlavorConfig {
    private var flavorName = ""
    private var _isLite = false

    val flavorData: FlavorData
        get() = runByFlavor({ FlavorData.MOMENT }, { FlavorData.WANDER_MOON })

    /** [flavorData] under the name the SDK initializers and the log upload read it by. */
    val flavor: FlavorData get() = flavorData

    /** [flavorData] under the name the settings page's ICP line reads it by. */
    fun current(): FlavorData = flavorData

    /**
     * One-way switch: nothing here resets it, so every later runByFlavor call takes the lite
     * branch.
     */
    fun setLiteFlavor() {
        flavorName = "wandermoon"
        _isLite = true
    }

    fun isLite(): Boolean = _isLite

    /**
     * Only the chosen lambda is invoked; the other never runs.
     */
    fun <T> runByFlavor(onMoment: () -> T, onLite: () -> T): T {
        return if (_isLite) onLite() else onMoment()
    }

    @Composable
    fun <T> runByFlavorComposable(onMoment: @Composable () -> T, onLite: @Composable () -> T): T {
        return if (_isLite) onLite() else onMoment()
    }
}

/** [AppFlavorConfig.flavorData] under the name the log upload reads it by. */
fun AppFlavorConfig.getFlavor(): FlavorData = flavorData
