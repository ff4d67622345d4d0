/*
 * Long-click listener that reports every long press as handled.
 */
package cn.brivovia.live.common.browser;

import android.view.View;

/**
 * Returning true stops any default long-press action from running.
 */
final class ConsumeLongClickListener implements View.OnLongClickListener {
	@Override
	public boolean onLongClick(View v) {
		// consume
		return true;
	}
}
