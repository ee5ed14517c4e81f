package report

/** The report sheet's default report and cancel callbacks, which do nothing. */
object ReportOps {
    @JvmStatic
    fun onReport(): Any = Unit

    @JvmStatic
    fun onCancel(): Any = Unit
}
