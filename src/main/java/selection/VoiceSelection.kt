package selection

import com.callelor.moment.common.bean.dubbing.DubbingCharacter
import com.callelor.moment.common.bean.dubbing.VoiceTabInfo
import app.tabs.TabSelection

/** What one voice list page shows: the voices of [tabInfo] for [character] of draft [projectId]. */
data class VoiceSelection(
    val tabInfo: VoiceTabInfo?,
    val projectId: String,
    val character: DubbingCharacter?,
) : TabSelection {
    override val current: VoiceTabInfo get() = tabInfo ?: VoiceTabInfo()

    /** [tabInfo] (an empty tab when there is none, as [current]) under the name the voice list's loader, cloned-voice collector and empty page read. */
    val tab: VoiceTabInfo get() = current

    /** [character] (an empty one when there is none, so its voice is null) under the name the voice list's seeding reads. */
    val source: DubbingCharacter get() = character ?: DubbingCharacter()

    /** One page per draft, character and tab. */
    val id: String get() = "$projectId/${character?.name}/${tabInfo?.value}"

    /** The page of the pager's [tabIndex]-th tab; the index picks no other voices. */
    constructor(tabInfo: VoiceTabInfo?, projectId: String?, character: DubbingCharacter?, tabIndex: Int) :
        this(tabInfo, projectId.orEmpty(), character)
}
