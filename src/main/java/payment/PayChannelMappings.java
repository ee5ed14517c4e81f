package payment;

/**
 * Maps pay channels to the case numbers used by switches over {@link PayChannel}.
 */
public abstract class PayChannelMappings {
    /**
     * Indexed by ordinal; a channel without a case keeps 0, so case numbers start at 1.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PayChannel.values().length];
        try {
            // A missing constant leaves its slot at 0 instead of failing class initialisation.
            mapping[PayChannel.WECHAT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PayChannel.ALIPAY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
