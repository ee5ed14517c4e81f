/*
 * Turns a camera action on the album picker into a no-argument callback by binding the view model
 * and a SectionState. Index 0 calls onCameraItemClick and any other index calls openCamera, and
 * invoke returns that function's result.
 */
package album;

import section.SectionState;

import kotlin.jvm.functions.Function0;

public final class NoArgBoundDispatch implements Function0 {
    public final int caseIndex;
    public final AlbumPickerViewModel owner;
    public final SectionState item;

    public NoArgBoundDispatch(AlbumPickerViewModel owner, SectionState item, int i) {
        this.caseIndex = i;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return AlbumPickerKt.onCameraItemClick(this.owner, this.item);
            default:
                return AlbumPickerKt.openCamera(this.owner, this.item);
        }
    }
}
