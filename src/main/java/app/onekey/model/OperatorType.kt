package app.onekey.model

/** The carrier codes the one-tap SDK reports: China Mobile, China Unicom, China Telecom. */
enum class OperatorType {
    CM,
    CU,
    CT,
}
