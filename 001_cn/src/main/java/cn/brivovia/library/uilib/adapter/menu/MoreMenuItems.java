/*
 * Builds the four more-menu entries, each pairing a title string resource with the page it opens,
 * given as a fragment class name.
 */
package cn.brivovia.library.uilib.adapter.menu;

import cn.brivovia.live.R;

/**
 * The entries of the more menu: the app's personal pages.
 */
public final class MoreMenuItems {

    private MoreMenuItems() {
    }

    /**
     * Each call builds a new item. The page is named by its full class name as text, so renaming
     * or moving that fragment class needs this string changed too.
     */
    public static MoreMenuItem firstItem() {
        return new MoreMenuItem(R.string.more_menu_history, "cn.brivovia.live.fragment.personal.fans.WatchHistoryFragment");
    }

    public static MoreMenuItem secondItem() {
        return new MoreMenuItem(R.string.more_menu_follow, "cn.brivovia.live.fragment.personal.fans.FollowListFragment");
    }

    public static MoreMenuItem thirdItem() {
        return new MoreMenuItem(R.string.more_menu_feedback, "cn.brivovia.live.fragment.personal.setting.FeedbackFragment");
    }

    public static MoreMenuItem fourthItem() {
        return new MoreMenuItem(R.string.more_menu_setting, "cn.brivovia.live.fragment.personal.setting.SettingFagment");
    }
}
