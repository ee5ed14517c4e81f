/*
 * Turns an integer id into a zero-argument supplier: each instance keeps its id, and every invoke
 * switches on it and returns what one static accessor produces, from API service holders and view
 * models to media, privacy-page and config helpers. Nothing is cached here, so each invoke repeats
 * the underlying call. Ids 0 to 28 each have their own target, and any other value falls through
 * to the config-listener accessor.
 */
package com.callelor.moment.home.page.storylist.api;

import com.callelor.moment.common.bean.wss.base.WSRequest;
import com.callelor.moment.home.page.topic.api.TopicApiHolder;
import com.callelor.moment.home.page.userprofile.api.UserProfileApiHolder;
import com.callelor.moment.home.page.userprofile.points.usecase.PointsUsecaseHolder;
import com.callelor.moment.home.share.api.ShareApiHolder;
import com.callelor.moment.home.version.api.VersionApiHolder;
import com.callelor.moment.thirdparty.share.api.ShareApiProvider;
import com.callelor.moment.thirdparty.share.api.ThirdPartyShareApiHolder;

import tasks.HomeViewModel;

import albumpicker.AlbumPickerViewModel;

import addstory.AddStorySmallViewKt;

import accountsettings.AccountSettingsViewModel;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.channels.bxjt_2;

import app.privacy.PageItemHelpers;

import app.media.MediaFeatureConfig;

import audio.AudioFocusManager;

import app.config.ConfigManager;

// Shared Function0 whose id selects which initializer to run.
public final class ApiServiceSupplier implements Function0 {
    /**
     * Fixed at construction; callers choose a target by passing the matching case number, so
     * renumbering cases changes what existing suppliers return.
     */
    public final int id;

    public ApiServiceSupplier(int id) {
        this.id = id;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // fetchInstance builds a new StoryApi through NetworkClient on every call, so
                // invoking id 0 twice yields two services, unlike StoryListApiHolder.getInstance,
                // which caches one.
                return StoryListApiHolder.fetchInstance();
            case 1:
                // Ids 1 to 5 likewise call each holder's uncached fetchInstance, so each invoke
                // builds a new service instead of reusing the holder's lazy value.
                return TopicApiHolder.fetchInstance();
            case 2:
                return UserProfileApiHolder.fetchInstance();
            case 3:
                return PointsUsecaseHolder.fetchInstance();
            case 4:
                return ShareApiHolder.fetchInstance();
            case 5:
                return VersionApiHolder.fetchInstance();
            case 6:
                return ThirdPartyShareApiHolder.fetchInstance();
            case 7:
                return ShareApiProvider.fetchInstance();
            case 8:
                return HomeViewModel.fetchInstance();
            case 9:
                return AlbumPickerViewModel.loadAlbums();
            case 10:
                return AlbumPickerViewModel.getAlbumList();
            case 11:
                return AlbumPickerViewModel.getSelectedAlbum();
            case 12:
                return AlbumPickerViewModel.fetchAlbums();
            case 13:
                return AlbumPickerViewModel.clearSelection();
            case 14:
                return AddStorySmallViewKt.createAddStorySmallView();
            case 15:
                return AddStorySmallViewKt.buildAddStorySmallView();
            case 16:
                return AccountSettingsViewModel.fetchInstance();
            case 17:
                return bxjt_2.b();
            case 18:
                return PageItemHelpers.createPageList();
            case 19:
                return PageItemHelpers.getPageTitle();
            case 20:
                return PageItemHelpers.isPageVisible();
            case 21:
                return PageItemHelpers.resetPageItems();
            case 22:
                return MediaFeatureConfig.isMusicEnabled();
            case 23:
                return MediaFeatureConfig.isDubbingEnabled();
            case 24:
                return MediaFeatureConfig.getDubbingPlayRate();
            case 25:
                return AudioFocusManager.getAudioManager();
            case 26:
                return WSRequest.buildGlobalTestConfig();
            case 27:
                return ConfigManager.getCommonConfigCache();
            case 28:
                return ConfigManager.createScope();
            default:
                // Reached by every id outside 0 to 28, such as 29 or -1, so a bad id returns this
                // accessor's result instead of failing.
                return ConfigManager.getConfigUpdateListeners();
        }
    }
}
