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
        // ints; a link's values come as text
        for (String key : new String[]{"recharge_exchange_type", "recharge_room_id", "recharge_anchor_id"}) {
            if (args.get(key) instanceof String) {
                args.putInt(key, Integer.parseInt(args.getString(key)));
            }
        }
        getEnvironment().startFragment("cn.brivovia.live.fragment.recharge.RechargeExchangeFragment", args);
    }
}
