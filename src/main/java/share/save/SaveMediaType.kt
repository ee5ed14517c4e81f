package share.save

/** What the save sheet stores in the gallery: the story's video or its merged images. */
enum class SaveMediaType {
    VIDEO,
    MULTI_IMAGE,
}
