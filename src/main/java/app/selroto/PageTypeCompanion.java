package app.selroto;

/** Companion object of MediaSource; it holds no members. */
public final class PageTypeCompanion {
    public PageTypeCompanion(Object marker) {
    }
}
