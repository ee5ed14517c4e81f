/*
 * Adapts a one-argument Function1 to thirty ViewModel handlers. invoke casts obj to the type its
 * kind expects and returns whatever the handler returns. The only check on obj is the cast: a
 * mismatch throws ClassCastException inside invoke, and a null passes any cast except the Integer
 * unboxing in kind 23.
 */
package app.zendario;

import androidx.compose.runtime.DisposableEffectScope;

import com.callelor.moment.common.bean.zendario.QuateVikItem;
import com.callelor.moment.home.page.zendario.data.RoleItem;

import java.util.List;

import kotlin.jvm.functions.Function1;

import zendario.state.InputMode;

import app.zendario.imagestate.ModifyRoleData;

import app.story.model.QualityLevel;

/**
 * One-argument callbacks over one ZendaRioViewModel. Despite the class name, obj is often not a
 * String: other cases take a List, an InputMode, a QualityLevel, a ModifyRoleData, a RoleItem, an
 * QuateVikItem, an Integer or a DisposableEffectScope.
 */
public final class ZendaRioStringFunction implements Function1 {
    public final int kind;
    public final ZendaRioViewModel viewModel;

    public ZendaRioStringFunction(ZendaRioViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        ZendaRioViewModel zendaRioViewModel = this.viewModel;
        // The cases are numbered 0 to 28 with a default, so kind values are fixed positions.
        // Inserting a case shifts every later kind onto a different handler.
        switch (this.kind) {
            case 0:
                return ZendaRioHandlers.onModelSelected(zendaRioViewModel, (String) obj);
            case 1:
                return ZendaRioHandlers.onStylesLoaded(zendaRioViewModel, (List) obj);
            case 2:
                return ZendaRioHandlers.onCaptionChanged(zendaRioViewModel, (String) obj);
            case 3:
                // Kind 3 receives the DisposableEffectScope itself, so this instance is meant for
                // a DisposableEffect block rather than a value callback.
                return ZendaRioHandlers.registerEffect(zendaRioViewModel, (DisposableEffectScope) obj);
            case 4:
                return ZendaRioHandlers.onNameChanged(zendaRioViewModel, (String) obj);
            case 5:
                return ZendaRioHandlers.onInputChanged(zendaRioViewModel, (String) obj);
            case 6:
                return ZendaRioHandlers.onRoleDataChanged(zendaRioViewModel, (ModifyRoleData) obj);
            case 7:
                return ZendaRioHandlers.onUrlChanged(zendaRioViewModel, (String) obj);
            case 8:
                // onTitleChanged2 here and onTitleChanged at kind 12 are distinct handlers, as are
                // onSearchQueryChanged at 15 and onSearchQueryChanged2 at 27. Picking the wrong
                // number compiles and runs.
                return ZendaRioHandlers.onTitleChanged2(zendaRioViewModel, (String) obj);
            case 9:
                return ZendaRioHandlers.onLanguageSelected(zendaRioViewModel, (String) obj);
            case 10:
                return ZendaRioHandlers.onTagSelected(zendaRioViewModel, (String) obj);
            case 11:
                return ZendaRioHandlers.onAnchorSelected(zendaRioViewModel, (String) obj);
            case 12:
                return ZendaRioHandlers.onTitleChanged(zendaRioViewModel, (String) obj);
            case 13:
                return ZendaRioHandlers.onTagAdded(zendaRioViewModel, (String) obj);
            case 14:
                return ZendaRioHandlers.onNoteChanged(zendaRioViewModel, (String) obj);
            case 15:
                return ZendaRioHandlers.onSearchQueryChanged(zendaRioViewModel, (String) obj);
            case 16:
                // Kinds 16 and 26 both take an InputMode but reach different handlers, so the
                // argument type alone does not tell which kind is in use.
                return ZendaRioHandlers.onFilterChanged(zendaRioViewModel, (InputMode) obj);
            case 17:
                return ZendaRioHandlers.onLevelChanged(zendaRioViewModel, (QualityLevel) obj);
            case 18:
                return ZendaRioHandlers.onMethodChanged(zendaRioViewModel, (String) obj);
            case 19:
                return ZendaRioHandlers.onEmailChanged(zendaRioViewModel, (String) obj);
            case 20:
                return ZendaRioHandlers.onImagesLoaded(zendaRioViewModel, (List) obj);
            case 21:
                return ZendaRioHandlers.onTextSubmitted(zendaRioViewModel, (String) obj);
            case 22:
                return ZendaRioHandlers.onRoleCardClicked(zendaRioViewModel, (RoleItem) obj);
            case 23:
                // A null obj fails here with NullPointerException during unboxing, unlike every
                // other case.
                return ZendaRioHandlers.onIndexSelected(zendaRioViewModel, ((Integer) obj).intValue());
            case 24:
                return ZendaRioHandlers.onQuateVikSelected(zendaRioViewModel, (QuateVikItem) obj);
            case 25:
                return ZendaRioHandlers.onKeywordChanged(zendaRioViewModel, (String) obj);
            case 26:
                return ZendaRioHandlers.onCategoryChanged(zendaRioViewModel, (InputMode) obj);
            case 27:
                return ZendaRioHandlers.onSearchQueryChanged2(zendaRioViewModel, (String) obj);
            case 28:
                return ZendaRioHandlers.updateTagList(zendaRioViewModel, (List) obj);
            default:
                // Kind 29 and any other unlisted or negative kind end here and expect a
                // ModifyRoleData. Kind 6 takes the same type but calls onRoleDataChanged instead.
                return ZendaRioHandlers.onPhotoPicked(zendaRioViewModel, (ModifyRoleData) obj);
        }
    }
}
