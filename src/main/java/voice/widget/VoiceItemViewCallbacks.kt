@file:JvmName("VoiceItemViewKt")

package voice.widget

/** The voice item's empty default preview action (ProviderDispatch kind 16). */
fun emptyPreviewAction(): Any = Unit
