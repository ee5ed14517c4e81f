/*
 * Holds the arguments of an enhanced photo card and, when Compose invokes it with a Composer and
 * change flags, re-runs one of two card functions with them. kind picks the function: 0 calls
 * recomposeEnhancedPhotoCardChanged, any other value calls recomposeEnhancedPhotoCard. Each field
 * is passed through as captured.
 */
package zendario.widget;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.callelor.moment.home.page.data.ImageData;

import kotlin.jvm.functions.Function2;

public final class ImageCardLambda implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final float alpha;
    public final int startIndex;
    public final long tint;
    public final ImageData imageData;
    public final int endIndex;

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p2 is the boxed change-flags int; p1 must be a Composer or the cast fails.
        int changed = (Integer) p2;
        switch (this.kind) {
            case 0:
                return EnhancedPhotoCardKt.recomposeEnhancedPhotoCardChanged(modifier, imageData, alpha, tint, startIndex, endIndex, (Composer) p1, changed);
            default:
                return EnhancedPhotoCardKt.recomposeEnhancedPhotoCard(modifier, imageData, alpha, tint, startIndex, endIndex, (Composer) p1, changed);
        }
    }

    public ImageCardLambda(Modifier modifier, ImageData imageData, float alpha, long tint, int startIndex, int endIndex, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.imageData = imageData;
        this.alpha = alpha;
        this.tint = tint;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }
}
