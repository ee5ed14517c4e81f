package app.player

/** One player's session: the playback state it is in. */
class PlayerSession(var state: PlaybackState = PlaybackState.IDLE)
