@file:JvmName("MusicDefaults")

package zendario.music

internal fun emptyMusicAction(): Any = Unit
