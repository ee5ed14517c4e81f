package app.main

import app.deeplink2.DeepLinkHelper

/** The app's one deep-link helper, as the main view model reaches it. */
object DeepLinkHelperProvider {
    fun getHelper(): DeepLinkHelper = MainViewModels.getSettingsViewModel()
}
