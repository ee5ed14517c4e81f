/*
 * Maps ImageType ordinals to switch case numbers: TYPE_ALBUM 1, TYPE_CACHE 2 and TYPE_BITMAP 3.
 * Other constants read 0, and each write catches NoSuchFieldError so the later entries still fill.
 */
package app.jalrarel;

import com.callelor.moment.home.page.data.ImageType;

public abstract class ImageTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] imageTypes = new int[ImageType.values().length];
        try {
            imageTypes[ImageType.TYPE_ALBUM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            imageTypes[ImageType.TYPE_CACHE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            imageTypes[ImageType.TYPE_BITMAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = imageTypes;
    }
}
