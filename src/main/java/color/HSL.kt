/*
 * Holds one color as its hue, saturation and lightness components.
 */
package color

data class HSL(
    val h: Float,
    val s: Float,
    val l: Float
)
