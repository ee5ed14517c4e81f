/*
 * Forwards a single value, together with the stored CustomStyleViewModel, to a name-update,
 * folder-image loading or folder-selection helper chosen by kind.
 */
package zendario.customstyle.flow;

import gallery.AlbumFolder;

import kotlin.jvm.functions.Function1;

public final class ViewModelFunction implements Function1 {
    public final int kind;
    public final CustomStyleViewModel owner;

    public ViewModelFunction(CustomStyleViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        // Kind 0 needs a String and the other kinds an AlbumFolder. A mismatched value fails the
        // cast.
        switch (kind) {
            case 0:
                return CustomStyleScreenKt.updateStyleName(owner, (String) value);
            case 1:
                return CustomStyleScreenKt.loadFolderImages(owner, (AlbumFolder) value);
            default:
                return CustomStyleScreenKt.selectFolder(owner, (AlbumFolder) value);
        }
    }
}
