/*
 * Two-state toggle whose constants each carry a drawable id, so a caller picks the icon for the
 * current audio state straight from the constant.
 */
package zendario.widget;

import com.callelor.moment.home.HomeDrawableIds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AudioToggle {
    Enable(HomeDrawableIds.home_icon_creator_audio),
    Disable(HomeDrawableIds.home_icon_creator_audio_disable);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Drawable id for this state, set once by the constructor.
     */
    public final int iconRes;

    public static EnumEntries<AudioToggle> getEntries() {
        return $ENTRIES;
    }

    AudioToggle(int iconRes) {
        this.iconRes = iconRes;
    }
}
