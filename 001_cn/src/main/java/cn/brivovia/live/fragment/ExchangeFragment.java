/*
 * Lets the user exchange one currency for another from a list of options stored as a JSON config
 * in preferences under "live_exchange_config". Each option's coin description is shown in a
 * selectable grid, and the gold description of the default option is shown in a text view.
 * mSelectedPosition is the state shared by the grid listeners, exchange() and exchangeCoin(), and
 * it picks the option. Pressing the exchange button compares the cached gold balance with the
 * option's gold cost. If the balance is too low, a recharge dialog opens; otherwise a bottom
 * confirm popup appears, and confirming it sends a RechargeSilverRequest whose reply refreshes the
 * cached gold and silver balances and posts a currency-change notification.
 */
package cn.brivovia.live.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivovia.account.AccountHelper;
import cn.brivovia.gamemanager.startup.init.service.ServiceHub;
import cn.brivovia.gamemanager.startup.init.service.UserInfoLoader;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.SelectableGridAdapter;
import cn.brivovia.live.helper.PopupDismissListener;
import cn.brivovia.live.helper.PopupHelper;
import cn.brivovia.live.model.pojo.CurrencyInfo;
import cn.brivovia.live.model.pojo.ExchangeInfo;
import cn.brivovia.live.model.request.RechargeSilverRequest;
import cn.brivovia.live.view.widget.EffectDialog;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

/**
 * 充值兑换银豆兑换
 */
public class ExchangeFragment extends LiveBaseFragment {

    private final static String Tag = "ExchangeFragment";

    TextView mTvGoldNum;

    private GridView mGridView;
    //当前选中item的pos
    int mSelectedPosition;
    SelectableGridAdapter mGridViewAdapter;
    /**
     * Parsed once in onViewCreated; it stays null when parsing throws or yields nothing, and
     * exchange() uses that null to ignore the button.
     */
    ExchangeInfo exchangeInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at the first option, so the default gold text shown in onViewCreated matches grid
        // index 0.
        mSelectedPosition = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without the container as parent, so the root's XML layout_* attributes are not
        // resolved against it.
        return inflater.inflate(R.layout.live_exchange_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvGoldNum = (TextView) view.findViewById(R.id.tv_gold_number);
        // The button is routed to onClick below, which dispatches on view id.
        view.findViewById(R.id.bt_exchange).setOnClickListener(this);


        try {
            // An absent key yields the empty default, and the result goes straight to fastjson,
            // with any exception caught below.
            String config = ServiceHub.getInstance().getPreferences()
                    .getString("live_exchange_config", "");
            exchangeInfo = JSON.parseObject(config, ExchangeInfo.class);
        } catch (Exception e) {
            // A parse failure is logged and ends setup, so the gold text, grid adapter and grid
            // listeners are never set.
            StatLogger.error(e);
            return;
        }
        //未配置兑换项
        if (exchangeInfo == null) {
            // Returning here also leaves mGridView null and skips setGridListener.
            return;
        }

        //显示默认兑换项
        mTvGoldNum.setText(exchangeInfo.getExchangeItemList()
                .get(mSelectedPosition)
                .getGoldDesc());

        // Builds one label per option in list order, so grid position i maps to
        // getExchangeItemList().get(i), which exchange() and exchangeCoin() rely on.
        ArrayList<String> data = new ArrayList(exchangeInfo.getExchangeItemList().size());
        for (int i = 0; i < exchangeInfo.getExchangeItemList().size(); i++) {
            data.add(exchangeInfo.getExchangeItemList()
                    .get(i)
                    .getCoinDesc());
        }

        mGridView = (GridView) view.findViewById(R.id.gridView);
        mGridViewAdapter = new SelectableGridAdapter(
                mGridView.getContext(), data, mGridView);
        mGridView.setAdapter(mGridViewAdapter);

        // Listeners are attached after the adapter so clicks only arrive on populated cells.
        setGridListener();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the exchange button is handled here; other ids reach only the base class handler.
        switch (v.getId()) {
            case R.id.bt_exchange:
                exchange();
                break;
        }
    }

    /**
     * A click moves the grid selection and, in touch mode, where setSelection fires no callback,
     * calls onItemSelected itself. Highlighting and mSelectedPosition are updated there.
     */
    private void setGridListener() {
        //===处理 选中项===//
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int arg2,
                                       long arg3) {
                //选中项item
                view.setSelected(true);
                //上一项非选中
                if (mSelectedPosition != -1 && mSelectedPosition != arg2) {
                    // Converts the adapter position to a child index. For example, a previous
                    // position of 5 with first visible position 2 gives child 3; if that row has
                    // scrolled off, getChildAt returns null and nothing is cleared.
                    View nonSelectedItem = parent.getChildAt(mSelectedPosition - parent.getFirstVisiblePosition());
                    if (nonSelectedItem != null) {
                        nonSelectedItem.setSelected(false);
                    }
                }
                // From here on, exchange() and exchangeCoin() act on this option.
                mSelectedPosition = arg2;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //模拟跳转到选项
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mGridView.setSelection(position);
                if (mGridView.isInTouchMode()) {
                    // Calls the listener installed just above, using the clicked view and
                    // position.
                    parent.getOnItemSelectedListener().onItemSelected(parent, view, position, id);
                }
            }
        });
    }

    //点击兑换按钮 发起兑换
    private void exchange() {
        if (exchangeInfo == null) {
            return;
        }
        // Uses the option currently selected in the grid.
        ExchangeInfo.ExchangeItem exchangeItem = exchangeInfo.getExchangeItemList()
                .get(mSelectedPosition);

        //--->获取本地的当前银鸟当
        int currentYD = ServiceHub.getInstance().getPreferences()
                .getInt("live_cache_gold", 0);
        // The cached balance defaults to 0 until exchangeCoin stores one. For example, a cached 50
        // gold against an option costing 100 opens the recharge dialog, while an option costing 30
        // opens the confirm popup.
        if (currentYD < exchangeItem.getGold()) {
            //银鸟当不足 弹出充值对话框
            showRechargeDailog(EventCenter.getInstance().getEnvironment().getCurrentActivity());
            return;
        }

        //银鸟当足够 显示兑换确认弹窗
        showExchangePopupwindow(EventCenter.getInstance()
                .getEnvironment()
                .getCurrentActivity(), exchangeItem.getGoldDesc(), exchangeItem.getCoinDesc());
    }

    /*显示 充值对话框*/
    public void showRechargeDailog(Context context) {
        // Uses 0 for both room and anchor id when no room context is given.
        showRechargeDailog(context, 0, 0);
    }

    /**
     * Shows a two-button dialog: cancel only dismisses it, and confirm dismisses it and then sends
     * a "live_recharge" message carrying exchange type 1 with the given room and anchor ids.
     */
    public void showRechargeDailog(Context context, final int roomId, final int anchorId) {
        final EffectDialog exchangeSuccssDialog = new EffectDialog(context);
        PopupHelper.showConfirmDialog(
                exchangeSuccssDialog,
                context
                        .getString(R.string.exchange_fail_tips),
                context
                        .getString(R.string.exchange_fail_cancel)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exchangeSuccssDialog.dismiss();
                    }
                },
                context
                        .getString(R.string.exchange_fail_confirm)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exchangeSuccssDialog.dismiss();

                        Bundle bundle = new Bundle();
                        bundle.putInt("recharge_exchange_type", 1);
                        bundle.putInt("recharge_room_id", roomId);
                        bundle.putInt("recharge_anchor_id", anchorId);
                        EventCenter.getInstance().getEnvironment().sendMessage("live_recharge", bundle);
                    }
                });
    }

    /**
     * Dims the activity window to half alpha, shows a full-width popup anchored to the bottom of
     * the decor view, and fills in the gold and coin texts. The confirm button closes the popup
     * and starts the exchange, and the close icon only dismisses it.
     */
    private PopupWindow showExchangePopupwindow(Activity activity,
                                                String gold, String coin) {
        LinearLayout wrapper = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.live_exchange_in_sure_popuwindow, null);

        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        // The dimming is applied to the whole activity window, and the dismiss listener is handed
        // the same activity.
        activity.getWindow().setAttributes(lp);
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;

        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.setTouchable(true);
        // Outside-touch, focus and the background drawable set below together let taps outside the
        // popup and the back key dismiss it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);

        popupWindow.setContentView(wrapper);
        ColorDrawable dw = new ColorDrawable();
        dw.setAlpha(80);
        dw.setColor(activity.getResources().getColor(R.color.cl_5_popwindow_bg));
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.setOnDismissListener(new PopupDismissListener(activity));
        // The popup is shown before its texts and listeners are set; they still take effect
        // because they are applied to the same content view.
        popupWindow.showAtLocation(activity.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);

        //dom显示
        TextView tvGold = (TextView) wrapper.findViewById(R.id.tv_exchange_gold);
        TextView tvYD = (TextView) wrapper.findViewById(R.id.tv_exchange_coin);
        tvGold.setText(gold);
        tvYD.setText(coin);

        //取消按钮
        ImageView ivClose = (ImageView) wrapper.findViewById(R.id.iv_exchange_close);
        //兑换按钮
        Button btSure = (Button) wrapper.findViewById(R.id.bt_exchange);
        // Dismisses before requesting, and exchangeCoin reads mSelectedPosition at that moment,
        // not when the popup opened.
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close
                popupWindow.dismiss();
                //发起兑换请求
                exchangeCoin();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //close
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }


    /**
     * Sends the selected option's coin count with the account ucid. On success it caches the
     * returned balances, notifies listeners and toasts the result.
     */
    final void exchangeCoin() {
        //兑换数 即银两数
        final ExchangeInfo.ExchangeItem item = exchangeInfo.getExchangeItemList()
                .get(mSelectedPosition);
        //兑换按钮 发起兑换请求
        //返回 刷新银鸟当及显示兑换结果
        UserInfoLoader.getInstance()
                .load();
        int ucId = AccountHelper.getUcid();

        int changeCount = item.getCoin();
        RechargeSilverRequest rechargeSilverReq = new RechargeSilverRequest(ucId, changeCount);
        rechargeSilverReq.execute(new RequestManager.b_2() {

            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // A reply that arrives after the fragment has left its activity is dropped
                // entirely, so neither the cached balances nor the change event are updated.
                if (!ExchangeFragment.this.isAdded() || ExchangeFragment.this.isDetached()) {
                    return;
                }

                boolean successful = true;
                try {
                    // The reply counts as successful only when it parses and its status is true.
                    CurrencyInfo currencyInfo = JSON.parseObject(resultData.getString("key_bundle_result"), CurrencyInfo.class);
                    if (currencyInfo != null && currencyInfo.getStatus()) {
                        //cache currency to local
                        ServiceHub.getInstance().getPreferences()
                                .putInt("live_cache_gold", currencyInfo.getGoldNum());
                        ServiceHub.getInstance().getPreferences()
                                .putInt("live_cache_silver", currencyInfo.getSilverNum());

                        //暂未定义货币变更event Bundle数据
                        Bundle dataBundle = new Bundle();

                        // The event carries a bundle with a null "bundle_data" entry; listeners
                        // only learn that the currency changed.
                        dataBundle.putParcelable("bundle_data", null);
                        EventCenter.getInstance().getEnvironment()
                                .sendNotification(Event.create("live_currency_change", dataBundle));

                        successful = true;
                    } else {
                        successful = false;
                    }
                } catch (Exception e) {
                    // Malformed reply text is logged and reported with the failure toast.
                    successful = false;
                    StatLogger.warn(e);
                }
                if (successful) {
                    ScreenUtil.showToast(R.string.exchange_ok);
                } else {
                    ScreenUtil.showToast(R.string.exchange_fail);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int recommendStatus, String message) {
                // A request error only shows the server message; the cached balances are left
                // untouched.
                ScreenUtil.showToastText(message);
            }
        });
    }
}
