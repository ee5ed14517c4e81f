/*
 * Koin component offering a suspending sync step for deep-link data with its context, plus a raw
 * Set of subscriptions.
 */
package deeplink;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import kotlin.coroutines.Continuation;

import app.deeplink.model.DeepLinkData;

import navigation.DeepLinkContext;

import org.koin.core.component.KoinComponent;

public interface SyncSource extends KoinComponent {
    /**
     * The trailing Continuation makes this a Kotlin suspend function; Java callers must also
     * handle the checked UnsupportedEncodingException.
     */
    Object sync(DeepLinkData deepLinkData, DeepLinkContext deepLinkContext, Continuation continuation) throws UnsupportedEncodingException;
    Set getSubscriptions();
}
