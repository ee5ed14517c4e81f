/*
 * Builds pager page keys from a page index, reading the tab list from the current State value on
 * each call. Kind 0 keys audio setting pages by the AudioType at that index, and any other kind
 * keys voice pages by the tab's value.
 */
package app.dubbing.tabs;

import androidx.compose.runtime.State;

import com.callelor.moment.common.bean.dubbing.VoiceTabInfo;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import androidx.camera.core.processing.util.PageKeys;

import dubbing.voice.VoiceUiState;

public final class AudioSettingLabelLambda implements Function1 {
    public final int kind;
    public final State state;

    public AudioSettingLabelLambda(State state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // The index arrives as a Number and is read with getOrNull, so an index outside the list
        // falls back to the raw index. For example, index 5 on a two-entry list passes prefix
        // audio_setting_page_ and 5 to PageKeys.key.
        switch (kind) {
            case 0: {
                int intValue = ((Number) p1).intValue();
                AudioType audioType = CollectionsKt.getOrNull(((AudioSettingUiState) state.getValue()).getTabInfoList(), intValue);
                Object label;
                if (audioType == null || (label = audioType.name()) == null) {
                    label = intValue;
                }
                return PageKeys.key("audio_setting_page_", label);
            }
            default: {
                int intValue = ((Number) p1).intValue();
                VoiceTabInfo tab = CollectionsKt.getOrNull(((VoiceUiState) state.getValue()).getTabInfoList(), intValue);
                Object value;
                // A tab whose value is null is keyed by its index, just like an index past the end
                // of the list.
                if (tab == null || (value = tab.getValue()) == null) {
                    value = intValue;
                }
                return PageKeys.key("voice_page_", value);
            }
        }
    }
}
