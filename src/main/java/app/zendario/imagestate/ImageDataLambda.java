/*
 * Captures an image value with its selected and enabled flags, a click callback and an int of
 * flags. It replays them into a gallery-item composable when called with a Composer and an
 * Integer.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.Composer;

import com.callelor.moment.home.page.data.ImageData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageDataLambda implements Function2 {
    public final int kind;

    /**
     * Kept as Object. Kind 0 casts it to ImageData, so building kind 0 with another type fails
     * only when invoke runs. Other kinds pass it uncast to galleryImageItemAny.
     */
    public final Object image;
    public final boolean selected;
    public final boolean enabled;
    public final Function0 onClick;
    public final int flags;

    public ImageDataLambda(Object image, boolean selected, boolean enabled, Function0 onClick, int flags, int kind) {
        this.kind = kind;
        this.image = image;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.galleryImageItemData((ImageData)image, selected, enabled, onClick, flags, (Composer)p0, ((Integer)p1).intValue());
            default:
                return ModifyRoleImagesKt.galleryImageItemAny(image, selected, enabled, onClick, flags, (Composer) p0, ((Integer) p1).intValue());
        }
    }

}
