/*
 * Click callback built by one of two constructors, each fixing mode. invoke first requires
 * enabled, then scans items for a checked AiImageData. A hit runs onAllDone and returns at once.
 * Otherwise mode 0 forwards message to a Function1 and stores it in a MutableState, while the
 * other mode reports message with a dislike flag to a Function2. Fields are never reassigned after
 * construction.
 */
package app.aichat;

import androidx.compose.runtime.MutableState;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import zendario.state.ReactionType;

import app.zendario.data.AiImageData;

/**
 * Click callback whose {@code mode} selects one of two handler variants:
 * sending a message (0) or reporting a like/dislike reaction (1).
 */
public final class ChatActionDispatch implements Function0<Unit> {

    /**
     * Set only by the constructors, 0 by the first and 1 by the second; invoke sends any value
     * other than 0 to the reaction branch.
     */
    public final int mode;
    public final boolean enabled;
    public final List items;
    public final Function0 onAllDone;
    /**
     * payload and extra change type with mode. In mode 0 they hold a Function1 and a MutableState,
     * and in mode 1 a ReactionType and a Function2. invoke casts them to match mode, so they must
     * stay paired with the constructor that set it.
     */
    public final Object payload;
    public final String message;
    public final Object extra;

    public ChatActionDispatch(boolean enabled, List items, Function0 onAllDone, Function1 onMessage,
                              String message, MutableState pendingMessage) {
        this.mode = 0;
        this.enabled = enabled;
        this.items = items;
        this.onAllDone = onAllDone;
        this.payload = onMessage;
        this.message = message;
        this.extra = pendingMessage;
    }

    @Override
    public final Unit invoke() {
        switch (mode) {
            case 0: {
                if (enabled) {
                    Iterable itemList = (Iterable) items;
                    // Breaking out of this labelled block, or skipping it for an empty Collection,
                    // means no item is checked and falls through to the fallback below. Finding a
                    // checked item instead returns after onAllDone.
                    checkItems: {
                        if (!(itemList instanceof Collection) || !((Collection) itemList).isEmpty()) {
                            Iterator iterator = itemList.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break checkItems;
                                }
                            } while (!((AiImageData) iterator.next()).checked);
                            Function0 function0 = onAllDone;
                            if (function0 != null) {
                                function0.invoke();
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    Function1 function1 = (Function1) payload;
                    String localMessage = message;
                    if (function1 != null) {
                        function1.invoke(localMessage);
                    }
                    // Runs even when onMessage is null, so the pending message is stored either
                    // way, using the same localMessage read once above.
                    AiChatCardKt.setPendingMessage((MutableState) extra, localMessage);
                }
                return Unit.INSTANCE;
            }
            default: {
                if (enabled) {
                    Iterable itemList = (Iterable) items;
                    // Same scan as mode 0: a checked item runs onAllDone and returns early, and no
                    // checked item falls through to the reaction report.
                    checkItems: {
                        if (!(itemList instanceof Collection) || !((Collection) itemList).isEmpty()) {
                            Iterator iterator = itemList.iterator();
                            do {
                                if (!iterator.hasNext()) {
                                    break checkItems;
                                }
                            } while (!((AiImageData) iterator.next()).checked);
                            Function0 function0 = onAllDone;
                            if (function0 != null) {
                                function0.invoke();
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    // Identity comparison on the enum: DISLIKE gives true, and any other reaction,
                    // or a null payload, gives false.
                    boolean isDislike = ((ReactionType) payload == ReactionType.DISLIKE);
                    Function2 function2 = (Function2) extra;
                    if (function2 != null) {
                        // message is the aiText given to the second constructor; a null onReaction
                        // skips the report.
                        function2.invoke(message, isDislike);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }

    public ChatActionDispatch(boolean enabled, List items, Function0 onAllDone, ReactionType reactionType,
                              Function2 onReaction, String aiText) {
        this.mode = 1;
        this.enabled = enabled;
        this.items = items;
        this.onAllDone = onAllDone;
        this.payload = reactionType;
        this.extra = onReaction;
        this.message = aiText;
    }
}
