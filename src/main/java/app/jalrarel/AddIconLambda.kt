package app.jalrarel

import character.CharacterImage
import com.callelor.moment.home.page.zendario.api.ZendaRioServiceHolder
import com.callelor.moment.home.page.zendario.api.ZendaRioStoryApi

/** The characters repository: the API that GetRoleSavedImagesUseCase asks for a role's images. */
class AddIconLambda(val api: ZendaRioStoryApi = ZendaRioServiceHolder.getService()) {

    /** The result of GetRoleSavedImagesUseCase. */
    sealed class AppTheme {
        data class Success(val images: List<CharacterImage>, val characterId: String?) : AppTheme()
        data class ActionClickCallback(val message: String) : AppTheme()
    }
}
