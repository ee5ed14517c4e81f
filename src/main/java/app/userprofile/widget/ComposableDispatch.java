/*
 * Packs ten composable entry points into one Function2. Compose calls invoke with a Composer and
 * an Integer change mask, and the stored id picks which static function receives the stored flags,
 * that composer and that mask. The called function's result is returned as is.
 */
package app.userprofile.widget;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import app.voice2.VoiceWaveViewKt;
import app.picker.ShareDialogKt;
import app.picker.ShareItemCardKt;
import app.ui.fade.InputStateButton;
import app.ui.fade.QueueInputStateButtonKt;
import previews.ScreenPreviewKt;
import upgrade.UpgradeDialogOps;
import upgrade.UpgradeDialogPreviewKt;
import share.GenericShareDialogKt;

/**
 * Recomposes one of several composables, chosen by id, with the captured flags.
 */
public final class ComposableDispatch implements Function2 {
    public final int id;
    public final int flags;

    /**
     * Arguments come flags first and id second, so new ComposableDispatch(3, 7) stores flags 3 and
     * routes to case 7.
     */
    public ComposableDispatch(int i, int i2) {
        this.id = i2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.id;
        Composer composer = (Composer) obj;
        // The second argument must be a boxed Integer, or this cast throws ClassCastException.
        int intValue = ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                return UserProfileHeaderCardKt.previewContent(this.flags, composer, intValue);
            case 1:
                return ShareDialogKt.recomposePreview(this.flags, composer, intValue);
            case 2:
                return ShareItemCardKt.ShareItemCardPreviewContent(this.flags, composer, intValue);
            case 3:
                return GenericShareDialogKt.previewLambda1(this.flags, composer, intValue);
            case 4:
                return ScreenPreviewKt.recomposePreview(this.flags, composer, intValue);
            case 5:
                return UpgradeDialogOps.show(this.flags, composer, intValue);
            case 6:
                return UpgradeDialogPreviewKt.recomposePreview(this.flags, composer, intValue);
            case 7:
                return InputStateButton.invokeInputStateButtonPreview(this.flags, composer, intValue);
            case 8:
                return QueueInputStateButtonKt.invokePreview(this.flags, composer, intValue);
            // Any id outside 0 to 8, negatives included, lands here.
            default:
                return VoiceWaveViewKt.voiceWave(this.flags, composer, intValue);
        }
    }
}
