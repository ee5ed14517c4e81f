/*
 * Lists the two audio categories, each paired with a string resource id for its label. Entries are
 * built once from values() and returned by getEntries.
 */
package app.dubbing.tabs;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import com.callelor.moment.home.HomeStringIds;

/**
 * 音频类型枚举
 */
public enum AudioType {
    /** 配音 */
    DUBBING(HomeStringIds.home_ai_audio_dubbing),
    /** 音乐 */
    MUSIC(HomeStringIds.home_ai_audio_music);
    
    /**
     * String resource id used for this type's label.
     */
    public final int resId;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    
    AudioType(int resId) {
        this.resId = resId;
    }

    public static EnumEntries<AudioType> getEntries() {
        return entries;
    }
}
