package mellazo.typing

/** The quick actions on one generated picture: redraw it (remark) or delete it. */
enum class CreatorTemplateState(val eventName: String) {
    REMARK("remark"),
    DELETE("delete");

    val trackingName: String get() = eventName

    val analyticsName: String get() = eventName
}
