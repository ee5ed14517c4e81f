package zendario.state;

/** Companion object of ImageSource; it holds no members. */
public final class ImageSourceCompanion {
    public ImageSourceCompanion(Object marker) {
    }
}
