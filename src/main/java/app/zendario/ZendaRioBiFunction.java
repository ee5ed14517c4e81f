/*
 * Adapts the two-argument Function2 interface to seven ViewModel handlers, unpacking and unboxing
 * the arguments before each call. The handler's return value goes straight back to the caller.
 */
package app.zendario;

import com.callelor.moment.common.bean.audio.MusicInfo;
import com.callelor.moment.common.bean.wss.AdviceItem;

import java.util.Map;

import kotlin.jvm.functions.Function2;

import zendario.state.Gender;

/**
 * Two-argument callbacks over one ZendaRioViewModel. Kind fixes the expected types of obj and
 * obj2, and only the casts below check them.
 */
public final class ZendaRioBiFunction implements Function2 {
    public final int kind;
    public final ZendaRioViewModel viewModel;

    public ZendaRioBiFunction(ZendaRioViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ZendaRioViewModel zendaRioViewModel = this.viewModel;
        // Any kind of 6 or above, or any negative kind, falls to the upload-failure default, so an
        // unexpected kind does not fail; it calls the wrong handler.
        switch (this.kind) {
            case 0:
                String name = (String) obj;
                Gender gender = (Gender) obj2;
                return ZendaRioHandlers.onNamedClickWithItem(zendaRioViewModel, name, gender);
            case 1:
                String key = (String) obj;
                Map map = (Map) obj2;
                return ZendaRioHandlers.onTagSubmit(zendaRioViewModel, key, map);
            case 2:
                String adviceText = (String) obj;
                AdviceItem adviceItem = (AdviceItem) obj2;
                return ZendaRioHandlers.onAdviceSelected(zendaRioViewModel, adviceText, adviceItem);
            case 3:
                String label = (String) obj;
                Gender selectedGender = (Gender) obj2;
                return ZendaRioHandlers.onNamedClick(zendaRioViewModel, label, selectedGender);
            case 4:
                // Unboxing a null Integer throws NullPointerException, so obj must be non-null for
                // this kind; the same holds for the Boolean in kind 5.
                int position = ((Integer) obj).intValue();
                String message = (String) obj2;
                return BusyQueueEffect.onPopupClick(zendaRioViewModel, position, message);
            case 5:
                boolean playing = ((Boolean) obj).booleanValue();
                MusicInfo musicInfo = (MusicInfo) obj2;
                return ZendaRioViewModel.onMusicToggled(zendaRioViewModel, playing, musicInfo);
            default:
                // This case takes the text first and the code second, but onUploadFailure wants
                // the code first, so the order is swapped here. For example, invoke("timeout",
                // 408) becomes onUploadFailure(viewModel, 408, "timeout").
                String errorMessage = (String) obj;
                int code = ((Integer) obj2).intValue();
                return ImageUploadCoroutine.onUploadFailure(zendaRioViewModel, code, errorMessage);
        }
    }
}
