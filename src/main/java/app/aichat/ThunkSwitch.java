/*
 * Holds one action and a selector fixed at construction. invoke passes that same action,
 * unchanged, to the static helper picked by the selector and returns whatever the helper returns,
 * as an untyped Object. Nothing else is stored, so repeated calls always reach the same helper.
 */
package app.aichat;

import kotlin.jvm.functions.Function0;

/**
 * Passes the wrapped {@code Function0} to one of several static helpers,
 * chosen by {@code selector}, and returns that helper's result.
 */
public final class ThunkSwitch implements Function0 {
    /**
     * Taken from the constructor's mode parameter. Values 0 to 28 each name one helper, and every
     * other value, including negative ones, reaches the default.
     */
    public final int selector;
    /**
     * Passed as-is to the chosen helper and never invoked here directly.
     */
    public final Function0 action;

    public ThunkSwitch(int mode, Function0 action) {
        this.selector = mode;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // The numbers are positional: inserting or renumbering a case changes which helper every
        // existing selector value reaches.
        switch (selector) {
            case 0:
                return AiChatCardKt.invokeAction(action);
            case 1:
                return app.zendario.enrich.OverviewStoryViewKt.runAction(action);
            case 2:
                return app.zendario.imagestate.CustomStyleDialogs.invokeAction(action);
            case 3:
                // Selectors 3 and 4 reach different methods of the same class, as do several later
                // pairs, so the number picks the method, not just the class.
                return app.zendario.imagestate.UploadGalleryActions.invokeNoArg(action);
            case 4:
                return app.zendario.imagestate.UploadGalleryActions.invokeCallback(action);
            case 5:
                return app.quatevik.QuateVikGridPanelKt.invokeAllStylesClick(action);
            case 6:
                return app.quatevik.QuateVikGridPanelKt.invokeAddStyleClick(action);
            case 7:
                return app.quatevik.QuateVikItemKt.invokeFunction(action);
            case 8:
                return app.quatevik.QuateVikWidgets.runDismiss(action);
            case 9:
                return app.quatevik.QuateVikWidgets.runAction(action);
            case 10:
                return app.quatevik.QuateVikWidgets.invokeCallback(action);
            case 11:
                return app.messagetypes.AiGeneratePicCardKt.invokeCallback(action);
            case 12:
                return zendario.widget.ZendaRioMenuActions.invokeAction(action);
            case 13:
                return zendario.widget.ZendaRioTitleBarKt.invokeBackAction(action);
            case 14:
                return zendario.widget.ZendaRioTitleBarKt.invokeMinimizeAction(action);
            case 15:
                return zendario.widget.QuateVikTagComposables.invokeTagAction(action);
            case 16:
                return zendario.widget.AudioStateIconKt.onIconClick(action);
            case 17:
                return zendario.widget.PublishSettingsWidgetsKt.invokeAction(action);
            case 18:
                return album.widget.AlbumPreviewActions.invokeCallback(action);
            case 19:
                return album.widget.AlbumGridContent.invokeCallback(action);
            case 20:
                return album.widget.AlbumTapActions.invokeAction(action);
            case 21:
                return album.widget.AlbumSelectionActions.invokeAction(action);
            case 22:
                return app.album.widget.CreatorAlbumHeaderBannerKt.invokeAction(action);
            case 23:
                return app.album.widget.CreatorAlbumHeaderBannerKt.invokeIfPresent(action);
            case 24:
                return app.album.widget.CreatorAlbumHeaderKt.invokeOtherCallback(action);
            case 25:
                return app.album.widget.CreatorAlbumHeaderKt.invokeCallback(action);
            case 26:
                return app.album.widget.CreatorAlbumImageItemKt.runOnClick(action);
            case 27:
                return app.album.widget.CreatorAlbumActions.invokeAction(action);
            case 28:
                return app.album.widget.CreatorAlbumActions.invokeCallback(action);
            // Catches every selector outside 0 to 28, so an unexpected value calls this helper
            // instead of failing.
            default:
                return app.album.widget.CreatorAlbumMenuActions.invokeAction(action);
        }
    }
}
