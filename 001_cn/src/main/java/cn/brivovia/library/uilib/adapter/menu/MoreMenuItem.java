package cn.brivovia.library.uilib.adapter.menu;

/**
 * An entry of the more menu: its title and the page (fragment class name) it opens.
 */
public class MoreMenuItem {

    public final int title;
    public final String fragmentId;

    public MoreMenuItem(int title, String fragmentId) {
        this.title = title;
        this.fragmentId = fragmentId;
    }
}
