/*
 * One privacy row made of an optional plain prefix and styled content.
 */
package app.privacy2

import androidx.compose.ui.text.AnnotatedString

data class PrivacyTextItem(
    val prefix: String = "",
    val content: AnnotatedString
)
