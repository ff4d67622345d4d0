/*
 * Shows the signed-in user's followed anchors as a paged list in which each row has a switch for
 * live-start push alerts. onCreateView builds the views once, registers one row type whose check
 * listener sends SetIdolPushStatusRequest, binds a RecyclerViewAdapter over mModel and starts
 * loadData. loadData fetches the first page at offset 0 and replaces the model's list. loadMore is
 * driven by the load-more container, asks from an offset equal to the rows already held and
 * appends. mModel is the shared state: requests fill it, the adapter is built over it, and a
 * failed switch update refreshes its observers without changing it.
 */
package cn.brivovia.live.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import cn.brivovia.gamemanager.startup.init.loader.UserInfoLoader;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SpinningDialog;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.LiveFollowHolder;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.LiveFollowModel;
import cn.brivovia.live.model.pojo.LiveFollowResult;
import cn.brivovia.live.model.request.GetIdolSettingListRequest;
import cn.brivovia.live.model.request.SetIdolPushStatusRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;

import java.util.List;

@StatPage("直播开播提醒")
public class LivingNoticeFragment extends LiveBaseFragment {

    SubToolBar mToolBar;
    /**
     * Holds followResult, the latest page reply, and the accumulated row list; it is created with
     * the fragment, so it survives a rebuilt view.
     */
    LiveFollowModel mModel = new LiveFollowModel();
    LoadMoreRecyclerViewContainer mLoadMoreRecyclerViewContainer;
    private RecyclerView mRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view tree is built only while mRootView is null; when the fragment's view is created
        // again, the cached tree is kept and no fresh load starts.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_living_notice, container,
                    false);
            initHeaderBar();

            mNGStateView = (NGStateView) findViewById(R.id.layout_state);
            mNGStateView.setOnRetryListener(new NGStateView.OnRetryListener() {
                @Override
                public void onRetry() {
                    loadData();
                }
            });
            mLoadMoreRecyclerViewContainer = (LoadMoreRecyclerViewContainer) mRootView.findViewById(R.id.live_follow_list_load_container);
            // In this load-more library the arguments are (emptyResult, hasMore); false/true arms
            // the container so reaching the list end can fire onLoadMore.
            mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);


            mLoadMoreRecyclerViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadMore();
                }
            });

            mRecyclerView = (RecyclerView) findViewById(R.id.live_follow_list);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


            // View type 0 maps to the notice row layout and LiveFollowHolder; the listener below
            // is handed to the holder and expects each switch's tag to be that row's
            // LiveFollowItem.
            mModel.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.live_notice_list_item,
                    cn.brivovia.live.adapter.holder.LiveFollowHolder.class, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

                    // The spinner is attached to whichever activity EventCenter reports as current
                    // and is dismissed by the request callbacks.
                    Activity currentActivity = EventCenter.getInstance().getEnvironment().getCurrentActivity();
                    final SpinningDialog loadingDialog = new SpinningDialog(currentActivity);
                    loadingDialog.setLoadingText(mRootView.getContext().getResources().getString(R.string.live_settting_update));
                    loadingDialog.showDialog();

                    final LiveFollowResult.LiveFollowItem tag = (LiveFollowResult.LiveFollowItem) buttonView.getTag();
                    String token = UserPrefs.getInstance().getPushRegistrationId();

                    UserInfoLoader userInfoLoader = UserInfoLoader.getInstance();
                    // ensureLoaded runs before getUcid so the user's own id is read after the
                    // loader's step; the request pairs it with the push registration token, the
                    // wanted state and the anchor's ucid.
                    userInfoLoader.ensureLoaded();
                    long id = UserPrefs.getInstance().getUcid();

                    SetIdolPushStatusRequest idolSettingRequest = new SetIdolPushStatusRequest(token, isChecked, id, tag.ucid);
                    idolSettingRequest.execute(new RequestManager.RequestListener() {
                        @Override
                        public void onRequestFinished(Request request, Bundle resultData) {
                            // Replies that arrive after the fragment has left its activity skip
                            // all view and model work.
                            if (isAdded() && !isDetached()) {
                                loadingDialog.dismissDialog();
                                String json = resultData.getString("key_bundle_result");
                                JSONObject j = JSON.parseObject(json);
                                if (j.getBoolean("status")) {
                                    // Only a true status stores the new value, so isAlert keeps
                                    // the last state the server accepted.
                                    tag.isAlert = isChecked;
                                } else {
                                    ScreenUtil.showToast(R.string.live_settting_update_failure);
                                    // The item is left unchanged; notifying observers lets the
                                    // list rebind the row from the old isAlert, which puts the
                                    // switch back.
                                    mModel.notifyObservers();
                                }
                            }
                        }

                        @Override
                        public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String errorDesc) {
                            loadingDialog.dismissDialog();
                            ScreenUtil.showToast(R.string.live_settting_update_failure);
                            // Same rollback as a false status: toast, then refresh observers so
                            // the switch shows the unchanged isAlert.
                            mModel.notifyObservers();
                        }
                    });

                    // The stat is recorded as soon as the request is sent, whatever its outcome;
                    // turning alerts on for ucid 1024 logs ("live_call", "on", "1024").
                    String state = isChecked ? "on" : "off";
                    String anchorId = ""+tag.ucid;
                    StatTracker.getInstance().addStat("live_call", state, anchorId);
                }
            }));
            // The adapter is set over mModel before loadData, so the first page fills a list
            // already bound to the model.
            mRecyclerView.setAdapter(new RecyclerViewAdapter(getContext(), mModel));
            loadData();

            // 流量统计。
            LiveStats.reportVisitOther();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Loading shows until the reply arrives; the retry listener set in onCreateView calls back
        // into this method.
        setViewState(NGStateView.State.LOADING);
        long xid = UserPrefs.getInstance().getUcid();
        // Offset 0 asks for the first page; loadMore passes the current row count instead.
        GetIdolSettingListRequest idolSettingRequest = new GetIdolSettingListRequest(xid, 0);
        idolSettingRequest.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (isAdded() && !isDetached()) {
                    // Content state is set before parsing, so the empty branch below has to switch
                    // it to EMPTY afterwards.
                    setViewState(NGStateView.State.CONTENT);
                    String json = resultData.getString("key_bundle_result");
                    LiveFollowResult f = JSON.parseObject(json, LiveFollowResult.class);
                    // A null or empty list leaves the model as it was and shows the no-data empty
                    // type and text.
                    if (null != f.list && f.list.size() > 0) {
                        // followResult is assigned before hasMore is asked, so the more flag is
                        // read once the model holds this reply; the row list is replaced, not
                        // appended.
                        mModel.followResult = f;
                        mModel.setDataList(mModel.followResult.list);
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, mModel.hasMore());
                    } else {
                        mNGStateView.setEmptyType(NGStateView.EmptyType.NO_DATA);
                        mNGStateView.setEmptyText(mNGStateView.getContext().getString(R.string.live_no_follow));
                        setViewState(NGStateView.State.EMPTY);
                    }

                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String errorDesc) {
                // The error state's retry runs loadData again from offset 0.
                mNGStateView.setState(NGStateView.State.ERROR);
            }
        });
    }

    public void loadMore() {
        long xid = UserPrefs.getInstance().getUcid();

        // The offset is the number of rows already held: with 20 rows shown, the next request
        // starts at 20.
        final int count = mModel.getDataList().size();
        GetIdolSettingListRequest idolSettingRequest = new GetIdolSettingListRequest(xid, count);
        idolSettingRequest.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (isAdded() && !isDetached()) {
                    String json = resultData.getString("key_bundle_result");
                    LiveFollowResult f = JSON.parseObject(json, LiveFollowResult.class);
                    if (null != f.list && f.list.size() > 0) {
                        // The newest page replaces followResult for hasMore, while its items are
                        // appended in place to the existing row list before observers are told.
                        mModel.followResult = f;
                        List<LiveFollowResult.LiveFollowItem> list = mModel.followResult.list;
                        mModel.getDataList().addAll(list);
                        mModel.notifyObservers();
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, mModel.hasMore());
                    } else {
                        // An empty or missing page reports no more data to the container, which
                        // ends paging.
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, false);
                    }
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int msgCode, String errorDesc) {
                // The container gets the error code and description; the rows already loaded stay
                // as they are.
                mLoadMoreRecyclerViewContainer.loadMoreError(errorCode, errorDesc);
            }
        });
    }

    private void initHeaderBar() {
        // Sets the title and leaves the download and more buttons hidden; back goes to the host
        // activity's onBackPressed.
        mToolBar = (SubToolBar) findViewById(R.id.toolbar);
        mToolBar.setTitle(getContext().getResources().getString(R.string.living_notice_title));
        mToolBar.setDownloadVisible(true);
        mToolBar.setDownloadVisible(false);
        mToolBar.setMoreButtonVisible(false);
        mToolBar.actionListener = new SubToolBar.OnActionListener() {
            @Override
            public void onBackClick(int id) {
                getActivity().onBackPressed();
            }
        };
    }
}
