/*
 * Singleton that hands out ViewModels from one ViewModelProvider built over MainActivity with a
 * reflective factory. init2 must run before any getter, and each getter throws
 * IllegalArgumentException until then. The provider caches instances per key in the activity's
 * store, so repeated calls return the same object. The returned type, not the getter's name,
 * decides which ViewModel comes back. The properties and create functions are aliases that re-run
 * the matching getter.
 */
package app.main

import androidx.lifecycle.ViewModelProvider
import com.callelor.moment.activity.MainActivity
import app.selroto.SelroToViewModel
import app.deeplink2.DeepLinkHelper
import app.friends.FriendsViewModel
import app.home.HomeFeedViewModel
import app.launch.LaunchViewModel
import userprofile.mine.MeViewModel
import app.profile.UserProfileViewModel
import app.story.feed.GlobalStoryViewModel
import toggle.ToggleStateHolder
import app.topic.TopicViewModel

/**
 * Simple holder for app-wide primary ViewModels.
 */
object MainViewModels {
    /**
     * Null until init2 runs; each init2 call replaces it with a provider over the new owner's
     * store.
     */
    private var viewModelProvider: ViewModelProvider? = null

    /**
     * One factory is shared by every provider built here. It needs a no-argument constructor on
     * each ViewModel class requested.
     */
    private val factory = ReflectiveViewModelFactory()

    fun getPrimaryViewModel(): ToggleStateHolder {
        // Every getter repeats this guard, so any of them called before init2 fails here.
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        // The provider returns the stored instance under the class's default key if one exists;
        // otherwise the factory creates and stores one.
        return provider[ToggleStateHolder::class.java]
    }

    fun getTaskViewModel(): SelroToViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[SelroToViewModel::class.java]
    }

    fun getFeedViewModel(): LaunchViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[LaunchViewModel::class.java]
    }

    fun getSettingsViewModel(): DeepLinkHelper {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[DeepLinkHelper::class.java]
    }

    /** [getSettingsViewModel] under the name the main screen's content takes its deep link helper by. */
    fun createDeepLinkHelper(): DeepLinkHelper = getSettingsViewModel()

    fun getAccountViewModel(): GlobalStoryViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[GlobalStoryViewModel::class.java]
    }

    /**
     * Nothing is cached in this object; each property read performs a fresh provider lookup.
     */
    val libraryViewModel: HomeFeedViewModel
        @JvmName("libraryViewModel") get() = getLibraryViewModel()

    /** [getLibraryViewModel] under the name the report submission reads the home feed by. */
    val homeFeed: HomeFeedViewModel
        @JvmName("homeFeed") get() = getLibraryViewModel()

    fun getLibraryViewModel(): HomeFeedViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[HomeFeedViewModel::class.java]
    }

    /** [getSyncViewModel] under the name the creator screen reads it by. */
    val syncViewModel: MeViewModel
        @JvmName("syncViewModel") get() = getSyncViewModel()

    fun getSyncViewModel(): MeViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[MeViewModel::class.java]
    }

    val progressViewModel: MainViewModel
        @JvmName("progressViewModel") get() = getProgressViewModel()

    fun getProgressViewModel(): MainViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[MainViewModel::class.java]
    }

    /** [getProgressViewModel] under the name the main screen takes its view model by. */
    fun createViewModel(): MainViewModel = getProgressViewModel()

    fun getMediaViewModel(): TopicViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[TopicViewModel::class.java]
    }

    /**
     * The fixed key keeps this instance separate from any UserProfileViewModel fetched from the
     * same store under its default class key.
     */
    fun getMineProfileViewModel(): UserProfileViewModel {
        val provider = viewModelProvider
            ?: throw IllegalArgumentException(
                "MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first."
            )

        // Fetched under a fixed key instead of the default class-based key
        return provider["MineProfileViewModel", UserProfileViewModel::class]
    }

    val profileViewModel: FriendsViewModel
        @JvmName("profileViewModel") get() = getProfileViewModel()

    /** [getProfileViewModel] under the name the report submission reads the story feed by. */
    val brinoNex: FriendsViewModel
        @JvmName("brinoNex") get() = getProfileViewModel()

    fun getProfileViewModel(): FriendsViewModel {
        val provider = viewModelProvider ?: throw IllegalArgumentException("MainViewModelProvider not initialized. Call init(owner) in MainActivity.onCreate() first.")
        return provider[FriendsViewModel::class.java]
    }

    /**
     * Returns null before init2, so callers can probe without triggering the exception.
     */
    fun getViewModelProvider(): ViewModelProvider? = viewModelProvider

    /**
     * Calling this again replaces the provider, and later lookups then go to the new owner's
     * store.
     */
    fun init2(owner: MainActivity) {
        viewModelProvider = ViewModelProvider(owner, factory)
    }

    /**
     * Once init2 has run this stays true, since nothing resets the provider to null.
     */
    fun isInitialized(): Boolean = viewModelProvider != null
}
