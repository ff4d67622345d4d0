package cn.brivovia.live.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.core.Controller;
import cn.brivovia.genericframework.core.ControllerIds;

/**
 * Opens the recharge and exchange page.
 */
@ControllerIds({"live_recharge"})
public class AccountController extends Controller {

    @Override
    public void onMessage(String messageId, Bundle args) {
        // args recharge_exchange_type (1 recharge, 2 exchange), recharge_room_id, recharge_anchor_id
        getEnvironment().startFragment("cn.brivovia.live.fragment.recharge.RechargeExchangeFragment", args);
    }
}
