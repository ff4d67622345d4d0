/*
 * Shows one ranked list of star anchors in a RecyclerView. Subclasses supply the server call
 * through getRequestTask and the stat label through getListPosStatString. onCreateView builds the
 * view once, registers a header row type and an anchor row type, and calls refreshData. Each
 * response is parsed into StarAnchor objects and pushed into mModel, and a non-empty refresh puts
 * a header object first. mOffset and the state view are shared by the refresh and load-more paths,
 * and anchor rows report presses back through onPressItem.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.StarAnchorHolder;
import cn.brivovia.live.adapter.holder.StarAnchorWorthHolder;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.StarAnchorListModel;
import cn.brivovia.live.model.pojo.StarAnchor;
import cn.brivovia.live.model.pojo.StarAnchorHeader;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public abstract class StarAnchorListChildFragment extends LiveBaseFragment implements BannerItemListener {

    public static final String TOP_RECOMMEND_HISTORY = "start_anchor_list_child";

    /**
     * Backs the adapter; after a successful refresh its list holds the header at index 0, followed
     * by anchors.
     */
    StarAnchorListModel mModel = new StarAnchorListModel();

    /**
     * Start of the next page to request; set to 20 after a refresh and raised by 20 after each
     * non-empty load-more page, so it counts anchors and not the header.
     */
    int mOffset = 0;
    private int mSize = 20;
    protected int mWeekOffset;
    private RecyclerView mRecyclerView;

    NGStateView mNGStateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When mRootView is already set, this whole block is skipped, including its refresh
        // request.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.live_list_fragment, container, false);

            mNGStateView = (NGStateView) mRootView.findViewById(R.id.ng_state_view);
            // Loading stays visible until the first response or error arrives; retry simply reruns
            // refreshData.
            mNGStateView.setState(NGStateView.State.LOADING);
            mNGStateView.setOnRetryListener(new NGStateView.OnRetryListener() {
                @Override
                public void onRetry() {
                    refreshData();
                }
            });

            mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // 类型1为列表头部，类型0为主播条目
            mModel.addItemViewHolderBean(1, new ItemViewHolderBean(R.layout.live_room_star_anchor_list_header_item,
                    StarAnchorWorthHolder.class, new BannerItemListener() {
                @Override
                public void onPressItem(Object object) {
                    // The header row has its own listener that only shows a toast, so header
                    // presses do not reach onPressItem.
                    ScreenUtil.showToast(getContext().getString(2131559613));
                }
            }));
            // Anchor rows use this fragment as their listener, which routes presses to
            // onPressItem.
            mModel.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.live_room_contribution_list_item,
                    StarAnchorHolder.class, this));

            mRecyclerView.setAdapter(new RecyclerViewAdapter(getContext(), mModel));

            refreshData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void requestMoreData() {
        requestListData(mOffset, mSize, true);
    }

    /**
     * 刷新数据
     */
    final void refreshData() {
        // Always asks for offset 0 and size 20 as a non-load-more call, so the result replaces the
        // whole list.
        requestListData(0, 20, false);
    }

    /**
     * 请求列表数据
     */
    private void requestListData(int offset, int size, final boolean isLoadMore) {
        // A null task, which the base getRequestTask returns, means no request is sent and the
        // state view is left unchanged.
        ApiRequestTask requestTask = getRequestTask(offset, size);
        if (requestTask != null) {
            requestTask.execute(new RequestManager.RequestListener() {
                public void onRequestFinished(Request request, Bundle resultData) {
                    // Responses that arrive once the fragment is no longer added are dropped
                    // without touching any view.
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    // Content state is set before parsing, so a response with an empty body keeps
                    // the previous list on screen.
                    mNGStateView.setState(NGStateView.State.CONTENT);
                    String json = resultData.getString("key_bundle_result");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = ScreenUtil.toJSONObject(json);
                        JSONArray jsonArray = ScreenUtil.getJSONArray(jsonObject, "list");

                        List<StarAnchor> infoList = JSON.parseArray(jsonArray.toString(), StarAnchor.class);
                        if (infoList != null && infoList.size() > 0) {
                            if (isLoadMore) {
                                mModel.getDataList().addAll(infoList);
                                mModel.notifyObservers();

                                mOffset += 20;
                            } else {
                                // Inserting StarAnchorHeader at index 0 makes the first row the
                                // header type; load-more pages are appended without one.
                                infoList.add(0, new StarAnchorHeader());
                                mModel.setDataList(infoList);

                                mOffset = 20;
                            }
                        }else{
                            // An empty page shows the empty state on both refresh and load-more.
                            mNGStateView.setState(NGStateView.State.EMPTY);
                            mNGStateView.setEmptyText(getContext().getString(R.string.live_anchor_data_empty));
                        }
                    }

                }

                public void onRequestError(Request request, Bundle errorData, int errCode, int msgCode, String errMsg) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    // A failed load-more leaves the current list in place; only a failed refresh
                    // switches to the error view.
                    if (!isLoadMore) {
                        mNGStateView.setState(NGStateView.State.ERROR);
                    }
                }
            });
        }
    }

    /**
     * Subclasses return the request for a page of size entries starting at offset.
     */
    protected ApiRequestTask getRequestTask(int offset, int size){
        return null;
    }

    @Override
    public void onPressItem(Object object) {
        // Opens the pressed anchor's room by sending a message with its roomId as a string and a
        // fixed source tag. It then logs a detail-click stat with this tab's label and the room
        // id.
        if (object != null && object instanceof StarAnchor) {
            StarAnchor data = (StarAnchor) object;
            Bundle bundle = new Bundle();
            bundle.putString("roomId", "" + data.roomId);
            bundle.putString("fromPage", "yb");
            EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room", BundleUtil.buildBundle(bundle, null, null, null));

            StatTracker.getInstance().addStat("btn_livedetail", getListPosStatString(), null, data.roomId + "");
        }
    }

    /**
     * Label that tells the stat record which tab produced a click.
     */
    public abstract String getListPosStatString();
}
