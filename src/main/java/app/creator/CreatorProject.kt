package app.creator

/** What the creator is editing: a draft ([TYPE_PROJECT]) or a published story ([TYPE_STORY]). */
enum class CreatorProjectType { TYPE_PROJECT, TYPE_STORY }

/**
 * The draft or story whose music and dubbing are edited: [projectId] is the draft's id and
 * [groupId] the story's, each empty for the other type.
 */
data class CreatorProject(val type: CreatorProjectType, val id: String) {
    val projectId: String get() = if (type == CreatorProjectType.TYPE_PROJECT) id else ""
    val groupId: String get() = if (type == CreatorProjectType.TYPE_STORY) id else ""
}
