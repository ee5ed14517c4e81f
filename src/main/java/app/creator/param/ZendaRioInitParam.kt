/*
 * Bundles creator start-up input as one untyped payload tagged with a DraftContentType, on top of
 * the source and entrance info that the base classes hold. The typed getters read the payload back
 * only when the tag matches. Each companion factory pairs one tag with its payload type. Some
 * getters return the same value under a second name.
 */
package app.creator.param

import com.callelor.moment.common.bean.user.DraftItem
import com.callelor.moment.home.page.data.ImageData

/**
 * Direct construction does not check that data fits type. A mismatched pair makes the typed
 * getters return null rather than throw, because they use safe casts.
 */
data class ZendaRioInitParam(
    val source: String,
    val customEntranceInfo: CustomEntranceInfo,
    val type: DraftContentType,
    val data: Any,
    val preSelectedStyleId: String? = null,
    val topicIds: List<String>?
) : CreatorInitParam(source, customEntranceInfo) {
    /** [type] under the name the creator's init reads it by. */
    val initType: DraftContentType
        get() = type

    /** [type] under the name the creator screen reads it by. */
    val contentType: DraftContentType
        get() = type

    /** [template] under the name the creator screen reads it by. */
    val templateData: TemplateZendaRioInitData?
        get() = template

    /**
     * Non-null only when type is DRAFT_ITEM and data is a DraftItem. An IMAGE_DATA instance yields
     * null here even if data holds a DraftItem.
     */
    val draftItem: DraftItem?
        get() = if (type == DraftContentType.DRAFT_ITEM) data as? DraftItem else null

    /** [draftItem] under the name the creator screen reads it by. */
    val draft: DraftItem?
        get() = draftItem

    /**
     * Same tag-then-safe-cast check as draftItem, keyed on IMAGE_DATA.
     */
    val imageData: ImageData?
        get() = if (type == DraftContentType.IMAGE_DATA) data as? ImageData else null

    /**
     * Null unless the tag is QA_RESULT and the payload is a QaResultInitData.
     */
    val qaResult: QaResultInitData?
        get() = if (type == DraftContentType.QA_RESULT) data as? QaResultInitData else null

    /**
     * No factory here sets TEMPLATE, so a template instance can only come from the constructor.
     */
    val template: TemplateZendaRioInitData?
        get() = if (type == DraftContentType.TEMPLATE) data as? TemplateZendaRioInitData else null
    companion object {
        /**
         * Topics come from the draft's initialData, so a draft without initialData starts with
         * none. No style is preselected.
         */
        fun fromDraftItem(
            source: String,
            draftItem: DraftItem,
            customEntranceInfo: CustomEntranceInfo
        ): ZendaRioInitParam {
            return ZendaRioInitParam(
                source = source,
                type = DraftContentType.DRAFT_ITEM,
                data = draftItem,
                customEntranceInfo = customEntranceInfo,
                topicIds = draftItem.initialData?.topicIds
            )
        }

        /**
         * Unlike the other factories, topicIds has no default here, so callers must pass it, even
         * when it is null.
         */
        fun fromImageData(
            source: String,
            customEntranceInfo: CustomEntranceInfo,
            imageData: ImageData,
            preSelectedStyleId: String? = null,
            topicIds: List<String>?
        ): ZendaRioInitParam {
            return ZendaRioInitParam(
                source = source,
                type = DraftContentType.IMAGE_DATA,
                data = imageData,
                customEntranceInfo = customEntranceInfo,
                preSelectedStyleId = preSelectedStyleId,
                topicIds = topicIds
            )
        }

        /**
         * create forwards here unchanged, so both names build the same QA_RESULT instance.
         */
        fun fromQaResult(
            source: String,
            customEntranceInfo: CustomEntranceInfo,
            qaResultInitData: QaResultInitData,
            topicIds: List<String>? = null
        ): ZendaRioInitParam {
            // The preselected style comes from the QA result's quateVikId instead of from an
            // argument.
            return ZendaRioInitParam(
                source = source,
                type = DraftContentType.QA_RESULT,
                data = qaResultInitData,
                customEntranceInfo = customEntranceInfo,
                preSelectedStyleId = qaResultInitData.quateVikId,
                topicIds = topicIds
            )
        }

        /** [fromQaResult] under the name the question chat's apply step builds it by. */
        fun create(
            source: String,
            customEntranceInfo: CustomEntranceInfo,
            qaResultInitData: QaResultInitData,
            topicIds: List<String>? = null
        ): ZendaRioInitParam = fromQaResult(source, customEntranceInfo, qaResultInitData, topicIds)

        /**
         * Stores Unit as data, so every typed payload getter returns null for text-only instances.
         */
        fun fromTextOnly(
            source: String,customEntranceInfo: CustomEntranceInfo,
            text: String? = null,
            topicIds: List<String>? = null
        ): ZendaRioInitParam {
            return ZendaRioInitParam(
                source = source,
                customEntranceInfo = customEntranceInfo,
                type = DraftContentType.TEXT_ONLY,
                data = Unit,
                preSelectedStyleId = text,
                topicIds = topicIds,
            )
        }
    }
}
