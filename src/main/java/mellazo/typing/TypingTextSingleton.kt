package mellazo.typing

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Cached typing text content
 */
object TypingTextSingleton {
    
    /**
     * A small gap followed by a breathing cursor; the given text is not shown
     */
    @Composable
    fun typingTextContent(typingHintText: String) {
        // Start arrangement and Top alignment keep the gap and cursor at the leading, top corner
        // of whatever space the row is given.
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Fixed 4dp offset before the cursor, whatever the surrounding text size.
            Spacer(modifier = Modifier.width(4.dp))
            BreathingCursor()
        }
    }
    
    /**
     * Get TypingTextContent override lambda
     * Returns Composable lambda that accepts typingHintText parameter
     */
    val typingTextLambda: @Composable (String) -> Unit = { typingHintText ->
        typingTextContent(typingHintText)
    }
}
