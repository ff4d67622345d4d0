/*
 * A page that converts gold into the coin amount of a chosen exchange item. On view creation it
 * reads the cached exchange list; if nothing is cached it requests the config and leaves the grid
 * and gold label unset. mSelectedPosition connects the grid click, the gold label and exchange().
 * exchange() opens the recharge dialog when the stored gold balance is below the item's gold cost,
 * and otherwise shows a bottom confirmation popup. Confirming calls LiveClientApi.recharge with
 * the item's coin value. When the reply is successful, the new gold and silver totals go into
 * UserPrefs and a CurrencyChangeEvent is posted.
 */
package cn.brivovia.live.fragment.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.CurrencyInfo;
import cn.brivovia.live.business.liveapi.ddl.ExchangeInfo;
import cn.brivovia.live.business.update.UpdateManager;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.db.CacheCommonDaoUtil;
import cn.brivovia.live.event.CurrencyChangeEvent;

import com.google.gson.JsonElement;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 兑换银币
 */
public class ExchangeFragment extends BaseFragmentWrapper {

    private static final String Tag = "ExchangeFragment";
    RechargeGrideViewAdapter mGridViewAdapter;
    private GridView mGridView;


    /**
     * An index into the exchange item list. It starts at 0 in onCreate and changes only when a
     * grid item is clicked.
     */
    int mSelectedPosition;

    /**
     * Stays null when the cache is empty. exchange() checks for that, and exchangeCoin is reached
     * only through exchange().
     */
    ExchangeInfo exchangeInfo;

    TextView mTvGoldNum;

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
        View contentView = inflater.inflate(R.layout.exchange, null, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        mTvGoldNum = (TextView) view.findViewById(R.id.recharge_gold);

        view.findViewById(R.id.exchange_btn).setOnClickListener(this);

        /**从数据库中读兑换列表*/
        exchangeInfo = CacheCommonDaoUtil.selectExchangeInfo(getActivity());
        // Returning early leaves the grid without an adapter. Nothing in this class reloads the
        // list once the config request finishes.
        if (exchangeInfo == null) {

            /**缓存中没有兑换列表时,重新从网络请求拉取配置*/
            UpdateManager.requestConfigParams();
            return;
        }

        // Shows the first item's gold cost by default; an empty item list would make get(0) throw.
        mTvGoldNum.setText(exchangeInfo.getExchangeItemList().get(mSelectedPosition).getGoldDesc());


        // Coin labels are built in the same order as the item list, so a grid position indexes the
        // matching ExchangeItem.
        ArrayList<String> coinList = new ArrayList<String>(exchangeInfo.getExchangeItemList().size());
        for (int i = 0; i < exchangeInfo.getExchangeItemList().size(); i++) {
            coinList.add(exchangeInfo.getExchangeItemList().get(i).getCoinDesc());
        }

        mGridView = (GridView) view.findViewById(R.id.exchange_grid);
        mGridViewAdapter = new RechargeGrideViewAdapter(getActivity(), coinList, mGridView);
        mGridView.setAdapter(mGridViewAdapter);

        setGridListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.exchange_btn:
                exchange();
                break;

        }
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Highlights the tapped cell, shows its gold cost and remembers the position for
                // exchange(). With position 2, the label shows item 2's gold cost and a later
                // exchange uses item 2.
                mGridViewAdapter.setSelectedPosition(position);
                mGridViewAdapter.notifyDataSetChanged();

                mTvGoldNum.setText(String.valueOf(exchangeInfo.getExchangeItemList().get(position).getGoldDesc()));

                mSelectedPosition = position;
            }
        });
    }

    private void exchange() {
        if (exchangeInfo != null) {
            ExchangeInfo.ExchangeItem exchangeItem = exchangeInfo.getExchangeItemList().get(mSelectedPosition);
            // Compares against the locally stored gold balance, not a fresh server value. A
            // balance below the cost leads to the recharge dialog instead of the popup.
            if (UserPrefs.getInstance().getGold() < exchangeItem.getGold()) {
                LoginHelper.showRechargeDialog(getActivity());
            } else {
                showExchangePopupwindow(getActivity(), exchangeItem.getGoldDesc(), exchangeItem.getCoinDesc());
            }
        }
    }

    private PopupWindow showExchangePopupwindow(final Activity context, String goldDesc, String coinDesc) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layoutView = (LinearLayout) inflater.inflate(R.layout.pop_exchange, null);

        // The popup is full width, wraps its content's height, sits at the bottom of the screen
        // and dims the rest.
        final PopupWindow popupWindow = UiHelper.showDimmedPopup(context, layoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        TextView costGoldTV = (TextView) layoutView.findViewById(R.id.cost_gold);
        TextView exchangeCoinTV = (TextView) layoutView.findViewById(R.id.exchange_coin);
        costGoldTV.setText(goldDesc);
        exchangeCoinTV.setText(coinDesc);
        ImageView closeExchangeIV = (ImageView) layoutView.findViewById(R.id.close_exchange_iv);
        Button exchangeBtn = (Button) layoutView.findViewById(R.id.exchange_btn);
        // Confirming dismisses the popup before starting the request; the close icon only
        // dismisses it.
        exchangeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                exchangeCoin();
            }
        });
        closeExchangeIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    /**
     * 兑换银币
     */
    final void exchangeCoin() {

        // Reads the selected item again at confirm time, using the same index that exchange()
        // checked.
        final ExchangeInfo.ExchangeItem exchangeItem = exchangeInfo.getExchangeItemList().get(mSelectedPosition);

        // Sends the logged-in ucid and the item's coin amount, tagged with this fragment's request
        // tag.
        LiveClientApi.recharge(getVolleyTag(), UserPrefs.getInstance().getLoggedInUcid(), exchangeItem.getCoin(), new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                try {
                    CurrencyInfo currencyInfo = GeneralUtil.gson.fromJson(jsonElement, CurrencyInfo.class);
                    // Success requires both a parsed object and a true status; anything else,
                    // including a parse exception caught below, shows the failure toast.
                    if (null != currencyInfo && currencyInfo.getStatus()) {
                        UserPrefs.getInstance().setGold(currencyInfo.getGoldNum());
                        UserPrefs.getInstance().setCoin(currencyInfo.getSilverNum());
                        // Listeners such as RechargeExchangeFragment redraw their gold and coin
                        // counts when this event arrives.
                        EventBus.getDefault().post(new CurrencyChangeEvent());
                        Toast.makeText(getActivity(), getString(R.string.exchange_succ), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.exchange_fail), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Logger2.error(e);
                    Toast.makeText(getActivity(), getString(R.string.exchange_fail), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(LiveApiClientException e) {
                // Request errors show the exception's own message rather than the fixed failure
                // text.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
