/*
 * Holds the names and numbers that drive the emoji animation: a state machine name, an input name,
 * a resource id, and six state values from 0 to 5, each with its label.
 */
package msg;

import com.callelor.moment.home.HomeMiscResources;

public final class EmojiConstants {
    public static final int $stable = 0;
    public static final String EMOJI_INPUT_NAME = "number";
    /**
     * The float values and *_NAME strings match EmojiState's value and label pairs, e.g. THINKING
     * is 3.0f with "thinking", so change both files together.
     */
    public static final float EMOJI_STATE_FIRST_APPEARANCE = 0.0f;
    public static final String EMOJI_STATE_FIRST_APPEARANCE_NAME = "into";
    public static final float EMOJI_STATE_GENERATING_IMAGE = 4.0f;
    public static final String EMOJI_STATE_GENERATING_IMAGE_NAME = "generating";
    public static final float EMOJI_STATE_GENERATION_COMPLETE = 5.0f;
    public static final String EMOJI_STATE_GENERATION_COMPLETE_NAME = "generate complete";
    public static final float EMOJI_STATE_LISTEN = 2.0f;
    public static final String EMOJI_STATE_LISTEN_NAME = "listen";
    public static final float EMOJI_STATE_STANDBY = 1.0f;
    public static final String EMOJI_STATE_STANDBY_NAME = "standby";
    public static final float EMOJI_STATE_THINKING = 3.0f;
    public static final String EMOJI_STATE_THINKING_NAME = "thinking";
    public static final EmojiConstants INSTANCE = new EmojiConstants();
    public static final String RIVE_STATE_MACHINE_NAME = "state machine";
    /**
     * Read from HomeMiscResources.emoji once, when the class initializes; getRiveAnimationEmoji
     * returns that stored id.
     */
    private static final int RIVE_ANIMATION_EMOJI = HomeMiscResources.emoji;

    public static int getRiveAnimationEmoji() {
        return RIVE_ANIMATION_EMOJI;
    }
}
