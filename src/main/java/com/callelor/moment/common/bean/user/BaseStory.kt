/*
 * Holds one story as read by Gson, with constructor defaults for absent fields, plus views derived
 * from it. The pages property splits the images into per-page entries and attaches dubbing
 * dialogues only when both the app and the backend allow dubbing. The template checks read
 * copyData and choose, by its QA flag, which id must be present.
 */
package com.callelor.moment.common.bean.user

import app.media.MediaFeatureConfig
import com.google.gson.annotations.SerializedName
import com.callelor.moment.common.bean.zendario.QuateVikItem
import com.callelor.moment.common.bean.audio.MusicInfo
import com.callelor.moment.common.bean.dubbing.DubbingInfo
import java.io.Serializable

data class BaseStory(
  @SerializedName("creator")
  val creator: BaseUserInfo? = null,
  @SerializedName("story_id")
  val storyId: String = "",
  @SerializedName("created_at")
  val createdAt: Long = 0L,
  @SerializedName("project_id")
  val projectId: String = "",
  @SerializedName("project_type")
  val projectType: Int? = null,
  @SerializedName("images")
  val images: List<ImageInfo> = emptyList(),
  @SerializedName("likes")
  val likes: Int = 0,
  @SerializedName("shares")
  val shares: Int = 0,
  @SerializedName("comments")
  val comments: Int = 0,
  @SerializedName("views")
  val views: Int = 0,
  @SerializedName("liked")
  val liked: Boolean = false,
  @SerializedName("review_status")
  val reviewStatus: Int = 0,
  @SerializedName("debug_label")
  val debugLabel: String? = null,
  @SerializedName("copy_data")
  val copyData: CopyData? = null,
  @SerializedName("art_style")
  val quateVik: QuateVikItem? = null,
  @SerializedName("image_count")
  val imageCount: Int? = null,
  @SerializedName("music")
  val music: MusicInfo? = null,
  @SerializedName("visible_type")
  val visibleType: Int = 0,
  @SerializedName("dubbing")
  val dubbing: DubbingInfo? = null,
  @SerializedName("dynamic_status")
  val dynamicStatus: Int? = null, // 1 或 2 时视为有动态图
): Serializable {

    /**
     * Built on first access and then cached, so a later change to the app dubbing flag does not
     * reach an instance that already built its pages.
     */
    val pages: List<StoryPage> by lazy { pagesOf(this) }

    val voiceIdList: String? by lazy { voiceIdListOf(this) }

    val hasLivePhoto: Boolean
        get() = dynamicStatus == 1 || dynamicStatus == 2

    fun isMeme(): Boolean = projectType == ProjectType.MEME.value

    /** A copy with [comments] set, under the name the friends feed's comment sync sets it by. */
    fun copy(commentCount: Int): BaseStory = copy(comments = commentCount)

    /**
     * 问答模板：问答类型且有题单 id
     */
    fun isQATemplate(): Boolean {
        // copyData is a val, so after this null check it is smart-cast; a null copyData gives
        // false.
        val qaType = copyData?.isQaType() ?: return false
        return qaType && !copyData.questionSheetId.isNullOrBlank()
    }

    /**
     * 问答模板或普通模板
     */
    fun isTemplate(): Boolean {
        // The QA flag decides which id counts: QA needs questionSheetId, any other type needs
        // templateId, and a null or blank id fails either way.
        copyData ?: return false
        if (copyData.isQaType() && !copyData.questionSheetId.isNullOrBlank()) return true
        if (!copyData.isQaType() && !copyData.templateId.isNullOrBlank()) return true
        return false
    }

    companion object {
        @JvmStatic
        fun pagesOf(story: BaseStory): List<StoryPage> {
            // Dubbing needs both flags; a null dubbing object reads as disabled on the backend
            // side.
            val appDubbingEnabled = MediaFeatureConfig.isDubbingFeatureEnabled()
            val backendDubbingEnabled = story.dubbing?.dubbingEnabled == true
            val enableDubbing = appDubbingEnabled && backendDubbingEnabled
            // One page per image, indexed by its position in images; no images gives no pages.
            return story.images.mapIndexed { index, image ->
                StoryPage(
                    index = index,
                    image = image,
                    dialogues = if (enableDubbing) {
                        // With dialogues for page 0 of order 2, order 1 and one "failed", page 0
                        // gets the two others as 1 then 2; null dubbing or dialogues give an empty
                        // list.
                        story.dubbing
                            ?.dialogues
                            ?.filter { dialogue ->
                                dialogue.pageIndex == index &&
                                    dialogue.audioStatus != "failed"
                            }
                            ?.sortedBy { it.order }
                            .orEmpty()
                    } else {
                        emptyList()
                    },
                )
            }
        }

        /**
         * Null whenever dubbing is null.
         */
        @JvmStatic
        fun voiceIdListOf(story: BaseStory): String? = story.dubbing?.voiceIdList
    }
}

/** [BaseStory.storyId] under the name the attribution handling reads it by. */
fun BaseStory.getStoryId(): String = storyId
