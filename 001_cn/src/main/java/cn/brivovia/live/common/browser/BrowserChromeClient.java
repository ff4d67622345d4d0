/*
 * Receives progress, title, console and JavaScript prompt events from a WebView and passes them
 * on. Progress and title go to at most one registered listener each, console messages go to the
 * logger, and each prompt() message is handed to the JS-to-Java bridge, whose string result
 * becomes the prompt's return value in the page. Views normally share the instance from
 * getInstance, so the listeners set by one screen apply to every view using it.
 */
package cn.brivovia.live.common.browser;

import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.jsbridge.jstonativebridge.JsToJavaBridge;

public class BrowserChromeClient extends WebChromeClient{

	/**
	 * Created lazily by getInstance; the public constructor still lets callers make separate
	 * instances that do not share these listeners.
	 */
	private static BrowserChromeClient instance;
	
	public BrowserChromeClient() {
	}

	public static BrowserChromeClient getInstance() {
		if (instance == null) {
			instance = new BrowserChromeClient();
		}
		return instance;
	}
	
	private ProgressListener progressListener;

	private TitleListener titleListener;
	
	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}
	
	public void setTitleListener(TitleListener titleListener) {
		this.titleListener = titleListener;
	}

	/** Clears the listeners only while they are still the given ones, so a later screen keeps its own. */
	public void removeListeners(ProgressListener progressListener, TitleListener titleListener) {
		if (this.progressListener == progressListener) {
			this.progressListener = null;
		}
		if (this.titleListener == titleListener) {
			this.titleListener = null;
		}
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressListener!=null) {
			progressListener.onProgressChanged(newProgress);
		}
		// The listener is told before the base class sees the new progress, which is in the
		// WebView's 0 to 100 range.
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		if (titleListener!=null) {
			titleListener.onReceivedTitle(title);
		}
	}
 
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    	Logger2.logConsole(consoleMessage);
        // Returning true marks the message as handled, so the WebView does not also log it by
        // default.
        return true;
    }
    
    @Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
    	// The prompt text is used as the bridge request, and confirm sends the response back as
    	// prompt()'s result; returning true means no dialog is shown.
    	String response = JsToJavaBridge.callNative(view, message);
    	result.confirm(response);
		return true;
	}
    
}
