/*
 * Returns the first ContentType whose value matches exactly, or TEXT when none does.
 */
package app.chat.message

import app.chat.message.ContentType as InputType

object InputTypeLookup {
    fun fromValue(value: String): InputType {
        return InputType.entries.firstOrNull { it.value == value } ?: InputType.TEXT
    }
}
