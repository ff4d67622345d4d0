/*
 * Recharge button handler for the no-beans dialog. On a tap it first sends an orientation-change
 * notification if the app is in landscape, then closes the dialog, then sends a live_recharge
 * message with exchange type 1. The room and anchor ids in that message are always 0, since this
 * constructor sets them to 0.
 */
package cn.brivovia.live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.live.view.widget.EffectDialog;

final class RechargeClickListener implements View.OnClickListener {
	final int roomId;
	final int anchorId;
	final EffectDialog dialog;
	
	RechargeClickListener(EffectDialog dialog) {
		this.roomId = 0;
		this.anchorId = 0;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		// The orientation is read from the application context's configuration, so the
		// notification goes out before the dialog closes and before the recharge message.
		if (EventCenter.getInstance().getEnvironment().getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			EventCenter.getInstance().getEnvironment().sendNotification(Event.create("live_recharge_change_orientation"));
		}
		dialog.dismiss();
		
		Bundle data = new Bundle();
		data.putInt("recharge_exchange_type", 1);
		data.putInt("recharge_room_id", roomId); // Live room id.
		data.putInt("recharge_anchor_id", anchorId); // Anchor id.
		EventCenter.getInstance().getEnvironment().sendMessage("live_recharge", data);
	}
}
