/*
 * Outcome of a risk check: Passed, or Failed with a message and optional cause.
 */
package app.jalrarel

/**
 * 风险检测结果
 */
internal sealed class RiskCheckResult {
    class Passed : RiskCheckResult()

    data class Failed(
        val message: String,
        val throwable: Throwable? = null,
    ) : RiskCheckResult()
}
