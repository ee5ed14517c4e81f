/*
 * Groups three top-card layout settings, each defaulting to a fresh CardLayoutParams().
 */
package zendario.state

import zendario.layout.CardLayoutParams

data class TopCardLayoutParams(
    val bigTopCardLayoutParams: CardLayoutParams = CardLayoutParams(),
    val smallTopCardLayoutParams: CardLayoutParams = CardLayoutParams(),
    val superBigTopCardLayoutParams: CardLayoutParams = CardLayoutParams()
)
