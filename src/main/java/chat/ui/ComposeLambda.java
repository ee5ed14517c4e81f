/*
 * Wraps one of two bubble composables in a Function2, so Compose can invoke it again later with a
 * Composer and change flags. The wrapped composable receives the same stored arguments on every
 * call.
 */
package chat.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ComposeLambda implements Function2 {
    public ComposeLambda(String text, Modifier modifier, int content, int defaults, int variant) {
        this.variant = variant;
        this.text = text;
        this.modifier = modifier;
        this.content = content;
        this.defaults = defaults;
    }


    /**
     * Casts p0 to the Composer and unboxes p1 as the change-flag int, then forwards the stored
     * fields. Variant 0 draws an image bubble, and every other value draws a text bubble.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0:
                {
                    Composer composer = (Composer) p0;
                    int changed = ((Integer) p1).intValue();
                    return ChatMessageListKtKt.UserImageBubble(text, modifier, content, defaults, composer, changed);
                }


            default:
                {
                    Composer composer = (Composer) p0;
                    int changed = ((Integer) p1).intValue();
                    return UserMessageBubbleKtKt.UserMessageBubble(text, modifier, content, defaults, composer, changed);
                }


        }
    }


    /**
     * Set once in the constructor; it is the only input that selects which bubble invoke renders.
     */
    public final int variant;


    public final Modifier modifier;
    public final String text;


    public final int content;


    public final int defaults;



}
