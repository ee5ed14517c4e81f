/*
 * Packs four different composable bodies into one three-argument lambda taking a scope, a Composer
 * and Integer flags. Seven generic Object fields carry the captured values. The type picks which
 * body runs. invoke casts the fields back for that body and calls
 * CreatorAlbumScreenKt.photoHeader, LoginScreenKt.renderLoginContent,
 * TopBannerDialogKt.bannerContent or FeedbackScreenKt.FeedbackContent. Field names describe their
 * contents only by chance, so the field each constructor fills must match the cast its case
 * applies. The scope argument's required type also changes with type.
 */
package creator.album;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;

import androidx.activity.ComponentActivity;

import app.analytics2.PageTracker;
import app.creator.param.SelroToInitParam;
import app.login.LoginScreenKt;
import app.login.LoginViewModel;
import app.moment.feed.FeedbackScreenKt;
import app.moment.feed.ImageUploadState;
import app.push.banner.TopBannerDialogKt;
import app.push.banner.TopBannerViewModel;
import app.theme.AppThemeScope;

import coil3.request.ImageRequest;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ScreenContent implements Function3 {
    public final Object filter;
    public final Object focusManager;
    public final Object model;
    public final Object search;
    public final Object selected;
    public final Object sort;
    public final Object state;
    public final int type;

    /**
     * The only constructor that can produce types 0 and 2, since the other two fix 1 and 3.
     * Nothing checks the values here, so their runtime types must match the casts of the case that
     * type selects.
     */
    public ScreenContent(Object focusManager, Object model, Object selected, Object filter, Object sort, Object search, Object state, int type) {
        this.type = type;
        this.focusManager = focusManager;
        this.model = model;
        this.selected = selected;
        this.filter = filter;
        this.sort = sort;
        this.search = search;
        this.state = state;
    }

    /**
     * Sets type 1. firstState goes to state, secondState to sort and thirdState to search, and
     * case 1 reads them back in that order. The three states therefore reach renderLoginContent in
     * constructor order.
     */
    public ScreenContent(LoginViewModel loginViewModel, String firstText, String secondText, ComponentActivity componentActivityRef, State firstState, State secondState, State thirdState) {
        this.type = 1;
        this.focusManager = loginViewModel;
        this.model = firstText;
        this.selected = secondText;
        this.filter = componentActivityRef;
        this.state = firstState;
        this.sort = secondState;
        this.search = thirdState;
    }

    /**
     * Sets type 3. The four states land in state, filter, sort and search in that order, which the
     * default case reads back in the same order.
     */
    public ScreenContent(FocusManager focusManager, ComponentActivity componentActivityRef, ImageUploadState imageUploadState, State firstState, State secondState, State thirdState, State fourthState) {
        this.type = 3;
        this.focusManager = focusManager;
        this.model = componentActivityRef;
        this.selected = imageUploadState;
        this.state = firstState;
        this.filter = secondState;
        this.sort = thirdState;
        this.search = fourthState;
    }

    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
        switch (this.type) {
            case 0:
                LazyGridItemScope lazyGridItemScope = (LazyGridItemScope) scopeArg;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) flagsArg).intValue();
                // For type 0, focusManager holds the init param, model the PageTracker and
                // selected the Map; filter, sort and search hold the three Function0 callbacks.
                return CreatorAlbumScreenKt.photoHeader((SelroToInitParam) this.focusManager, (PageTracker) this.model, (Map) this.selected, (Function0) this.filter, (Function0) this.sort, (Function0) this.search, (State) this.state, lazyGridItemScope, composer, intValue);
            case 1:
                AppThemeScope appThemeScope = (AppThemeScope) scopeArg;
                Composer composer2 = (Composer) composerArg;
                int intValue2 = ((Integer) flagsArg).intValue();
                return LoginScreenKt.renderLoginContent((LoginViewModel) this.focusManager, (String) this.model, (String) this.selected, (ComponentActivity) this.filter, (State) this.state, (State) this.sort, (State) this.search, appThemeScope, composer2, intValue2);
            case 2:
                AnimatedVisibilityScope animatedVisibilityScope = (AnimatedVisibilityScope) scopeArg;
                Composer composer3 = (Composer) composerArg;
                int intValue3 = ((Integer) flagsArg).intValue();
                // Type 2 reads a Function1, a view model, two MutableStates, two Strings and an
                // ImageRequest. All of them come unchecked from the first constructor until these
                // casts.
                return TopBannerDialogKt.bannerContent((Function1) this.focusManager, (TopBannerViewModel) this.model, (MutableState) this.selected, (MutableState) this.filter, (String) this.sort, (ImageRequest) this.search, (String) this.state, animatedVisibilityScope, composer3, intValue3);
            // Reached by type 3 from the third constructor, and by any other type value given to
            // the first constructor.
            default:
                AppThemeScope appThemeScope2 = (AppThemeScope) scopeArg;
                Composer composer4 = (Composer) composerArg;
                int intValue4 = ((Integer) flagsArg).intValue();
                return FeedbackScreenKt.FeedbackContent((FocusManager) this.focusManager, (ComponentActivity) this.model, (ImageUploadState) this.selected, (State) this.state, (State) this.filter, (State) this.sort, (State) this.search, appThemeScope2, composer4, intValue4);
        }
    }
}
