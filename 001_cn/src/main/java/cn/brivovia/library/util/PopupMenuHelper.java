/*
 * Shows a popup menu built from a list of MoreMenuItem entries, through one shared instance.
 * Picking an entry starts that entry's fragment through the EventCenter environment. The arguments
 * are a bundle made by BundleUtil from a copy of the menu info plus the origin.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.uilib.adapter.menu.MoreMenuItem;

import java.util.List;

public final class PopupMenuHelper {

    /**
     * Created eagerly; the helper keeps no state between calls, so one instance serves every
     * caller.
     */
    private static final PopupMenuHelper INSTANCE = new PopupMenuHelper();

    private PopupMenuHelper() {
    }

    public static PopupMenuHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Pops the entries up under anchor; a picked entry opens its page with the menu info and the
     * origin (under "from") as arguments.
     */
    public void showMoreMenu(Context context, View anchor, final String from, final Bundle menuInfo,
                             final List<MoreMenuItem> items) {
        PopupMenu popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.size(); i++) {
            // The entry's list index is used as both the item id and the order, so the click
            // handler maps the picked item straight back to items.get(id).
            popup.getMenu().add(Menu.NONE, i, i, items.get(i).title);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The menu info is copied on each pick, so adding "from" never changes the
                // caller's bundle. A null from adds no "from" key, and the null url adds no "url"
                // key.
                Bundle args = BundleUtil.buildBundle(menuInfo == null ? null : new Bundle(menuInfo), null, null, from);
                EventCenter.getInstance().getEnvironment().startFragment(items.get(item.getItemId()).fragmentId, args);
                // Returning true marks the click as handled.
                return true;
            }
        });
        popup.show();
    }
}
