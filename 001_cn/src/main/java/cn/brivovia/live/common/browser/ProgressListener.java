/*
 * Receives page-load progress that BrowserChromeClient passes on from the WebView.
 */
package cn.brivovia.live.common.browser;

public interface ProgressListener {
	public void onProgressChanged(int newProgress);
}
