package annotation

/**
 * Marks the data classes that are serialized by reflection (request/response beans, saved state),
 * whose names and fields must stay as declared.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class CreatorParamAnnotation
