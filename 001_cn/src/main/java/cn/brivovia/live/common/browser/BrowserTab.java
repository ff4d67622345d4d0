/*
 * WebView subclass that installs the shared view and chrome clients, applies fixed settings, and
 * guards loading and teardown. Every loadUrl passes through checkUrlAllowed, which checks a
 * per-page map of registered bridge objects: a JS event URL must contain a registered key, and
 * navigating to any non-javascript URL clears the map. Scrolling is watched so a page-bottom hit
 * is reported once per content height. On most API levels destroy only sends a prompt call through
 * the chrome client to the JS bridge, and doDestroy performs the real destroy.
 */
package cn.brivovia.live.common.browser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.jsbridge.nativetojsbridge.JavaToJsBridge;

import java.util.HashMap;

import org.json.JSONArray;

public class BrowserTab extends WebView {

	/**
	 * Once true, loadUrl and loadUrlAndReset ignore every URL.
	 */
	private boolean destroyed = false;
	
	/**
	 * Objects registered for the current page; checkUrlAllowed clears them on each navigation to a
	 * non-javascript URL.
	 */
	private HashMap<String, Object> bridgeObjects = new HashMap<String, Object>();
	
	/**
	 * URLs starting with this exact text count as JS event URLs and are loaded only if they
	 * contain a registered bridge key.
	 */
	private String jsEventPrefix = "javascript:if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('";

	private boolean interceptBackKey;
	
	private String interceptCallbackId;

	private boolean shouldHandleUrlDirection = true;

	public boolean getShouldHandleUrlDirection() {
		return shouldHandleUrlDirection;
	}

	public void setShouldHandleUrlDirection(boolean shouldHandleUrlDirection) {
		this.shouldHandleUrlDirection = shouldHandleUrlDirection;
	}

	private static void setCustomizedUA(WebSettings setting) {
		setting.setUserAgentString("NineLiveClient/android");
	}
	
	public BrowserTab(Context context) {
		this(context, true);
	}

	/**
	 * Passing false skips setClients, so the view gets no clients and none of the settings below
	 * until the caller installs its own.
	 */
	public BrowserTab(Context context, boolean setupClients) {
		super(context);
		if (setupClients)
			setClients(BrowserViewClient.getInstance(), BrowserChromeClient.getInstance());
	}

    public BrowserTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClients(BrowserViewClient.getInstance(), BrowserChromeClient.getInstance());
    }

    public BrowserTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClients(BrowserViewClient.getInstance(), BrowserChromeClient.getInstance());
    }

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public static void setupWebViewAttributes(WebView webView) {
        WebSettings setting = webView.getSettings();
        setCustomizedUA(setting);
        // JavaScript is switched on only if it is off, and a failure is logged rather than
        // stopping the remaining settings.
        if (!setting.getJavaScriptEnabled()) {
        	try {
        		setting.setJavaScriptEnabled(true);
        	} catch (Exception e) {
        		Logger2.error(e);
        	}
        }
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(false);
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(false);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app cache and the database storage live under the app's private files directory, in
        // webcache and localstorage.
        setting.setAppCachePath(webView.getContext().getFilesDir() + "/webcache");
        setting.setAppCacheEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setLightTouchEnabled(false);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setDatabasePath(webView.getContext().getFilesDir() + "/localstorage");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        	setting.setAllowUniversalAccessFromFileURLs(false);
        }
        
        setting.setSavePassword(false);
        
        webView.setHorizontalScrollBarEnabled(false);

        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	try {
        		// Software layers are requested on API 11 and later; if the call throws, the view
        		// keeps its current layer type.
        		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        	} catch (Exception e) {
        		Logger2.error(e);
        	}
    	}
	}
	
	private final static View.OnLongClickListener longClickConsumer = new ConsumeLongClickListener();
	
	/**
	 * Sets the clients first and then reapplies all of setupWebViewAttributes to this view.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setClients(WebViewClient webViewClicent, WebChromeClient webChromeClient) {
        setWebViewClient(webViewClicent);
        setWebChromeClient(webChromeClient);
        setupWebViewAttributes(this);
		setSoundEffectsEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		// Removes any JavaScript interface registered under this name, so pages cannot reach
    		// it; the call needs API 11.
    		this.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        setLongClickable(false);

	}

	@Override
	public void destroy() {
		if (!destroyed) {
			// On API 11 to 18 and on 21 and later, only a prompt request for hackDestroyWebView is
			// sent; the real teardown depends on the bridge later calling doDestroy.
			if ((Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 19) || Build.VERSION.SDK_INT >= 21) {
				loadUrl("javascript:prompt(\"{'clz':'BrivoViaClient', 'method':'hackDestroyWebView'}\");");
				// Set after loadUrl, because loadUrl would drop the prompt URL once destroyed is
				// true.
				destroyed = true;
			} else {
				destroyed = true;
				doDestroy();
			}
		}
	}

	/**
	 * Calls the platform destroy directly, with no check of the destroyed flag, and logs any
	 * exception instead of throwing.
	 */
	public void doDestroy() {
		try {
			super.destroy();
			Logger2.debug("%s BrowserTab.doDestroy() called", "Browser#");
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	@Override
	public void loadUrl(String url) {
		if (!destroyed && url != null)
			try {
				// A URL that checkUrlAllowed rejects is dropped silently.
				if (checkUrlAllowed(url)){				
					Logger2.debug("BrowserTab#url:"+url);
					super.loadUrl(url);
				}
			} catch (Exception e) {
				Logger2.error(e);
			}
	}
	
	public void loadUrlAndReset(String url) {
		if (destroyed)
			return;
		if (url == null)
			return;

		// Resetting the height lets the new page report its own first bottom hit.
		lastContentHeight = 0;
		try {
			Logger2.debug("%s loadUrl2: %s", "Browser#", url);
			loadUrl(url);
		} catch (Exception e) {
			Logger2.error(e);
		}
	}

	/**
	 * Scaled content height at the last reported bottom hit, or 0 after a reset;
	 * hitPageBottomThreshold is the distance in pixels from the bottom that counts as a hit.
	 */
	private float lastContentHeight;
	private int hitPageBottomThreshold = 300;
	private boolean suppressBottomHit;
	private Fragment ownerFragment;
	private OnScrollListener browserScrollListener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        try {   
    		super.onScrollChanged(l, t, oldl, oldt);
            float cth = getContentHeight() * getScale();
            // For example, content height 2000 at scale 1.5 gives 3000; with scrollY 2300, view
            // height 500 and threshold 300, 3100 is at least 3000, so the hit fires and 3000 is
            // saved, and it will not fire again until the height changes.
            if (lastContentHeight != cth) {						// content height changed since the last bottom hit
                if (cth <= getScrollY() + getHeight() + hitPageBottomThreshold) {
                	// After reload the first qualifying hit is swallowed and the flag cleared,
                	// leaving lastContentHeight at 0 so the next scroll can report it.
                	if (!suppressBottomHit) {
                		JavaToJsBridge.callbackJSOnHitPageBottom(this);
                		lastContentHeight = cth;
                	} else
                		suppressBottomHit = false;
                }
            }
            // The scroll listener receives only the vertical positions, on every scroll, whether
            // or not a bottom hit fired.
            if(browserScrollListener != null){
            	browserScrollListener.onScrolled(t, oldt);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
	}
	
	@Override
	public void reload() {
		// Both steps make sure a reload never reports a bottom hit from the first scroll event
		// that qualifies.
		lastContentHeight = 0;
		suppressBottomHit = true;
		try {
			super.reload();
		} catch (Exception e) {
	        Logger2.error(e);
		}
	}
	
	public void setHitPageBottomThreshold(int hitPageBottomThreshold) {
		lastContentHeight = 0;
		// A value of zero or less falls back to 300; the height reset lets the next scroll report
		// a hit against the new threshold.
		this.hitPageBottomThreshold = hitPageBottomThreshold <= 0 ? 300 : hitPageBottomThreshold;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean b = false;
		try {
			// If the base class throws, the error is logged and the event is reported as
			// unhandled.
			b = super.onTouchEvent(event);
		} catch (Exception e) {
			Logger2.error(e);
		}
		return b;
	}
	
	/**
	 * 为网页设置对象
	 */
	public void putBridgeObject(String key, Object obj) {
		bridgeObjects.put(key, obj);
	}


	/**
	 * 判断是否JS事件
	 */
	public boolean isJsEventUrl(String url) {
		return !TextUtils.isEmpty(url) && url.startsWith(jsEventPrefix);
	}
	
	/**
	 * 判断是否javascript: URL
	 */
	public boolean isJavascriptUrl(String url){
		return !TextUtils.isEmpty(url) &&  url.startsWith("javascript:");
	}

	/**
	 * 是否包含注册对象
	 */
	public boolean containsBridgeKey(String url) {
		// A plain substring match: any registered key that appears anywhere in the URL is enough.
		for (String key : bridgeObjects.keySet()) {
			if (url.contains(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检测跳转URL是否允许 或者 JS事件 是否合法
	 */
	public boolean checkUrlAllowed(String url) {
		// JS event URLs need a registered key; every other URL is allowed.
		if (isJsEventUrl(url)) {
			// 检查发生事件的对象是否已经注册
			return containsBridgeKey(url);
		}
		// Navigating to a real page drops the previous page's objects, while javascript: URLs
		// leave them in place.
		if(!isJavascriptUrl(url))
			bridgeObjects.clear();
		return true;
	}

	/**
	 * 获取注册对象
	 */
	public Object getBridgeObject(String key) {
		// Returns null both for a missing key and for a key registered with a null value.
		return bridgeObjects.containsKey(key) ? bridgeObjects.get(key) : null;
	}

	public String getKey() {
		// Built from hashCode, so it stays the same for this object's whole lifetime.
		return "BrowserTab" + hashCode();
	}

	public void setOwerFragment(Fragment fragment) {
		this.ownerFragment = fragment;
	}

	public Fragment getOwnerFragment() {
		return ownerFragment;
	}

	public void setBrowserOnScrollListner(OnScrollListener browserScrollListener) {
		this.browserScrollListener = browserScrollListener;
	}

	public void setTitleMoreItems(JSONArray array, final String onClickCallBackId) {
		getOwnerFragment();
	}
	
	public void setIsInterceptBackKey(boolean isIntercept) {
		interceptBackKey = isIntercept;
	}
	
	public void setInterceptCallbackId(String callbackId) {
		interceptCallbackId = callbackId;
	}
}
