package app.home2;

import androidx.lifecycle.bzfv;

import com.callelor.moment.home.HomeDrawableIds;
import com.callelor.moment.home.HomeStringIds;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;

import app.locale.LocaleStrings;

import navigation.CreatorKey;
import navigation.FriendsKey;
import navigation.HomeKey;
import navigation.InspireKey;
import navigation.ProfileKey;

import nav.NavItem;

public final class HomeNavViewModel extends bzfv
        implements rlv.bbb_2 {

    public static final int $stable = 8;
    /**
     * With SYNCHRONIZED, the initializer runs at most once even under concurrent first access, and
     * only when the value is first read.
     */
    public final Lazy repositoryLazy;
    public final List tabs;

    /**
     * Supplies the Koin instance that HomeNavInitializer resolves from.
     */
    @Override
    public final rlj.bbjn_2 bjcj() {
        return rlv.b_2.getKoin(this);
    }

    public HomeNavViewModel() {
        rqn.bbb_2.INSTANCE.getClass();
        repositoryLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
                new HomeNavInitializer(this, null, null));
        // Labels are looked up once, here, so this list keeps the strings of the locale active at
        // construction. Tab order is home, friends, creator, inspire, profile.
        tabs = CollectionsKt.listOf(new NavItem[]{new NavItem(new HomeKey(""), HomeDrawableIds.tab_home_icon_normal,
                HomeDrawableIds.tab_home_icon_selected, LocaleStrings.getString(HomeStringIds.home_nav_recommend),
                "tab_feeds"), new NavItem(new FriendsKey(""), HomeDrawableIds.tab_friends_icon_normal,
                HomeDrawableIds.tab_friends_icon_selected, LocaleStrings.getString(HomeStringIds.home_nav_friends),
                "tab_friends"), new NavItem(new CreatorKey(""), HomeDrawableIds.tab_creator_icon_normal,
                HomeDrawableIds.tab_creator_icon_selected,
                LocaleStrings.getString(HomeStringIds.home_nav_create_story), "tab_creator"),
                new NavItem(new InspireKey(""), HomeDrawableIds.tab_search_icon_normal,
                        HomeDrawableIds.tab_search_icon_selected,
                        LocaleStrings.getString(HomeStringIds.home_nav_inspiration), "tab_inspire"),
                new NavItem(new ProfileKey(""), HomeDrawableIds.tab_personal_icon_normal,
                        HomeDrawableIds.tab_personal_icon_selected, LocaleStrings.getString(HomeStringIds.home_nav_me),
                        "tab_profile")});
    }
}
