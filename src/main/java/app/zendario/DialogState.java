/*
 * Bundles two MutableState references, a nullable count, the ZendaRioViewModel and a confirmed
 * flag into one ChatEvent; the references are final, yet the states they point to can still
 * change.
 */
package app.zendario;

import androidx.compose.runtime.MutableState;

import app.aichat.ChatEvent;

public final class DialogState implements ChatEvent {
    public final MutableState visible;
    public final ZendaRioViewModel screen;
    public final boolean confirmed;
    public final Integer count;
    public final MutableState text;

    public DialogState(MutableState visible, MutableState text, Integer count, ZendaRioViewModel screen,
            boolean confirmed) {
        this.visible = visible;
        this.screen = screen;
        this.confirmed = confirmed;
        this.count = count;
        this.text = text;
    }
}
