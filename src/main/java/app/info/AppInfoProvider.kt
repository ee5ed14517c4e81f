package app.info

/** Gives the app's information; [create] makes one. */
class AppInfoProvider {
    companion object {
        @JvmStatic fun create(): AppInfoProvider = AppInfoProvider()
    }
}
