/*
 * Single shared WebViewClient that decides where navigations go and retries failed loads.
 * Navigation to the app's own URL prefixes is sent to the application as a message; every other
 * URL is reloaded through BrowserTab.loadUrlAndReset, so the view's own navigation is always
 * overridden. Load errors for the same URL are counted within one-second windows to limit retries,
 * and the Enter key raises a keyboard_enter event to the page.
 */
package cn.brivovia.live.common.browser;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.jsbridge.nativetojsbridge.JavaToJsBridge;

public class BrowserViewClient extends WebViewClient{

	/**
	 * pageLoadStartTime is set when a page starts and cleared to 0 when it finishes or a load
	 * error is retried.
	 */
	private long pageLoadStartTime , lastErrorTime;
	
	private String lastErrorUrl = null;
	
	private int repeatedErrorCount = 0;
	
	private static BrowserViewClient instance;
	
	/**
	 * Read once when this client is created.
	 */
	private MyApplication application = MyApplication.getInstance();
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		pageLoadStartTime = SystemClock.elapsedRealtime();
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		pageLoadStartTime = 0;
	}

	protected BrowserViewClient() {
	}
	
	public static BrowserViewClient getInstance(){
		if(instance==null){
			instance = new BrowserViewClient();
		}
		return instance;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		// The view must be a BrowserTab for the else branch, and returning true in both branches
		// keeps the WebView from loading the URL itself.
		if (url != null
				&& (url.startsWith("http://localhost.brightcast.example") || url.startsWith("brightcast://"))) {
			MyApplication.getInstance().sendMessage(url);
		} else {
			// check the url
			BrowserTab browserTab = (BrowserTab)view ; 
			browserTab.loadUrlAndReset(url);
		}
		return true;
	}

	@Override
	public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
		// An error on the same URL within 1000 ms of the last retry adds one to the count; after a
		// longer gap, or on a different URL, the count restarts at 0.
		if (lastErrorUrl != null && lastErrorUrl.equals(failingUrl)) {
			if (System.currentTimeMillis() - lastErrorTime < 1000) {
				++repeatedErrorCount;
			} else {
				repeatedErrorCount = 0;
			}
		} else {
			lastErrorUrl = failingUrl;
			repeatedErrorCount = 0;
		}
		// After six quick repeats, retries stop, and lastErrorTime is no longer updated, so a
		// same-URL error arriving more than a second after the last retry resets the count and
		// retries start again.
		if (repeatedErrorCount < 6) {
			lastErrorTime = System.currentTimeMillis();
			
			// Only URLs with a fragment are retried: for example, page.html#top loads page.html
			// first and then page.html#top 400 ms later.
			if (failingUrl != null && failingUrl.contains("#")) {  // retry: load the url without its fragment, then, 400 ms later, the full url
				view.loadUrl(failingUrl.split("#")[0]);
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						view.loadUrl(failingUrl);
					}
				}, 400);
			}
			pageLoadStartTime = 0;
		}
	}
	
    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    	// Enter raises keyboard_enter and hides the keyboard; other keys, and views that are not a
    	// BrowserTab, go straight to the default handling.
    	if (view instanceof BrowserTab) {
    		BrowserTab bt = (BrowserTab)view;
    		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
    			JavaToJsBridge.callbackEvent(bt, "keyboard_enter", null);
    			GeneralUtil.hideKeyboard(view.getContext(), view.getWindowToken());
    		}
    	}
        super.onUnhandledKeyEvent(view, event);
    }
}
