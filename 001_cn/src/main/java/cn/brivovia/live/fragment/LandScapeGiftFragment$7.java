package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.business.danmu.DanmuService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Receives the result of a send request. The price is the value captured when the request was
 * made.
 */
class LandScapeGiftFragment$7 implements RequestManager.RequestListener {
    final LandScapeGiftFragment this$0;
    final int val$selectedGiftPrice;

    LandScapeGiftFragment$7(LandScapeGiftFragment this$0, int i) {
        this.this$0 = this$0;
        this.val$selectedGiftPrice = i;
    }

    public void onRequestFinished(Request request, Bundle resultData) {
        // A result that arrives after the fragment has left is ignored entirely.
        if (this.this$0.isAdded() && !this.this$0.isDetached()) {
            JSONObject json = JSON.parseObject(resultData.getString("key_bundle_result"));
            int latestSilver = json.getIntValue("silver");
            int latestGold = json.getIntValue("gold");
            // Caches the balances the server returned under these keys.
            this.this$0.mStorage.putInt("live_cache_silver", latestSilver);
            this.this$0.mStorage.putInt("live_cache_gold", latestGold);
            int giftId = json.getIntValue("giftId");
            int giftNum = json.getIntValue("giftPkgNum");
            // Overwrites the package count for the gift id in the result.
            this.this$0.giftPackageNum.put(giftId, Integer.valueOf(giftNum));
            View selectView;
            // The popup text changes only on the package tab, and only when the popup belongs to
            // the gift just sent.
            if (this.this$0.selectGiftType == 1 && this.this$0.selectedGift != null && giftId == this.this$0.selectedGift.getId()) {
                selectView = this.this$0.rlContent.findViewById(2131429779);
                if (selectView != null) {
                    ((TextView) selectView.findViewById(2131429780)).setText("\u793c\u7269\u6570\u91cf: " + giftNum);
                }
            }
            // Uses the gift id from the result and the count selected when the result arrives, not
            // the count sent in the request.
            DanmuService.getInstance(this.this$0.getContext()).sendGifts(giftId, this.this$0.selectGiftNumber, this.val$selectedGiftPrice);
        }
    }

    public void onRequestError(Request request, Bundle resultData, int errorCode, int status, String msg) {
        if (!this.this$0.isAdded() || this.this$0.getContext() == null) {
            return;
        }
        // This error code opens the recharge dialog; any other error shows the server message.
        if (errorCode == 5000071) {
            LiveHelper.showRechargeDialog(this.this$0.getContext());
        } else {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.this$0.getContext(), msg, 0).show();
        }
    }
}
