/*
 * Reports a custom_style_popup_show analytics event carrying the view model's creator base map,
 * sent asynchronously.
 */
package app.zendario

import app.analytics2.AppLogEventBuilder

internal class ShowStylePopupCoroutine(private val viewModel: ZendaRioViewModel) {
    fun run() {
        val event = AppLogEventBuilder.create("custom_style_popup_show")
        event.putAll(viewModel.buildCreatorBaseMap())
        event.reportAsync()
    }
}
