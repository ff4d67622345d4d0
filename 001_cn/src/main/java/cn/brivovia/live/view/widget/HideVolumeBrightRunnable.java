/*
 * When run, hides both the volume view and the brightness view of the widget by setting them to
 * GONE, whatever their current state.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

public final class HideVolumeBrightRunnable implements Runnable {
    public HideVolumeBrightRunnable(PlayerVolumeBrightWidget vbWidget) {
		this.widget = vbWidget;
	}
	final PlayerVolumeBrightWidget widget;
	@Override
	public final void run() {
	    this.widget.volumeView.setVisibility(View.GONE);
	    this.widget.brightView.setVisibility(View.GONE);
	}

}
