/*
 * Holds one lambda for each navigation key type, and each lambda renders the matching screen. Each
 * public property wraps a private composable function, so the object keeps a single lambda
 * instance for each key type.
 */
package navigation

import androidx.compose.runtime.Composable

/**
 * 导航入口所用的可组合 entry lambda 单例。
 */
object NavDisplayHostSingletons {
  @Composable private fun notificationCenterScreenLambda(key: NotificationCenterKey) {
    notification.NotificationCenterScreen(key)
  }

  val notificationCenterLambda:
    @Composable (NotificationCenterKey) -> Unit =
    { key -> notificationCenterScreenLambda(key) }

  @Composable private fun businessCooperationScreenLambda(
    key: BusinessCooperationKey,
  ) {
    app.home.cooperation.BusinessCooperationScreen(key)
  }

  val businessCooperationLambda:
    @Composable (BusinessCooperationKey) -> Unit =
    { key -> businessCooperationScreenLambda(key) }

  @Composable private fun joinUsScreenLambda(key: JoinUsKey) {
    app.home.cooperation.JoinUsScreen(key)
  }

  val joinUsLambda:
    @Composable (JoinUsKey) -> Unit =
    { key -> joinUsScreenLambda(key) }

  /**
   * Passes key.tab on as the initial tab only when it has non-blank text, so a null, empty or
   * whitespace-only tab becomes null.
   */
  @Composable private fun followListScreenLambda(key: FollowListKey) {
    follow.FollowListScreen(
      source = key.source,
      uid = key.userId,
      initialTabId = key.tab.takeUnless { it.isNullOrBlank() },
    )
  }

  val followListLambda:
    @Composable (FollowListKey) -> Unit =
    { key -> followListScreenLambda(key) }
}
