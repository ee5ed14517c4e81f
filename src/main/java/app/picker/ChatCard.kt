package app.picker

/** A chat card of the picker: its id and the text it shows. */
data class ChatCard(
    val id: String,
    val text: String,
)
