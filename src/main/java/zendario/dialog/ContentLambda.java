/*
 * Captures the arguments of one of two composable calls so they can be run again through
 * invoke(composer, changed). kind, set by whichever constructor is used, decides whether invoke
 * calls renderGenderSheet or renderAiChatCard. subject and extra are stored as Object and cast
 * back to the types that constructor accepted. Both paths unbox the second invoke argument to an
 * int and pass it with the composer as the last two arguments.
 */
package zendario.dialog;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.picker.AiChatCardKt;
import app.picker.ChatCard;

public final class ContentLambda implements Function2 {
    // Selects which composable body this instance restarts.
    public final int kind;
    /**
     * A Modifier when kind is 0 and a ChatCard when kind is 1.
     */
    public final Object subject;
    public final int number;
    public final long firstLong;
    /**
     * A String when kind is 0 and a Function1 listener when kind is 1.
     */
    public final Object extra;
    public final long secondLong;
    public final Function0 callback;
    public final int flags;

    /**
     * Sets kind to 0, pairing a Modifier subject with a String extra as the gender sheet path
     * casts them.
     */
    public ContentLambda(Modifier subject, int number, long firstLong, String extra, long secondLong, Function0 callback, int flags) {
        kind = 0;
        this.subject = subject;
        this.number = number;
        this.firstLong = firstLong;
        this.extra = extra;
        this.secondLong = secondLong;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (kind) {
            case 0:
                {
                    Modifier modifier = (Modifier) this.subject;
                    String text = (String) this.extra;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Integer) flagsArg).intValue();
                    // Argument order differs from the chat card path: number comes second here,
                    // and the callback comes after both longs.
                    return GenderSelectionBottomSheetKt.renderGenderSheet(modifier, number, firstLong, text, secondLong, callback, flags, composer, changed);
                }
            default:
                {
                    ChatCard card = (ChatCard) this.subject;
                    Function1 listener = (Function1) this.extra;
                    Composer composer = (Composer) composerArg;
                    int changed = ((Integer) flagsArg).intValue();
                    return AiChatCardKt.renderAiChatCard(card, callback, firstLong, secondLong, listener, number, flags, composer, changed);
                }
        }
    }

    /**
     * Sets kind to 1; the default branch of invoke is reached only through this constructor, so
     * the ChatCard and Function1 casts there match what was stored.
     */
    public ContentLambda(ChatCard subject, Function0 callback, long firstLong, long secondLong, Function1 extra, int number, int flags) {
        kind = 1;
        this.subject = subject;
        this.callback = callback;
        this.firstLong = firstLong;
        this.secondLong = secondLong;
        this.extra = extra;
        this.number = number;
        this.flags = flags;
    }
}
