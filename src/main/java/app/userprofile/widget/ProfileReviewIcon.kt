package app.userprofile.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/**
 * The review badge of a story card: pending (status 1, text only) or rejected (status 3, with the
 * reject icon). Any other status, or no story, shows nothing.
 */
@Composable
fun ProfileReviewIcon(modifier: Modifier = Modifier, story: BaseStory? = null) {
    if (story == null || (story.reviewStatus != 3 && story.reviewStatus != 1)) return
    val iconRes = if (story.reviewStatus == 3) HomeDrawableIds.icon_story_reject else 0
    val text = if (story.reviewStatus == 1) {
        stringResource(HomeStringIds.home_review_status_pending)
    } else {
        stringResource(HomeStringIds.home_review_status_rejected)
    }
    StatusIcon(modifier, iconRes, text)
}

@Preview
@Composable
fun ProfileReviewIconPreview() {
    ProfileReviewIcon(story = BaseStory(reviewStatus = 3))
}

/** ProfileReviewIconPreview's restart: composes it again. */
@Composable
fun previewLambda(changed: Int): Any {
    ProfileReviewIconPreview()
    return Unit
}
