/*
 * Hooks a WebView's chrome events for a WebViewCacheViewModel. Console messages and titles are
 * logged, progress is forwarded, and file-chooser requests are routed to a launcher held by that
 * owner. A chooser request stores its ValueCallback on the owner, builds an Intent and hands it to
 * the launcher. On success the stored callback is left on the owner for a later answer, and each
 * failure clears it through clearFilePathCallback.
 */
package app.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.applog.tracker.Tracker;

import app.audiocache.UiHelpers;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import logging.AppLogger;

public final class FileChooserChromeClient extends WebChromeClient {
    public final WebViewCacheViewModel owner;

    public FileChooserChromeClient(WebViewCacheViewModel owner) {
        this.owner = owner;
    }

    @Override // android.webkit.WebChromeClient
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
            // A null level becomes -1, and a level whose table slot was never filled reads 0; both
            // print UNKNOWN. For example, ERROR maps to 1 and prints [ERROR].
            int levelIndex = level == null ? -1 : ConsoleLevelMap.$EnumSwitchMapping$0[level.ordinal()];
            String levelName;
            switch (levelIndex) {
                case 1:
                    levelName = "ERROR";
                    break;
                case 2:
                    levelName = "WARNING";
                    break;
                case 3:
                    levelName = "LOG";
                    break;
                case 4:
                    levelName = "DEBUG";
                    break;
                case 5:
                    levelName = "TIP";
                    break;
                default:
                    levelName = "UNKNOWN";
                    break;
            }
            AppLogger.debug("WebViewCacheViewModel", "onConsoleMessage [" + levelName + "]: " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
        }
        // Returns true even for a null message, telling WebView this client handled the message.
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public void onProgressChanged(WebView view, int newProgress) {
        // Reports progress to Tracker before the base class sees it.
        Tracker.onProgressChanged(this, view, newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override // android.webkit.WebChromeClient
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        UiHelpers.logWithPrefix("onReceivedTitle: Page title received: ", title, AppLogger.INSTANCE, "WebViewCacheViewModel");
    }

    @Override // android.webkit.WebChromeClient
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        Function1<Intent, Unit> launcher;
        Intent intent;
        // With no callback there is nothing to answer. With no registered launcher, the callback
        // gets null before true is returned.
        if (filePathCallback == null || (launcher = (Function1) this.owner.getFileChooserLauncher()) == null) {
            if (filePathCallback == null) {
                // Nothing was shown and nothing was stored on the owner.
                return false;
            }
            AppLogger.warn("WebViewCacheViewModel", "onShowFileChooser: launcher is not registered");
            filePathCallback.onReceiveValue(null);
            return true;
        }
        // Any callback the owner already holds goes through clearFilePathCallback first, and then
        // the new one is stored; the failure paths below clear it the same way.
        this.owner.clearFilePathCallback();
        this.owner.filePathCallback = filePathCallback;
        try {
            intent = fileChooserParams != null ? fileChooserParams.createIntent() : null;
            // Used when there are no params or createIntent yields null: a GET_CONTENT request for
            // openable content of any MIME type.
            if (intent == null) {
                intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("*/*");
            }
        } catch (Exception e) {
            AppLogger.error("WebViewCacheViewModel", "onShowFileChooser: create chooser failed: " + e.getMessage());
            // Each failure path answers the stored callback with null while clearing it, so it
            // returns true: WebView expects no answer after false.
            this.owner.clearFilePathCallback();
            return true;
        }
        try {
            String acceptTypesText = null;
            if (fileChooserParams != null) {
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null) {
                    acceptTypesText = ArraysKt.joinToString(acceptTypes, ", ", "", "", -1, "...", null);
                }
            }
            AppLogger.debug("WebViewCacheViewModel", "onShowFileChooser: launching chooser, acceptTypes=".concat(acceptTypesText == null ? "" : acceptTypesText));
            // On success the callback stays stored on the owner, so true here means an answer is
            // still to come.
            launcher.invoke(intent);
            return true;
        } catch (Exception e2) {
            AppLogger.error("WebViewCacheViewModel", "onShowFileChooser: launch chooser failed: " + e2.getMessage());
            this.owner.clearFilePathCallback();
            return true;
        }
    }
}
