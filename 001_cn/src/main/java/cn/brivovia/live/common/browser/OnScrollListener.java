/*
 * Callback for vertical scrolling; BrowserTab calls it on every scroll change with the new and old
 * scrollY.
 */
package cn.brivovia.live.common.browser;

public interface OnScrollListener {
	public void onScrolled(int newScrollY, int oldScrollY);
}
