// Stand-in for Rive's legacy view API (app.rive:rive-android): how the artboard fits the view.
package app.rive.runtime.kotlin.core

enum class Fit {
    CONTAIN
}
