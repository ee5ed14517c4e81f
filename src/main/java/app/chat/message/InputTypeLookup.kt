package app.chat.message

object InputTypeLookup {
    /**
     * Unmatched values, including empty, map to TEXT; if several entries share a value, the first
     * wins.
     */
    fun fromValue(value: String): ContentType {
        return ContentType.entries.firstOrNull { it.value == value } ?: ContentType.TEXT
    }
}
