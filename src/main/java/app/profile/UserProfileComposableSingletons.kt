/*
 * Holds the composable content used for empty profile grid cells: a header card and a story
 * placeholder card. Each lambda is created once in this object, so every access returns the same
 * instance.
 */
package app.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import home.feed.BaseStoryEmptyCard
import app.userprofile.widget.UserProfileEmptyHeaderCard

internal object UserProfileComposableSingletons {
    private val emptyHeaderLambda: @Composable LazyGridItemScope.() -> Unit = {
        UserProfileEmptyHeaderCard()
    }
    /**
     * The placeholder story card gets 4dp of padding on all sides.
     */
    private val emptyStoryLambda: @Composable LazyGridItemScope.(Int) -> Unit = {
        BaseStoryEmptyCard(modifier = Modifier.padding(4.dp))
    }
    val emptyHeaderContent: @Composable LazyGridItemScope.() -> Unit
        get() = emptyHeaderLambda

    val emptyStoryContent: @Composable LazyGridItemScope.(Int) -> Unit
        get() = emptyStoryLambda
}
