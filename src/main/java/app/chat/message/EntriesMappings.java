package app.chat.message;

/** Companion object of ContentType; it holds no members. */
public final class EntriesMappings {
    public EntriesMappings(Object marker) {
    }
}
