package coil3.compose

import com.callelor.moment.common.cloud.api.ConfigApiHolder
import com.callelor.moment.common.upload.UploadApiHolder
import com.callelor.moment.home.page.attribution.api.AttributionApiHolder
import com.callelor.moment.home.page.draft.DraftServiceHolder
import com.callelor.moment.home.page.friends.api.FriendsApiProvider
import com.callelor.moment.home.page.home.api.HomeApiProvider
import com.callelor.moment.home.page.home.comment.api.CommentApiProvider
import com.callelor.moment.home.page.main.dialog.recommend.RecommendApiProvider
import com.callelor.moment.home.page.main.promo.api.PromoApiProvider
import com.callelor.moment.home.page.meme.api.MemeApiProvider
import com.callelor.moment.home.page.settings.api.SettingsApiProvider
import com.callelor.moment.home.page.settings.feedback.api.SettingsFeedbackApiProvider
import com.callelor.moment.home.page.zendario.api.ZendaRioHistoryServiceHolder
import com.callelor.moment.home.page.zendario.api.ZendaRioPushServiceHolder
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.customstyle.data.CustomStyleRepositoryHolder

/**
 * Lazy initializers of the API holders, one case per holder: each builds the holder's service.
 */
@Suppress("UNCHECKED_CAST")
class ApiHolderInitLambda<T>(private val id: Int) : () -> T {
    override fun invoke(): T = when (id) {
        7 -> ConfigApiHolder.resolveInstance()
        9 -> UploadApiHolder.resolveInstance()
        11 -> ZendaRioServiceHolder.createService()
        12 -> ZendaRioHistoryServiceHolder.createService()
        13 -> ZendaRioPushServiceHolder.createService()
        14 -> CustomStyleRepositoryHolder.createService()
        15 -> AttributionApiHolder.createService()
        16 -> DraftServiceHolder.createService()
        19 -> FriendsApiProvider.getApi()
        20 -> HomeApiProvider.getApi()
        21 -> CommentApiProvider.getApi()
        24 -> RecommendApiProvider.getApi()
        26 -> PromoApiProvider.getApi()
        27 -> MemeApiProvider.getApi()
        28 -> SettingsApiProvider.getApi()
        29 -> SettingsFeedbackApiProvider.getApi()
        else -> throw IllegalArgumentException("ApiHolderInitLambda $id")
    } as T
}
