/*
 * Draws a fixed-size round icon which, on a debounced click, may log a click event built from the
 * view model's project data and then runs the caller's callback.
 */
package zendario.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.zendario.ZendaRioViewModel
import app.analytics2.PageTracker
import app.ui.debounceClick
import app.ui.debugTestTag
import com.callelor.moment.home.HomeDrawableIds
import theme.AppTheme

/**
 * Round "show author" icon. A click reports a "project_info" event when [analytics] is set
 * and then invokes [onIconClicked].
 */
@Composable
fun AiShowAuthorButton(
    projectId: String,
    viewModel: ZendaRioViewModel,
    analytics: PageTracker?,
    onIconClicked: () -> Unit,
) {
    val drawableId = HomeDrawableIds.ic_show_author
    // The 36 dp size matches the 18 dp corner radius below, so the background is drawn as a full
    // circle.
    val iconSize = 36.dp
    // Padding comes after size and background in the chain, so it insets only the image: 36 - 2 ×
    // 8 leaves a 20 dp drawing area on the circular background.
    val iconPadding = 8.dp

    val imagePainter = painterResource(drawableId)

    // The event payload is read from the view model when the click happens, not at composition, so
    // it reflects the current project type and track info; a null local project id is sent as an
    // empty string.
    Image(
        painter = imagePainter,
        contentDescription = null,
        modifier = Modifier.debugTestTag("story_show_author_button")
            .debounceClick(onClick = {
                analytics?.trackPageClick(
                    "project_info",
                    mapOf(
                        "project_id" to projectId,
                        "status" to "preview",
                        "project_type" to viewModel.projectType.toString(),
                        "local_project_id" to (viewModel.getOrInitLocalProjectId() ?: ""),
                        "creator_entrance" to viewModel.trackInfo.value.creatorEntrance
                    )
                )
                onIconClicked()
            })
            .size(iconSize)
            .background(color = AppTheme.colors.background, shape = RoundedCornerShape(18.dp))
            .padding(all = iconPadding),
        alignment = Alignment.TopStart
    )
}
