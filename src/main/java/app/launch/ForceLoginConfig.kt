/*
 * Holds the forced-login flag and a switch for the forced-login logic.
 */
package app.launch

data class ForceLoginConfig(
    val needForceLogin: Boolean = false,
    val useForceLoginLogic: Boolean = true
)
