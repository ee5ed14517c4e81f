package app.zendario;

import panel.CreatorPanelType;

/**
 * Indexed by CreatorPanelType ordinal: PREVIEW_TYPE reads 1, AI_CHAT_TYPE reads 2, and every other
 * panel type reads 0.
 */
public abstract class ChatTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CreatorPanelType.values().length];
        try {
            mapping[CreatorPanelType.PREVIEW_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CreatorPanelType.AI_CHAT_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
