package com.callelor.moment.common.bean.dubbing

/** A tab of the voice panel: its title and the tab value sent to GET dubbing/voices. */
data class VoiceTabInfo(
    val displayName: String? = null,
    val value: String? = null,
) {
    companion object {
        /** Tabs that show the clone-my-voice button. */
        val CLONE_VOICE_SUPPORTED_TABS = setOf("my")
    }
}
