// Stand-in for Rive's Compose API (app.rive:rive-android): how the artboard fits its bounds.
package app.rive

enum class Fit {
    Fill
}
