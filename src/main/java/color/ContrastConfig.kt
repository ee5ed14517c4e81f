package color

/**
 * Configuration for contrast, saturation, and tone curve
 */
data class ContrastConfig(
    val targetContrast: Float = 2.5f,

    // Saturation factor
    val sFactor: Float = 1.0f,

    // Bezier curve control points
    val bezierP1X: Float = 0.25f,
    val bezierP1Y: Float = 0.10f,
    val bezierP2X: Float = 0.75f,
    val bezierP2Y: Float = 0.90f
)
