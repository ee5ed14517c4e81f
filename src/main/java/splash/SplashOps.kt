package splash

/** The splash screen's default finish callback, which does nothing. */
object SplashOps {
    @JvmStatic
    fun onSplashFinish(): Any = Unit
}
