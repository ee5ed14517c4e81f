/*
 * A no-argument callback that either requests a permission (variant 0) or opens the permission
 * settings (any other variant) through PublishStoryPermissionLambda. Both paths pass the view
 * model, activity and request code captured at construction.
 */
package zendario.preview;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class ActivityAction implements Function0 {
    public final int variant;
    public final PreviewBottomButtonViewModel viewModel;
    public final Activity activity;
    public final int requestCode;

    /**
     * The request code comes before the variant in the argument list.
     */
    public ActivityAction(PreviewBottomButtonViewModel previewBottomButtonViewModel, Activity activity, int i, int i2) {
        this.variant = i2;
        this.viewModel = previewBottomButtonViewModel;
        this.activity = activity;
        this.requestCode = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PublishStoryPermissionLambda.requestPermission(this.viewModel, this.activity, this.requestCode);
            default:
                return PublishStoryPermissionLambda.openPermissionSettings(this.viewModel, this.activity, this.requestCode);
        }
    }
}
