/*
 * Reports the clone record page's show event, made of the creator base map when a view model is
 * given plus the character name, then sends it asynchronously.
 */
package app.valnetro

import app.zendario.ZendaRioViewModel
import app.analytics2.AppLogEventBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ShowCloneRecordLambda(
    private val characterName: String,
    private val creatorParams: ZendaRioViewModel?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppLogEventBuilder.EventBuilderFactory.create("voice_clone_record_show").apply {
            // A null view model only leaves out the creator fields.
            creatorParams?.let { vm ->
                putAll(vm.buildCreatorBaseMap())
            }
            putString("character_name", characterName)
        }.reportAsync()
    }
}

/** The clone record page's show event for [characterName], with this view model's creator fields. */
suspend fun ZendaRioViewModel.reportShow(characterName: String) = coroutineScope {
    // The lambda ignores the scope passed to it, so running it here only reports the event.
    ShowCloneRecordLambda(characterName, this@reportShow).invoke(this)
}
