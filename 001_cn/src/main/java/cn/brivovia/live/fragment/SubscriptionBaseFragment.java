/*
 * Base fragment for a logged-in user's subscription list with pull-to-refresh and load-more.
 * Subclasses supply the request through getRequestTask and the row holders through
 * initRecyclerViewHolder. Subclasses call doBaseViewInitWork once mRootView exists; it wires the
 * views and, after a login check stores the user id, runs refreshData. Each response carries a
 * paged main list under result_1 and an optional extra block under result_2, which is held aside
 * and added to the end of the list only once every page has loaded. mOffset, mIsTopNoMore and
 * mSubscriptItems are shared by the refresh and load-more paths.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.R;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.SubscriptModel;
import cn.brivovia.live.model.pojo.SubscriptItem;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

public class SubscriptionBaseFragment extends LiveBaseFragment implements BannerItemListener, LoadMoreUIHandler {

    protected RecyclerView mRecyclerView;
    protected SubscriptModel mModel = new SubscriptModel();

    protected PtrFrameLayout mPtrFrameLayout;

    /**
     * User id sent with every request; it is set only in the login callback, so it stays 0 until
     * then.
     */
    protected long mUcId;
    protected int mOffset = 0;
    protected int mSize = 20;
    protected LoadMoreRecyclerViewContainer mLoadMoreRecyclerViewContainer;

    protected NGStateView mNGStateView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The order matters: the state view is found first because refreshData, which the retry and
     * login callbacks run, sets its state. This method expects mRootView to contain every id
     * looked up here.
     */
    public void doBaseViewInitWork(){
        mNGStateView = (NGStateView) mRootView.findViewById(R.id.ng_state_view);
        mNGStateView.setState(NGStateView.State.EMPTY);
        mNGStateView.setOnRetryListener(new NGStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                refreshData();
            }
        });

        mLoadMoreRecyclerViewContainer = (LoadMoreRecyclerViewContainer) mRootView.findViewById(R.id.load_more_viewcontainer);
        // Starts in the not-empty, has-more state.
        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
        mLoadMoreRecyclerViewContainer.setLoadMoreHandler(container -> requestMoreData());

        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Lets a subclass register its holders on the model before the adapter uses it.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getContext(), initRecyclerViewHolder(mModel));
        mRecyclerView.setAdapter(adapter);

        initPtrFrameLayout();

        // Loading starts only after login succeeds; cancelling leaves the empty state set above.
        LiveHelper.checkLogin(new LiveHelper.OnAccountLoginedListener() {
            @Override
            public void onLogin() {
                mUcId = UserPrefs.getInstance().getUcid();
                refreshData();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 初始化ViewHolder
     */
    protected ListDataModel<SubscriptItem> initRecyclerViewHolder(ListDataModel<SubscriptItem> model) {
        return model;
    }

    /**
     * 初始化下拉控件
     */
    private void initPtrFrameLayout() {
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list cannot scroll further up, that is,
                // when it is at the top.
                return !content.canScrollVertically(-1);
            }
        });
    }

    /**
     * Skips the request while every page is loaded or while a refresh is pending, because
     * refreshData holds the flag at true until its response recomputes it.
     */
    final void requestMoreData() {
        if (!mIsTopNoMore) {
            requestListData(mUcId, mOffset, mSize, true);
        }
    }

    /**
     * 置顶数据，列表全部加载完后附加到表尾
     */
    List<SubscriptItem> mSubscriptItems = new ArrayList<>();

    /**
     * 刷新数据
     */
    final void refreshData() {
        // Shows loading, blocks load-more and clears the extra block before asking for the first
        // page at offset 0 with size 20.
        mNGStateView.setState(NGStateView.State.LOADING);
        mIsTopNoMore = true;
        mSubscriptItems.clear();
        requestListData(mUcId, 0, 20, false);
    }

    /**
     * True once mOffset reaches the server total; it is also held true while a refresh is pending.
     */
    boolean mIsTopNoMore = false;

    /**
     * 请求列表数据
     */
    protected void requestListData(long ucId, int offset, int size, final boolean isLoadMore) {
        ApiRequestTask requestTask = getRequestTask(ucId, offset, size);
        if (requestTask != null) {
            requestTask.execute(new RequestManager.RequestListener() {
                public void onRequestFinished(Request request, Bundle resultData) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    mNGStateView.setState(NGStateView.State.CONTENT);
                    // result_1 holds the paged main list and its total count.
                    String json = resultData.getString("result_1");
                    if (!TextUtils.isEmpty(json)) {
                        JSONObject jsonObject = ScreenUtil.toJSONObject(json);

                        JSONArray jsonArray = ScreenUtil.getJSONArray(jsonObject, "list");
                        List<SubscriptItem> subscriptItems = JSON.parseArray(jsonArray.toString(), SubscriptItem.class);

                        boolean isEmpty = subscriptItems.size() == 0;
                        // A missing total counts as 0, which marks every page as loaded.
                        int total = ScreenUtil.getInt(jsonObject, "total", 0);

                        if (subscriptItems != null && subscriptItems.size() > 0) {
                            if (isLoadMore) {
                                mModel.addDataList(subscriptItems);

                                // The offset grows by 20 per page whatever the page's real size.
                                // For example, with a total of 45, a refresh sets 20, load-mores
                                // give 40 and then 60, and at 60 no more pages are requested.
                                mOffset += 20;
                            } else {
                                mModel.setDataList(subscriptItems);

                                mOffset = 20;
                            }
                        } else {
                            // An empty load-more page keeps the current list; only an empty
                            // refresh shows the empty text.
                            if (!isLoadMore) {
                                mNGStateView.setState(NGStateView.State.EMPTY);
                                mNGStateView.setEmptyText(getContext().getString(R.string.live_room_mine_subscript_empty));
                            }
                        }

                        // Tells the container whether this page was empty and whether the offset
                        // is still below the total.
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(isEmpty, mOffset < total);
                        mIsTopNoMore = mOffset >= total;


                        // result_2 becomes a single type 1 item holding the raw JSON in
                        // bottomData, added only when its total is positive and its list is
                        // non-empty. It also forces the content view, even when the main list was
                        // empty.
                        json = resultData.getString("result_2");
                        if (!TextUtils.isEmpty(json)) {
                            jsonObject = ScreenUtil.toJSONObject(json);

                            if (ScreenUtil.getInt(jsonObject, "total", 0) > 0) {
                                if (ScreenUtil.getJSONArray(jsonObject, "list") != null && ScreenUtil.getJSONArray(jsonObject, "list").length() > 0) {
                                    SubscriptItem subscriptItem = new SubscriptItem();
                                    subscriptItem.type = 1;
                                    subscriptItem.bottomData = json;
                                    subscriptItems = new ArrayList<>();
                                    subscriptItems.add(subscriptItem);
                                    mSubscriptItems.addAll(subscriptItems);

                                    mNGStateView.setState(NGStateView.State.CONTENT);
                                }
                            }
                        }
                    }

                    //置顶信息
                    if (mIsTopNoMore) {
                        //设置置顶数据需要先判断是否已经有置顶数据 如果有 就需要用addData 没有则用setData
                        if (mModel.getDataList() != null && mModel.getDataList().size() > 0) {
                            // Scans every row for a type 0 item. If the list has rows but none of
                            // type 0, it is replaced by the extra items; otherwise the extra items
                            // are appended after it.
                            boolean hasTopData = false;
                            for (int i = 0; i < mModel.getDataList().size(); i++) {
                                if (mModel.getDataList().get(i).type == 0) {
                                    hasTopData = true;
                                }
                            }

                            if (!hasTopData) {
                                mModel.setDataList(mSubscriptItems);
                            } else {
                                mModel.addDataList(mSubscriptItems);
                            }
                        } else {
                            // With no rows yet, the extra items are added directly.
                            mModel.addDataList(mSubscriptItems);
                        }
                    }

                    // Ends the pull indicator after any response that reaches this point.
                    mPtrFrameLayout.refreshComplete();
                }

                // On error, the empty state is shown only for a refresh, load-more is reset to
                // has-more so it can be tried again, and the pull indicator is ended.
                public void onRequestError(Request request, Bundle errorData, int errCode, int msgCode, String errMsg) {
                    if (!isLoadMore) {
                        mNGStateView.setState(NGStateView.State.EMPTY);
                    }
                    mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);

                    mPtrFrameLayout.refreshComplete();
                }
            });
        }
    }

    /**
     * Returns null by default, so no request is sent; subclasses return the page request for the
     * user, offset and size.
     */
    protected ApiRequestTask getRequestTask(long ucId, int offset, int size){
        return null;
    }

    /**
     * Rows are not acted on here; subclasses may override this.
     */
    @Override
    public void onPressItem(Object object) {

    }

    /**
     * Left empty, as are the other load-more UI callbacks below.
     */
    public void onLoading(in.srain.cube.views.ptr.loadmore.LoadMoreContainer source) {

    }

    public void onLoadFinish(in.srain.cube.views.ptr.loadmore.LoadMoreContainer source, boolean isEmpty, boolean hasMore) {

    }

    public void onWaitToLoadMore(in.srain.cube.views.ptr.loadmore.LoadMoreContainer source) {

    }

    public void onLoadError(in.srain.cube.views.ptr.loadmore.LoadMoreContainer source, int reason, String msg) {

    }
}
