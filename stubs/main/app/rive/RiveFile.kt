// Stand-in for Rive's Compose API (app.rive:rive-android): a loaded .riv file, kept as its bytes.
package app.rive

class RiveFile internal constructor(internal val bytes: ByteArray)
