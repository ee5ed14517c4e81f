package recharge

/** Toast callbacks of the recharge panel; noOp is the one that shows nothing. */
object ToastPresenter {
    @JvmStatic
    fun noOp(): Any = Unit
}
