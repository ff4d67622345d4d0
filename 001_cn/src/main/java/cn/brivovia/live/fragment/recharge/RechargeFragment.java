/*
 * Shows the recharge options cached on the device, lets the user pick one, pays for it through the
 * pay SDK and then reloads the account balance. onViewCreated loads the cached RechargeInfo, shows
 * the price of the item at mSelectedPosition and fills the grid with product names. If nothing is
 * cached, it requests the config parameters and builds no grid. A grid click moves the adapter's
 * highlight, the price text and mSelectedPosition together, and pay() reads that index. A
 * successful payment calls refreshGoldNum, which stores the new gold and coin counts and posts a
 * CurrencyChangeEvent.
 */
package cn.brivovia.live.fragment.recharge;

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
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.CurrencyInfo;
import cn.brivovia.live.business.liveapi.ddl.RechargeInfo;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.recharge.Recharge;
import cn.brivovia.live.business.update.UpdateManager;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.config.AppConfig;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.db.CacheCommonDaoUtil;
import cn.brivovia.live.event.CurrencyChangeEvent;
import cn.uc.paysdk.SDKCore;
import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;
import cn.uc.paysdk.face.commons.SDKError;

import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RechargeFragment extends BaseFragmentWrapper {

    /**
     * Prefix for error logs; it is joined to the SDK error code and message with no separator.
     */
    private static final String Tag = "RechargeFragment";

    /**
     * Order amount sent to the SDK in place of the item price whenever AppConfig.debugMode is
     * true.
     */
    private static final double PAY_DEBUG_CASH = 0.01;

    TextView mTvCashNum;

    private GridView mGridView;

    RechargeGrideViewAdapter mGridViewAdapter;

    /**
     * Index into the recharge item list, starting at 0; pay() charges for the item at this index.
     */
    int mSelectedPosition;

    /**
     * Stays null when the cache is empty; pay() then does nothing and no grid listener is set.
     */
    RechargeInfo rechargeInfo;

    /**
     * Passed only into the payment attach info; stays 0 unless setRoomId is called before paying.
     */
    private int roomId;
    private int anchorId;

    public RechargeFragment() {
    }

    @Override
    public Class getHostActivity() {
        return RechargeActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectedPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root gets no parent layout params.
        return inflater.inflate(R.layout.recharge, null, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.recharge_btn:
                pay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCashNum = (TextView) view.findViewById(R.id.recharge_cash);
        View buttonRecharge = view.findViewById(R.id.recharge_btn);
        buttonRecharge.setOnClickListener(this);
        rechargeInfo = CacheCommonDaoUtil.selectRechargeInfo(getActivity());
        if (rechargeInfo == null) {
            // No grid, adapter or listener is created on this path, so mGridView and
            // mGridViewAdapter stay null.
            UpdateManager.requestConfigParams();
        } else {
            // intValue drops any fraction, so a cash value of 6.5 is shown as "6".
            mTvCashNum.setText(String.valueOf((rechargeInfo.getRechargeItemList().get(mSelectedPosition)).getCash().intValue()));

            // One label per item, in list order, so grid position i matches recharge item i.
            ArrayList<String> temp = new ArrayList<>(rechargeInfo.getRechargeItemList().size());
            for (int i = 0; i < rechargeInfo.getRechargeItemList().size(); i++) {
                temp.add((rechargeInfo.getRechargeItemList().get(i)).getProductName());
            }
            mGridView = (GridView) view.findViewById(R.id.recharge_grid);
            mGridViewAdapter = new RechargeGrideViewAdapter(getActivity(), temp, mGridView);
            mGridView.setAdapter(mGridViewAdapter);
            // Must run after mGridView and mGridViewAdapter are assigned, since the listeners use
            // both.
            setGridListener();
        }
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
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's selection and mSelectedPosition are updated together, so the
                // highlighted cell is always the one pay() charges for.
                mGridViewAdapter.setSelectedPosition(position);
                mGridViewAdapter.notifyDataSetChanged();
                mTvCashNum.setText(String.valueOf(rechargeInfo.getRechargeItemList().get(position).getCash().intValue()));
                mSelectedPosition = position;
            }
        });
    }

    private void initPaySdk() {
    }

    private void pay() {
        if (rechargeInfo != null) {
            RechargeInfo.RechargeItem productInfo = rechargeInfo.getRechargeItemList().get(mSelectedPosition);
            double cash = AppConfig.debugMode.booleanValue() ? PAY_DEBUG_CASH : productInfo.getCash().doubleValue();
            Intent intent = new Intent();
            // The order id is built from the logged-in user id, the channel id and the current
            // time in milliseconds.
            intent.putExtra("cp_order_id", UserPrefs.getInstance().getLoggedInUcid() + UserPrefs.getInstance().getChannelId(getActivity()) + System.currentTimeMillis());
            intent.putExtra("app_name", DeviceInfo.getAppName(getActivity()));
            intent.putExtra("product_name", productInfo.getProductName());
            // In debug mode this is "0.01", while the attach info below still carries the item's
            // real cash.
            intent.putExtra("order_amount", String.valueOf(cash));
            intent.putExtra("notify_url", AppPaths.getPayNotifyUrl());
            intent.putExtra("attach_info", getPayAttachInfo(productInfo.getGold().intValue(), productInfo.getCash().doubleValue(), productInfo.getDiscount().intValue(), getRoomId(), getAnchorId()));
            try {
                // Any exception thrown while starting the payment is only logged; the user gets no
                // message.
                SDKCore.pay(getActivity(), intent, new SDKCallbackListener() {
                    @Override
                    public void onSuccessful(int action, Response response) {
                        response.setMessage("00");
                        refreshGoldNum();
                    }

                    @Override
                    public void onErrorResponse(final SDKError sdkError) {
                        // Falls back to a fixed text when the SDK supplies no message.
                        String msgbuilder = TextUtils.isEmpty(sdkError.getMessage()) ? "SDK occur error!" : sdkError.getMessage();
                        Logger2.error(Tag + sdkError.getCode() + msgbuilder);
                        Recharge.statPayFail(UserPrefs.getInstance().getLoggedInUcid(), sdkError.getCode());
                        // The toast and the getString calls are posted to the main looper, so they
                        // run on the UI thread whichever thread delivers the callback.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = getString(R.string.recharge_fail);
                                // these codes mean the pay SDK is not initialised, so set it up again
                                if (sdkError.getCode() == 4095
                                        || sdkError.getCode() == 4097) {
                                    // The SDK is re-initialised with the current user id, and the
                                    // toast then uses the init-failure text instead of the generic
                                    // one.
                                    Recharge.initPaySdk(getActivity(), UserPrefs.getInstance().getLoggedInUcid());
                                    msg = getString(R.string.init_sdk_fail);
                                }
                                // For example, code 4095 shows the init-failure text followed by
                                // "(errorCode:4095)".
                                Toast.makeText(getActivity(), msg + "(errorCode:" + sdkError.getCode() + ")", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            } catch (Exception e) {
                Logger2.error(e.getMessage());
            }
        }
    }

    /**
     * Puts seven keys (user id, uuid, gold, cash, discount, room and anchor) into a HashMap and
     * serialises it to a JSON object with Gson. Key order follows the HashMap and is not fixed.
     */
    private String getPayAttachInfo(int goldNum, double cash, int discount, int roomId, int anchorId) {
        Map<String, Object> map = new HashMap<String, Object>();
        GeneralUtil.putMapValue(map, "uid", UserPrefs.getInstance().getLoggedInUcid());
        GeneralUtil.putMapValue(map, "uuid", UserPrefs.getInstance().getOrCreateUuid());
        GeneralUtil.putMapValue(map, "goldNum", goldNum);
        GeneralUtil.putMapValue(map, "cash", cash);
        GeneralUtil.putMapValue(map, "discount", discount);
        GeneralUtil.putMapValue(map, "roomId", roomId);
        GeneralUtil.putMapValue(map, "anchorId", anchorId);

        return GeneralUtil.gson.toJson(map);
    }

    /**
     * Fetches the account for the logged-in user and, on success, copies its gold and silver
     * counts into UserPrefs as gold and coin.
     */
    final void refreshGoldNum() {
        LiveClientApi.getAccount(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                CurrencyInfo response;
                try {
                    // Parsing or unboxing errors are caught and logged, so a malformed response
                    // posts no event.
                    response = GeneralUtil.gson.fromJson(data, CurrencyInfo.class);
                    UserPrefs.getInstance().setGold(response.getGoldNum().intValue());
                    UserPrefs.getInstance().setCoin(response.getSilverNum().intValue());
                    // Posted only after both counts are stored, so subscribers that read UserPrefs
                    // see the new values.
                    EventBus.getDefault().post(new CurrencyChangeEvent());
                } catch (Exception e) {
                    Logger2.logError(e);
                }
            }

            @Override
            public void onError(LiveApiClientException error) {
                // Request failures are shown to the user as a short toast carrying the exception
                // message.
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
