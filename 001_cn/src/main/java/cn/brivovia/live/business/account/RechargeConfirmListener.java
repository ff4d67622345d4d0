/*
 * Confirm handler of the recharge dialog. It dismisses the dialog, then opens
 * RechargeExchangeFragment with exchange type 1 and the room and anchor ids captured at
 * construction.
 */
package cn.brivovia.live.business.account;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.core.FrameworkFacade;
import cn.brivovia.live.view.widget.EffectDialog;
import cn.brivovia.live.fragment.recharge.RechargeExchangeFragment;

final class RechargeConfirmListener implements View.OnClickListener {

	final EffectDialog dialog;
	final int roomId;
	final int anchorId;

	/**
	 * showRechargeDialog passes 0 for both ids.
	 */
	RechargeConfirmListener(EffectDialog dialog, int roomId, int anchorId) {
		this.dialog = dialog;
		this.roomId = roomId;
		this.anchorId = anchorId;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Bundle bundle = new Bundle();
		bundle.putInt("recharge_exchange_type", 1);
		bundle.putInt("recharge_room_id", roomId);
		bundle.putInt("recharge_anchor_id", anchorId);
		FrameworkFacade.getInstance().getNavigator().startFragment(
				RechargeExchangeFragment.class.getName(), bundle);
	}
}
