// Stand-in for Rive's legacy view API (app.rive:rive-android): how an animation repeats.
package app.rive.runtime.kotlin.core

enum class Loop {
    ONESHOT,
    LOOP
}
