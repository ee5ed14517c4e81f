package app.home.cooperation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import navigation.BusinessCooperationKey
import navigation.JoinUsKey

/** The business cooperation page, drawn by [BusinessCooperationScreenKt] with this composition's composer. */
@Composable
fun BusinessCooperationScreen(key: BusinessCooperationKey) {
    BusinessCooperationScreenKt.BusinessCooperationScreen(key, currentComposer, 0, 0)
}

/** The join-us page, drawn by [JoinUsScreenKt] with this composition's composer. */
@Composable
fun JoinUsScreen(key: JoinUsKey) {
    JoinUsScreenKt.JoinUsScreen(key, currentComposer, 0, 0)
}
