package app.audio2

/**
 * An audio player of this package; ExoAudioPlayer is one. Nothing is called through the type.
 */
interface AudioPlayer
