package app.feature

/** Whether a remotely switched feature is on. */
enum class FeatureState {
    DISABLED,
    ENABLED,
}
