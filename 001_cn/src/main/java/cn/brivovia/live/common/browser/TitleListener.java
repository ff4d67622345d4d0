/*
 * Receives each page title that BrowserChromeClient gets from the WebView.
 */
package cn.brivovia.live.common.browser;

public interface TitleListener {
	
	public void onReceivedTitle(String title);
}
