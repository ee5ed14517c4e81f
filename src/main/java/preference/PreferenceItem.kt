package preference

/** The rows of the settings list, in the order they are shown. */
enum class PreferenceItem { ABOUT, FEEDBACK, BUSINESS, JOIN_US, ACCOUNT, LOGOUT }
