/*
 * Packs three different composable calls into one two-argument function that takes a Composer and
 * an Integer of flags. Each constructor fixes type at 0, 1 or 2 and spreads its arguments over the
 * same set of generic fields. invoke casts those fields back and calls
 * CreatorAlbumScreenKt.screenContent, DeferredContentKt.renderDeferredContent or
 * SettingScreenKt.SettingScreenUpdate. It appends changed, threshold, the composer and the unboxed
 * flags to each call. What a field holds depends on type, not on its name, so the field each
 * constructor writes must match the cast invoke applies for that type.
 */
package creator.album;

import androidx.compose.runtime.Composer;

import app.app.deferred.DeferredContentKt;
import app.creator.param.SelroToInitParam;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import navigation.SettingsKey;

import settings.SettingScreenKt;

public final class ComposeThunk implements Function2 {
    public final Function0 action;
    /**
     * Passed unchanged to the target call after the captured arguments, together with threshold,
     * ahead of the composer and flags.
     */
    public final int changed;
    /**
     * Typed as Function so it can hold the Function1 of types 0 and 1 and the Function0 of type 2;
     * invoke casts it back per type.
     */
    public final Function callback;
    /**
     * Typed as Object because type 1 stores a String here while types 0 and 2 store a Function0.
     */
    public final Object caught;
    public final Object primary;
    public final Object snapshot;
    public final Object extra;
    public final int threshold;
    public final int type;
    /**
     * Holds the view model for type 0, the second text for type 1 and a Function0 for type 2.
     */
    public final Object user;

    /**
     * Sets type 0. Each argument must land in the field that invoke's case 0 reads for the same
     * parameter position of screenContent.
     */
    public ComposeThunk(SelroToInitParam selroToInitParam, CreatorAlbumViewModel creatorAlbumViewModel, Function1 callback, Function0 action, Function0 caught, Function0 snapshot, Function0 extra, int changed, int threshold) {
        this.type = 0;
        this.primary = selroToInitParam;
        this.user = creatorAlbumViewModel;
        this.callback = callback;
        this.action = action;
        this.caught = caught;
        this.snapshot = snapshot;
        this.extra = extra;
        this.changed = changed;
        this.threshold = threshold;
    }

    /**
     * Sets type 1. The five strings fill primary, user, caught, snapshot and extra in that order,
     * and case 1 reads them back in the same order.
     */
    public ComposeThunk(String firstText, String secondText, String thirdText, String fourthText, String fifthText, Function0 action, Function1 callback, int changed, int threshold) {
        this.type = 1;
        this.primary = firstText;
        this.user = secondText;
        this.caught = thirdText;
        this.snapshot = fourthText;
        this.extra = fifthText;
        this.action = action;
        this.callback = callback;
        this.changed = changed;
        this.threshold = threshold;
    }

    /**
     * Sets type 2. Here user and callback hold the fifth and sixth Function0 arguments, and the
     * settings case passes them to SettingScreenUpdate in that order.
     */
    public ComposeThunk(SettingsKey settingsState, Function0 action, Function0 caught, Function0 snapshot, Function0 extra, Function0 user, Function0 callback, int changed, int threshold) {
        this.type = 2;
        this.primary = settingsState;
        this.action = action;
        this.caught = caught;
        this.snapshot = snapshot;
        this.extra = extra;
        this.user = user;
        this.callback = callback;
        this.changed = changed;
        this.threshold = threshold;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        switch (this.type) {
            case 0:
                SelroToInitParam selroToInitParam = (SelroToInitParam) this.primary;

                CreatorAlbumViewModel creatorAlbumViewModel = (CreatorAlbumViewModel) this.user;

                Function1 albumCallback = (Function1) this.callback;

                Function0 albumAction = this.action;

                return CreatorAlbumScreenKt.screenContent(selroToInitParam, creatorAlbumViewModel, albumCallback, albumAction, (Function0) this.caught, (Function0) this.snapshot, (Function0) this.extra, this.changed, this.threshold, (Composer) composerArg, ((Integer) flagsArg).intValue());
            case 1:
                String firstText = (String) this.primary;

                String secondText = (String) this.user;

                String thirdText = (String) this.caught;

                String fourthText = (String) this.snapshot;

                String fifthText = (String) this.extra;

                Function1 textCallback = (Function1) this.callback;

                Function0 textAction = this.action;

                return DeferredContentKt.renderDeferredContent(firstText, secondText, thirdText, fourthText, fifthText, textAction, textCallback, this.changed, this.threshold, (Composer) composerArg, ((Integer) flagsArg).intValue());
            // Reached only by type 2, since the constructors set no other value besides 0 and 1.
            default:
                SettingsKey settingsState = (SettingsKey) this.primary;
                Function0 settingsAction = this.action;

                return SettingScreenKt.SettingScreenUpdate(settingsState, settingsAction, (Function0) this.caught, (Function0) this.snapshot, (Function0) this.extra, (Function0) this.user, (Function0) this.callback, this.changed, this.threshold, (Composer) composerArg, ((Integer) flagsArg).intValue());
        }
    }
}
