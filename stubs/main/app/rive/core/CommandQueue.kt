// Stand-in for Rive's Compose API (app.rive:rive-android): the worker that runs Rive's native
// renderer. The stand-in renders nothing, so it has no work to queue.
package app.rive.core

class CommandQueue
