/*
 * Pairs a bound MediaStoreFile with a single argument. Index 0 compares the file with an
 * ImageData. Any other index passes the file and an image list to updateStories.
 */
package album;

import com.callelor.moment.home.page.data.ImageData;

import gallery.MediaStoreFile;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ImageListDispatch implements Function1 {
    public final int caseIndex;
    public final MediaStoreFile target;

    public ImageListDispatch(int i, MediaStoreFile mediaStoreFile) {
        this.caseIndex = i;
        this.target = mediaStoreFile;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                // A null obj casts to ImageData without error and is passed on as null.
                return AlbumPickerKt.isSamePath(this.target, (ImageData) obj);
            default:
                List images = (List) obj;
                return StoryListKt.updateStories(this.target, images);
        }
    }
}
