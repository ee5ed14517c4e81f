package util

/**
 * Where a version stands against the installed app version.
 */
enum class VersionComparison {
    BELOW,
    EQUAL,
    ABOVE,
}
