// Stand-in for Rive's Compose API (app.rive:rive-android): whether Rive takes pointer input.
package app.rive

enum class RivePointerInputMode {
    PassThrough
}
