// Stand-in for Rive's Compose API (app.rive:rive-android): names the view model that an instance
// is made from.
package app.rive

sealed class ViewModelSource {
    data class Named(val name: String) : ViewModelSource()

    fun defaultInstance(): ViewModelInstanceSource = ViewModelInstanceSource(this)
}
