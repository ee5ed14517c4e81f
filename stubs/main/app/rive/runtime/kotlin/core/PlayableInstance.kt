// Stand-in for Rive's legacy view API (app.rive:rive-android): an animation or state machine
// instance, as passed to listener events.
package app.rive.runtime.kotlin.core

interface PlayableInstance
