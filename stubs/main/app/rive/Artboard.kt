// Stand-in for Rive's Compose API (app.rive:rive-android): an artboard of a file, by name.
package app.rive

class Artboard internal constructor(val name: String?)
