/*
 * Holds one of thirty two-argument calls until invoke runs it, and invoke takes no arguments of
 * its own. The constructor stores a selector and two untyped objects. Invoke switches on the
 * selector, casts the objects to the types the chosen target expects and returns that target's
 * result. Cases 0 to 28 each name one target, and every other selector value reaches the default.
 * The objects are checked only by these casts, so a mismatch surfaces as a ClassCastException when
 * invoke runs, not at construction.
 */
package androidx.compose.animation.core;

import android.app.Activity;
import android.content.Context;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.Handle;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NextFrameEndCallbackQueue;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.retain.RetainKt;
import androidx.compose.runtime.retain.RetainedValueHolder;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.runtime.tooling.CompositionErrorContextImpl;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.tooling.PreviewActivity;
import androidx.lifecycle.bldy;
import androidx.lifecycle.blf;

import zendario.ZendaRioContentKt;
import zendario.JalvaRioKt;
import app.zendario.ZendaRioViewModel;

import callback.CallbackOwner;
import callback.CallbackOwnerLambdas;
import callback.ContentLambdas;
import callback.ContentOwner;

import collection.ValueSet;

import com.callelor.moment.common.utils.permission.PermissionHelper;
import com.callelor.moment.home.page.zendario.data.RoleItem;

import dialog.DialogContentKt;

import dialogstate.DialogState;

import editor.EditorScreenKt;
import editor.EditorState;

import focus.FocusActions;

import gallery.GalleryViewModel;

import galleryitem.GalleryItem;

import imageloader.ImageComponents;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import memecreator.MemeCreatorOption;

import app.friends.MyPageKt;
import app.friends.MyPageState;

import permissions.PermissionRequest;

import picker.PickerItemKt;

import pickeritem.PickerItem;

import app.privacy.PageItemHelpers;
import app.privacy.PrivacyViewModel;

import rolelist.RoleListKt;

import screen.ActivityScreenKt;

import settings.SettingsScreenKt;
import settings.SettingsViewModel;

import textinput.TextInputKt;
import textinput.TextInputState;

public final class bbb_2 implements Function0 {
    /**
     * The selector is fixed at construction and decides both which target invoke calls and how the
     * two stored objects are cast.
     */
    public final int b;
    /**
     * This object is always passed as the first argument of the chosen target. A null passes any
     * reference cast, so a null here reaches the target as null.
     */
    public final Object bbb;
    /**
     * This object is always passed second and is cast per case, except in cases 0 and 9, where it
     * goes through as a plain Object.
     */
    public final Object bbhc_4;

    /**
     * The selector comes first here, while bc_2, bf_2, bhh_2 and bhp_2 take it after their
     * objects, so call sites must match each class's own order.
     */
    public bbb_2(int i, Object obj, Object obj2) {
        this.b = i;
        this.bbb = obj;
        this.bbhc_4 = obj2;
    }

    @Override
    public final Object invoke() {
        // Each case returns the target's result directly, and invoke writes no state, so calling
        // it twice runs the target twice.
        switch (this.b) {
            case 0:
                // Only the first object is cast in this case; the second is forwarded uncast.
                return AnimateAsStateKt.b((kotlinx.coroutines.channels.bj_2) this.bbb, this.bbhc_4);
            case 1:
                return LazyStaggeredGridItemProviderKt.b((State) this.bbb, (LazyStaggeredGridState) this.bbhc_4);
            case 2:
                return TextFieldSelectionState.bc((TextFieldSelectionState) this.bbb, (Handle) this.bbhc_4);
            case 3:
                return SelectionManager_androidKt.bc((SelectionManager) this.bbb, (MutableState) this.bbhc_4);
            case 4:
                return TextFieldSelectionManager_androidKt.bgll((TextFieldSelectionManager) this.bbb, (MutableState) this.bbhc_4);
            case 5:
                return ComposerImpl.bc((ComposerImpl) this.bbb, (MovableContentStateReference) this.bbhc_4);
            case 6:
                return NextFrameEndCallbackQueue.b((NextFrameEndCallbackQueue) this.bbb, (Function0) this.bbhc_4);
            case 7:
                return Recomposer.bbk((ValueSet) this.bbb, (ControlledComposition) this.bbhc_4);
            case 8:
                return RetainKt.b((RetainedValueHolder) this.bbb, (RetainedValuesStore) this.bbhc_4);
            case 9:
                return CompositionErrorContextImpl.bbb((CompositionErrorContextImpl) this.bbb, this.bbhc_4);
            case 10:
                // The second object must be a real array whose runtime type is Object[] or a
                // subtype such as String[]. A List would fail this cast.
                return PreviewActivity.bjcj((MutableIntState) this.bbb, (Object[]) this.bbhc_4);
            case 11:
                return blf.bcyj((androidx.lifecycle.bjdn) this.bbb, (bldy) this.bbhc_4);
            case 12:
                return CallbackOwnerLambdas.invokeCallback((CallbackOwner) this.bbb, (Function0) this.bbhc_4);
            case 13:
                return ContentLambdas.invokeContent((ContentOwner) this.bbb, (Function2) this.bbhc_4);
            case 14:
                return coil3.bbk_2.b_2.bbjn((ImageComponents) this.bbb, (KClass) this.bbhc_4);
            case 15:
                return PageItemHelpers.onStateChanged((PrivacyViewModel) this.bbb, (MutableState) this.bbhc_4);
            case 16:
                return ActivityScreenKt.onActivityAction((Activity) this.bbb, (MutableState) this.bbhc_4);
            case 17:
                return FocusActions.onFocusAction((FocusManager) this.bbb, (Function0) this.bbhc_4);
            case 18:
                // The List cast checks only the container, and its element type is not checked
                // here.
                return PermissionHelper.onPermissionResult((PermissionRequest) this.bbb, (List) this.bbhc_4);
            case 19:
                return JalvaRioKt.onMemeCreatorOption((ZendaRioViewModel) this.bbb, (MemeCreatorOption) this.bbhc_4);
            case 20:
                return ZendaRioContentKt.updateState((ZendaRioViewModel) this.bbb, (MutableState) this.bbhc_4);
            case 21:
                return DialogContentKt.onDialogAction((DialogState) this.bbb, (Function0) this.bbhc_4);
            case 22:
                return PickerItemKt.onItemSelected((Function1) this.bbb, (PickerItem) this.bbhc_4);
            case 23:
                // The Context here, like the Activity in case 16, stays referenced by the final
                // field for as long as this object is reachable.
                return SettingsScreenKt.onOpenWithContext((SettingsViewModel) this.bbb, (Context) this.bbhc_4);
            case 24:
                return SettingsScreenKt.onActionWithCallback((SettingsViewModel) this.bbb, (Function0) this.bbhc_4);
            case 25:
                return TextInputKt.onTextSubmitted((TextInputState) this.bbb, (String) this.bbhc_4);
            case 26:
                return EditorScreenKt.onEditorFocusAction((FocusManager) this.bbb, (EditorState) this.bbhc_4);
            case 27:
                return RoleListKt.onRoleSelected((Function1) this.bbb, (RoleItem) this.bbhc_4);
            case 28:
                return GalleryViewModel.onItemAction((GalleryViewModel) this.bbb, (GalleryItem) this.bbhc_4);
            default:
                // Reached for selector 29 and for any value the switch does not list, such as -1
                // or 40.
                return MyPageKt.onAction((MyPageState) this.bbb, (Function0) this.bbhc_4);
        }
    }
}
