/*
 * A single shared NavigationEvent object that adds no members of its own.
 */
package navigation

object DefaultNavigationAction : NavigationEvent()
