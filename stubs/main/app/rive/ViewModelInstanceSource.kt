// Stand-in for Rive's Compose API (app.rive:rive-android): which instance of a view model to
// create (here, its default instance).
package app.rive

class ViewModelInstanceSource internal constructor(val viewModel: ViewModelSource)
