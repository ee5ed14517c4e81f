package notification

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import app.notification2.NotificationPermissionDisposable
import app.notification2.NotificationScenario

/** The permission dialog's effect: leaving without agreeing reports "disagree". */
fun createDismissEffect(scenario: NotificationScenario, agreed: MutableState<Boolean>, scope: DisposableEffectScope): DisposableEffectResult =
    NotificationPermissionDisposable(scenario, agreed)
