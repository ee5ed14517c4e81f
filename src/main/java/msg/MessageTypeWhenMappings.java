/*
 * Maps MessageType ordinals to case numbers in the reverse order from MessageSourceWhenMappings:
 * TYPE_AI_GENERATE gets 1 and TYPE_PHOTO gets 2. Each try keeps a missing constant from stopping
 * initialization.
 */
package msg;

import app.messagetypes.MessageType;

public abstract class MessageTypeWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] is = new int[MessageType.values().length];
        try {
            is[MessageType.TYPE_AI_GENERATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[MessageType.TYPE_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
    }
}
