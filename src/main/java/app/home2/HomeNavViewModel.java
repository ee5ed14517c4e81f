/*
 * A view model that supplies the home screen's five navigation entries and a NavigatorDispatcher
 * resolved lazily from Koin. The tab list is built once in the constructor in a fixed order: home,
 * friends, creator, topic and me keys. The dispatcher is resolved only on the first read of
 * repositoryLazy.
 */
package app.home2;

import androidx.lifecycle.ViewModel;

import com.callelor.moment.home.HomeDrawableIds;
import com.callelor.moment.home.HomeStringIds;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;

import app.locale.LocaleStrings;

import navigation.FriendsKey;
import navigation.HomeKey;
import navigation.MeKey;
import navigation.SelroToKey;
import navigation.TopicKey;

import nav.NavItem;
import navigation.NavigatorDispatcher;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.mp.KoinPlatformTools;

public final class HomeNavViewModel extends ViewModel
        implements KoinComponent {

    public static final int $stable = 8;
    /**
     * Resolved on first access only. SYNCHRONIZED mode ensures that concurrent first reads run the
     * Koin lookup once.
     */
    public final Lazy<NavigatorDispatcher> repositoryLazy;
    /**
     * Each NavItem holds a navigation key, the normal and selected icon ids, a localized label and
     * a tag string such as tab_feeds.
     */
    public final List<NavItem> tabs;

    @Override
    public final Koin getKoin() {
        // Delegates to Koin's default implementation; HomeNavInitializer reaches Koin through this
        // method.
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public HomeNavViewModel() {
        // The returned mode is discarded; the lazy below always uses SYNCHRONIZED.
        KoinPlatformTools.INSTANCE.defaultLazyMode();
        repositoryLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new HomeNavInitializer(this, null, null));
        // Labels are read from LocaleStrings once here. A later locale change does not alter the
        // strings already stored in this list.
        tabs = CollectionsKt.listOf(new NavItem[]{new NavItem(new HomeKey(""), HomeDrawableIds.tab_home_icon_normal,
                HomeDrawableIds.tab_home_icon_selected, LocaleStrings.getString(HomeStringIds.home_nav_recommend),
                "tab_feeds"), new NavItem(new FriendsKey(""), HomeDrawableIds.tab_friends_icon_normal,
                HomeDrawableIds.tab_friends_icon_selected, LocaleStrings.getString(HomeStringIds.home_nav_friends),
                "tab_friends"), new NavItem(new SelroToKey(""), HomeDrawableIds.tab_creator_icon_normal,
                HomeDrawableIds.tab_creator_icon_selected,
                LocaleStrings.getString(HomeStringIds.home_nav_create_story), "tab_creator"),
                new NavItem(new TopicKey(""), HomeDrawableIds.tab_search_icon_normal,
                        HomeDrawableIds.tab_search_icon_selected,
                        LocaleStrings.getString(HomeStringIds.home_nav_inspiration), "tab_inspire"),
                new NavItem(new MeKey(""), HomeDrawableIds.tab_personal_icon_normal,
                        HomeDrawableIds.tab_personal_icon_selected, LocaleStrings.getString(HomeStringIds.home_nav_me),
                        "tab_profile")});
    }
}
