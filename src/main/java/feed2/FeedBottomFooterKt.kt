/*
 * Draws a feed story's 49dp footer row, with a views icon and play count on the left and the
 * creation date on the right. When the story's visibility is friends-only, the date is wrapped in
 * a friends-visible string resource.
 */
package feed2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.brinonex.BrinoNexItem

import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

import zendario.widget.PermissionLevel

import shadow.CommonShadow

import theme.AppTheme

import util.bytes.ByteCache as DateFormats

import java.util.Date

@Composable
fun FeedBottomFooter(brinoNexItem: BrinoNexItem) {
    val story = brinoNexItem.baseStory
    // SpaceBetween pushes the count group to the start edge and the date to the end edge of the
    // full-width row.
    Row(
        modifier =
            Modifier
                .height(49.dp)
                .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier =
                Modifier
                    .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With a null content description, accessibility services skip the icon, so only the
            // count text is announced.
            Image(
                painter =
                    painterResource(
                        HomeDrawableIds.icon_user_feed_views
                    ),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(16.dp),
            )
            // The view count is converted to a string and substituted into the play-count
            // resource. Only this text uses the common shadow style.
            Text(
                text =
                    stringResource(
                        HomeStringIds.home_story_play_count,
                        story.views.toString()
                    ),
                modifier = Modifier.padding(start = 2.dp),
                color = AppTheme.colors.secondaryText,
                fontSize = 13.sp,
                fontWeight = FontWeight.W500,
                style = CommonShadow.TextShadowStyle(),
            )
        }
        // Date takes milliseconds, so createdAt is treated as seconds and multiplied by 1000; e.g.
        // 86400 becomes 86400000. A var because the friends-only case replaces it.
        var visibleText =
            DateFormats.getDateFormat("yyyy-MM-dd").format(
                Date(story.createdAt * 1000)
            )
        // 如果是好友可见,增加tag
        if (story.visibleType == PermissionLevel.FRIENDS_ONLY.level) {
            // The formatted date becomes the argument of the friends-visible string, so the tag
            // wraps the date instead of replacing it, and other visibility levels show the bare
            // date.
            visibleText =
                stringResource(
                    HomeStringIds.home_visibility_friends_visible_date,
                    visibleText
                )
        }
        // The 16dp horizontal padding keeps the date off the row's trailing edge, matching the
        // start padding of the count group.
        Text(
            text = visibleText,
            modifier =
                Modifier
                    .padding(horizontal = 16.dp),
            color = AppTheme.colors.secondaryText,
            fontSize = 13.sp,
            fontWeight = FontWeight.W500,
        )
    }
}
