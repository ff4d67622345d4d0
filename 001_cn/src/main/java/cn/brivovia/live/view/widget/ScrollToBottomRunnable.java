/*
 * When run, calls fullScroll(130) on the bottom widget's scrollView, moving it to the bottom of
 * its content.
 */
package cn.brivovia.live.view.widget;

public final class ScrollToBottomRunnable implements Runnable {
	final PlayerBottomWidget widget;
	public ScrollToBottomRunnable(PlayerBottomWidget pb) {
		this.widget = pb;
	}

	@Override
	public final void run() {
		this.widget.scrollView.fullScroll(130);
	}
}
