package upgrade

import android.content.Context
import app.market.AppStoreNavigator

/** Opens the app's page in the phone's app store, as the update dialogs ask. */
object AppStoreLauncher {
    fun goToAppStore(context: Context) {
        AppStoreNavigator.goToAppStore(context)
    }
}
