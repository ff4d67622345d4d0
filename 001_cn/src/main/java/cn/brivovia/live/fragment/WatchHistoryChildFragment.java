/*
 * Shows one watch-history list whose variant is picked by the integer "status" argument.
 * getRequestBundle copies that argument into mStatus and builds the request bundle. getRequestTask
 * then chooses the status-zero or status-one request, and both methods put mUuId under "uuid". The
 * list reloads on account status change events, and taps record a history stat.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.model.pojo.BannerViewDataItem;
import cn.brivovia.live.model.request.ViewHistoryListRequest;
import cn.brivovia.live.model.request.ViewHistoryStatusOneRequest;
import cn.brivovia.live.model.request.ViewHistoryStatusZeroRequest;

/**
 * Desc:观看历史
 */
@NotifySubscribe(value = "base_biz_account_status_change")
public class WatchHistoryChildFragment extends BannerListBaseFragment {
    public static final String LIVE_WATCH_HISTORY = "live_watch_history";

    /**
     * Assigned only in getRequestBundle; getRequestTask switches on it, so it reads 0 until
     * getRequestBundle has run.
     */
    private int mStatus;

    /**
     * Taken from DeviceInfo.getChannel on first view creation and sent as "uuid" with every
     * request.
     */
    private String mUuId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value is read only while no root view exists yet, so a recreated view keeps the
        // value it already has.
        if (mRootView == null) {
            mUuId = DeviceInfo.getChannel(getContext());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The list sits inside WatchHistoryFragment's pager, which has its own header bar, so this
        // toolbar is hidden when present.
        if (mToolBar != null) {
            mToolBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected ApiRequestTask getRequestTask(Bundle bundle) {
        // A null bundle is replaced so the uuid can still be added.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("uuid", mUuId);

        ViewHistoryListRequest request = null;
        // Status 0 yields ViewHistoryStatusZeroRequest and status 1 yields
        // ViewHistoryStatusOneRequest; any other value leaves request null.
        switch (mStatus) {
            case 0:
                 request = new ViewHistoryStatusZeroRequest(bundle);
                break;
            case 1:
                request = new ViewHistoryStatusOneRequest(bundle);
                break;
        }
        return request;
    }

    @Override
    protected Bundle getRequestBundle() {
        Bundle bundle = super.getRequestBundle();
        if (bundle == null) {
            bundle = new Bundle();
        }

        Bundle arguments = getBundleArguments();
        // WatchHistoryFragment puts "status" in the arguments (1 for tab 0, 0 for tab 1), and this
        // line copies it into mStatus for getRequestTask.
        mStatus = arguments.getInt("status");

        bundle.putInt("status", arguments.getInt("status", 1));
        bundle.putString("uuid", mUuId);
        return bundle;
    }

    @Override
    public void onPressItem(Object item) {
        // Only records the detail-button stat under the history tag with the room ID; this
        // override does nothing else with the tap.
        if (item != null && item instanceof BannerViewDataItem) {
            BannerViewDataItem data = (BannerViewDataItem) item;
            StatTracker.getInstance().addStat("btn_livedetail", "history", null, "" + data.roomId);
        }
    }

    @Override
    public void onNotify(Event event) {
        super.onNotify(event);
        String eventType = event.name;
        // The class annotation subscribes to this event, and the list reloads whenever the account
        // status changes.
        if ("base_biz_account_status_change".equals(eventType)) {
            refreshData();
        }
    }

    @Override
    protected int getEmptyTipsResId() {
        // Resource ID of the tip shown when the list is empty.
        return 2131559958;
    }

    @Override
    protected int getTitleResId() {
        // Same title resource ID that WatchHistoryFragment uses for its header.
        return 2131560900;
    }

    @Override
    protected boolean isShowViewTime() {
        return true;
    }

    @Override
    protected boolean isNeedTopSpace() {
        return true;
    }
}
