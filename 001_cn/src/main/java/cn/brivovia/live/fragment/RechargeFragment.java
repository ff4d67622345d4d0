/*
 * Shows recharge options read from a JSON config in preferences and starts a payment for the
 * selected option through the pay SDK. onViewCreated parses "live_recharge_config" into
 * mRechargeInfo and fills a grid with product names. Grid selection and clicks update
 * mSelectedPosition and the cash label, which pay() reads. On success, refreshGoldNum fetches the
 * balance, caches gold and silver in preferences and broadcasts "live_currency_change" for other
 * screens. For SDK error codes 4095 and 4097, the SDK is initialised again and pay() is retried.
 * roomId and anchorId come from the setters and travel to the server inside attach_info.
 */
package cn.brivovia.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import cn.brivovia.account.AccountManager;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.gamemanager.startup.init.module.ServiceHub;
import cn.brivovia.gamemanager.startup.init.module.UserInfoLoader;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.log.event.StatEvent;
import cn.brivovia.library.uilib.generic.SpinningDialog;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.SelectableGridAdapter;
import cn.brivovia.live.common.util.PhoneInfoUtil;
import cn.brivovia.live.helper.PaySdkInitializer;
import cn.brivovia.live.model.request.PaymentAccountRequest;
import cn.brivovia.live.model.pojo.CurrencyInfo;
import cn.brivovia.live.model.pojo.RechargeInfo;
import cn.brivovia.live.stat.WalogHelper;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONObject;

public class RechargeFragment extends BrivoviaBizFragment {

    private static final String Tag = "RechargeFragment";

    TextView mTvCashNum;

    /**
     * Index into getRechargeItemList(). It starts at 0 in onCreate, is changed by both grid
     * listeners, and is read by pay().
     */
    int mSelectedPosition;
    /**
     * Stays null until the config parses to an object; pay() returns at once while it is null.
     */
    RechargeInfo mRechargeInfo;

    SelectableGridAdapter mGridViewAdapter;

    private GridView mGridView;

    /**
     * Replaces the item's cash as order_amount when StatLogger.isDebug() is true.
     */
    private static final double PAY_DEBUG_CASH = 0.01; //调试模式支付时的金额
    private int roomId;

    private int anchorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cash label and pay() use the first item until the user picks another one.
        mSelectedPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, and its children are looked up later in
        // onViewCreated.
        View rootView = inflater.inflate(2130903647, null, false);
        return rootView;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pay:
                pay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvCashNum = (TextView) view.findViewById(R.id.cash);

        // Taps on pay reach onClick, which routes the pay id to pay().
        view.findViewById(R.id.pay).setOnClickListener(this);

        try {
            // A missing preference yields "". If parsing throws, the error is logged and setup
            // stops, so the grid stays empty and mRechargeInfo keeps its previous value.
            String rechargeConfig = ServiceHub.getInstance().getPreferences().getString("live_recharge_config", "");
            mRechargeInfo = JSON.parseObject(rechargeConfig, RechargeInfo.class);
        } catch (Exception e) {
            StatLogger.error(e);
            return;
        }
        // 未配置充值项时不显示
        if (mRechargeInfo == null) {
            return;
        }

        // Cash is shown truncated by intValue(): an item costing 6.5 is shown as "6", while pay()
        // still charges 6.5.
        mTvCashNum.setText(String.valueOf(mRechargeInfo.getRechargeItemList().get(mSelectedPosition).getCash().intValue()));

        // Names are added in list order, so grid position i always refers to item i in the
        // listeners and in pay().
        ArrayList<String> data = new ArrayList<String>(mRechargeInfo.getRechargeItemList().size());
        for (int i = 0; i < mRechargeInfo.getRechargeItemList().size(); i++) {
            data.add(mRechargeInfo.getRechargeItemList().get(i).getProductName());
        }

        mGridView = (GridView) view.findViewById(R.id.benefitTypes);
        mGridViewAdapter = new SelectableGridAdapter(mGridView.getContext(), data, mGridView);
        mGridView.setAdapter(mGridViewAdapter);

        setGridListener();
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    private void setGridListener() {
        // Both listeners do the same update: item selection events and touch clicks each set the
        // index and refresh the cash label.
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mSelectedPosition = position;
                mTvCashNum.setText(String.valueOf(mRechargeInfo.getRechargeItemList().get(position).getCash().intValue()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedPosition = position;
                mTvCashNum.setText(String.valueOf(mRechargeInfo.getRechargeItemList().get(position).getCash().intValue()));
            }
        });
    }

    private void initPaySdk() {
    }

    /**
     * 进行支付
     */
    final void pay() {
        if (mRechargeInfo == null) {
            return;
        }
        // The item comes from the last index set by the grid, or index 0 if the user made no
        // choice.
        RechargeInfo.RechargeItem rechargeItem = mRechargeInfo.getRechargeItemList().get(mSelectedPosition);
        double payCash = rechargeItem.getCash(); //总金额

        if (StatLogger.isDebug()) {
            payCash = PAY_DEBUG_CASH;
        }

        Intent in = new Intent();
        UserInfoLoader.getInstance().getAccountManager();
        // The order id joins the ucid, the device id and the current milliseconds as text. For
        // example, ucid 123, device "dev" and time 1000 give "123dev1000".
        in.putExtra("cp_order_id", AccountManager.getUcid() + BundleUtil.getDeviceId(getContext()) + System.currentTimeMillis());  // 订单ID
        in.putExtra("app_name", PhoneInfoUtil.getApplicationName(getContext()));  // 游戏名称
        in.putExtra("product_name", rechargeItem.getProductName());  // 产品描述
        // The amount is sent as the double's string form: 6.0 becomes "6.0", and in debug mode
        // "0.01".
        in.putExtra("order_amount", String.valueOf(payCash)); // 订单金额 (元)
        in.putExtra("notify_url", getContext().getString(2131559781));
        // attach_info always carries the item's own cash, even when order_amount was replaced by
        // the debug amount.
        in.putExtra("attach_info", getPayAttachInfo(rechargeItem.getGold(), rechargeItem.getCash(), rechargeItem.getDiscount(), getRoomId(), getAnchorId()));

        try {
            SDKCore.pay(EventCenter.getInstance().getEnvironment().getCurrentActivity(), in, new SDKCallbackListener() {

                @Override
                public void onSuccessful(int code, Response response) {
                    // On success, the response message is set to "00" and the balance is fetched
                    // again.
                    response.setMessage("00");
                    refreshGoldNum();
                }

                @Override
                public void onErrorResponse(final SDKError error) {
                    String errorMsg = error.getMessage();
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "SDK occur error!";
                    }

                    // The error is logged and sent as a stat event with the ucid and error code
                    // before any UI work is posted.
                    StatLogger.debug("RechargeFragment" + error.getCode() + errorMsg);

                    UserInfoLoader.getInstance().getAccountManager();
                    int ucid = AccountManager.getUcid();
                    int errorCode = error.getCode();
                    StatEvent stat = StatEvent.create("live_action_pay_failed");
                    stat.put("pay_ucid", String.valueOf(ucid));
                    stat.put("pay_error_code", String.valueOf(errorCode));
                    WalogHelper.sendStat("ctBase", stat);

                    // Toasts and the dialog are posted to the main looper, so they run on the UI
                    // thread whatever thread the SDK callback arrives on.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Nothing is shown once the fragment is no longer attached to its
                            // activity.
                            if (!isAdded() || isDetached()) {
                                return;
                            }

                            String errorMsg = getString(2131560085);
                            // After the SDK is reinitialised, pay() runs again with the current
                            // selection and a fresh order ID. Every code also shows errorMsg as a
                            // toast below.
                            if (error.getCode() == 4095 || error.getCode() == 4097) {// 重新初始化SDK后再次支付
                                final SpinningDialog spinningDialog = new SpinningDialog(EventCenter.getInstance().getEnvironment().getCurrentActivity());
                                spinningDialog.setMessage(getContext().getResources().getString(2131559764));
                                spinningDialog.show();

                                UserInfoLoader.getInstance().getAccountManager();
                                int ucid = AccountManager.getUcid();
                                // If initialisation succeeds, the dialog closes and pay() runs
                                // again. If it fails, the message is logged, the dialog closes and
                                // a toast is shown.
                                PaySdkInitializer.initPaySdk(ucid, new SDKCallbackListener() {

                                    @Override
                                    public void onSuccessful(int arg0, Response arg1) {
                                        spinningDialog.dismiss();
                                        pay();
                                    }

                                    @Override
                                    public void onErrorResponse(SDKError arg0) {
                                        String errorMsg = arg0.getMessage();
                                        if (TextUtils.isEmpty(errorMsg)) {
                                            errorMsg = "SDK occur error!";
                                        }
                                        StatLogger.info("init sdk " + errorMsg);
                                        spinningDialog.dismiss();
                                        ScreenUtil.showToast(2131559763);
                                    }
                                });
                                // For the retry codes, the toast text is replaced with a different
                                // string resource.
                                errorMsg = getString(2131559701);
                            }
                            ScreenUtil.showToastMessage(errorMsg);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // An exception thrown by SDKCore.pay itself is only logged; the user sees no message.
            StatLogger.debug(e.getMessage());
        }
    }

    /**
     * 获取用于回调返回的参数
     */
    private String getPayAttachInfo(int gold, double cash, int discount, int roomId, int anchorId) {
        // Packs the ucid, uuid, gold count, cash, discount, room and anchor into a JSON string,
        // which goes into the order's attach_info.
        JSONObject obj = new JSONObject();
        UserInfoLoader.getInstance().getAccountManager();
        ScreenUtil.putJson(obj, "uid", AccountManager.getUcid());
        getContext();
        ScreenUtil.putJson(obj, "uuid", BundleUtil.getUuid());
        ScreenUtil.putJson(obj, "goldNum", gold);
        ScreenUtil.putJson(obj, "cash", cash);

        ScreenUtil.putJson(obj, "discount", discount);
        ScreenUtil.putJson(obj, "roomId", roomId);
        ScreenUtil.putJson(obj, "anchorId", anchorId);

        return obj.toString();
    }

    /**
     * 充值后刷新金豆数量
     */
    final void refreshGoldNum() {
        // Called from the SDK success callback, this re-reads the balance from the server.
        UserInfoLoader.getInstance().getAccountManager();
        long ucid = AccountManager.getUcid();
        PaymentAccountRequest paymentAccountRequest = new PaymentAccountRequest(ucid);
        paymentAccountRequest.buildRequest(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // A result that arrives after the fragment has left its activity is dropped.
                if (!isAdded() || isDetached()) {
                    return;
                }
                try {
                    String resultContent = resultData.getString("key_bundle_result");
                    CurrencyInfo goldNum = JSON.parseObject(resultContent, CurrencyInfo.class);
                    // Gold and silver are cached under "live_cache_gold" and "live_cache_silver".
                    // A parse failure is caught below and only logged.
                    ServiceHub.getInstance().getPreferences().putInt("live_cache_gold", goldNum.getGoldNum());
                    ServiceHub.getInstance().getPreferences().putInt("live_cache_silver", goldNum.getSilverNum());

                    // 更新别处的显示值
                    Bundle bizBundle = new Bundle();
                    // The bundle is empty; RechargeExchangeFragment reacts to the event id by
                    // requesting the balance itself.
                    EventCenter.getInstance().getEnvironment().sendNotification(Event.create("live_currency_change", bizBundle));
                } catch (Exception e) {
                    StatLogger.warn(e);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String msg) {
                // Request errors show the server's message as a toast, and the cache is left
                // unchanged.
                ScreenUtil.showToastMessage(msg);
            }
        });
    }

}
