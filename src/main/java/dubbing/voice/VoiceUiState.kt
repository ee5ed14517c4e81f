package dubbing.voice

import app.music.MusicParam
import com.callelor.moment.common.bean.dubbing.CloneAudioTextData
import com.callelor.moment.common.bean.dubbing.VoiceItem
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo

/**
 * Default musicParam is MusicParam.empty; its empty file path keeps trial playback stopped until a
 * voice is selected.
 */
data class VoiceUiState(
    val tabInfoList:            List<VoiceTabInfo>,
    val initialTabIndex:        Int               = 0,
    val curSelectedVoice:       VoiceItem?        = null,
    val musicParam:             MusicParam         = MusicParam.empty,
    val cloneAudioTextData:     CloneAudioTextData? = null,
    val isLoadingCloneAudioText: Boolean           = false,
) {
    /** [curSelectedVoice] under the name the voice list's click action reads it by. */
    val selectedVoice: VoiceItem? get() = curSelectedVoice

    /** [tabInfoList] under the name the voice pager's page content (VoicePagerContent) reads it by. */
    val tabs: List<VoiceTabInfo> get() = tabInfoList
}
