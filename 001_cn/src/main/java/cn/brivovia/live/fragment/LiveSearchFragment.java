/*
 * Lets the user search for anchors and browse the results page by page. A keyword from the search
 * button or the Enter key goes to submitSearch, which stores it in mKeyword and the model, shows
 * LOADING and requests results from offset 0, replacing the model's list with the answer. Pulling
 * up calls loadMore, which pages the stored keyword from the current list size and appends the
 * results. The error state view retries the stored keyword, so both retry and paging follow the
 * last submitted keyword, not text typed since.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.adapter.holder.SearchLiveHolder;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.LiveSearchModel;
import cn.brivovia.live.model.pojo.LiveSearchResult;
import cn.brivovia.live.model.request.AnchorSearchRequest;

import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

import java.util.ArrayList;

@StatPage(value = "直播搜索")
public class LiveSearchFragment extends LiveBaseFragment implements View.OnClickListener, View.OnKeyListener {

    /**
     * The last keyword that passed the empty check, kept untrimmed; loadMore and the error retry
     * reuse it.
     */
    String mKeyword;
    EditText mEtSearchBox;
    NGStateView mNGStateView;
    LiveSearchModel mModel = new LiveSearchModel();
    LoadMoreRecyclerViewContainer mLoadMoreRecyclerViewContainer;
    private RecyclerView mRecyclerView;

    private Button mBtnClearSearchBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and the model are set up once per root view, so a recreated view reuses
        // them along with the results already loaded.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_search_fragment, container, false);
            initSearchBar();
            mNGStateView = (NGStateView) findViewById(R.id.statefulView);
            mNGStateView.setOnStateChangeListener(new NGStateView.OnStateChangeListener() {
                @Override
                public void onStateChanged(int fromState, int toState) {
                    // A tap on the error page switches to LOADING and searches the keyword again.
                    if (toState == NGStateView.State.ERROR) {//网络错误点击重试
                        mNGStateView.setState(NGStateView.State.LOADING);
                        submitSearch(mKeyword);
                    }
                }
            });
            mLoadMoreRecyclerViewContainer = (LoadMoreRecyclerViewContainer) mRootView.findViewById(R.id.loadmore_container);
            // Load-more starts out enabled; submitSearch and loadMore later set whether more pages
            // remain.
            mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
            mLoadMoreRecyclerViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadMore();
                }
            });
            mRecyclerView = (RecyclerView) findViewById(R.id.liveListView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            // View type 0 maps to the anchor row. A tap sends the room id, as a String, with the
            // "live_msg_monkey_open_room" message.
            mModel.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.live_search_list_item, SearchLiveHolder.class, new BannerItemListener() {
                @Override
                public void onPressItem(Object object) {
                    LiveSearchResult.LiveSearchItem item = (LiveSearchResult.LiveSearchItem) object;
                    Bundle bundle = new Bundle();
                    bundle.putString("roomId", String.valueOf(item.roomId));
                    EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room", BundleUtil.buildBundle(bundle, null, null, null));
                    StatTracker.getInstance().addStat("btn_livedetail", "search");
                }
            }));

            // The adapter draws its rows from mModel, so the search callbacks change the list
            // through the model and then notify this adapter.
            mRecyclerView.setAdapter(new RecyclerViewAdapter(getContext(), mModel));
            setStateView(mNGStateView);
            // The screen opens in CONTENT with no rows, since nothing is loaded until a keyword is
            // submitted.
            mNGStateView.setState(NGStateView.State.CONTENT);
            // pv统计
            LiveStats.reportVisitOther();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        // Both buttons hide the keyboard first. Cancel leaves the screen, and the search button
        // submits the typed text and records a stat.
        switch (view.getId()) {
            case R.id.cancel_search:
                GeneralUtil.hideKeyboard(getContext(), mEtSearchBox.getWindowToken());
                onBackPressed();
                break;
            case R.id.search_bar:
                GeneralUtil.hideKeyboard(mEtSearchBox.getContext(), mEtSearchBox.getWindowToken());
                submitSearch(mEtSearchBox.getText().toString());
                StatTracker.getInstance().addStat("btn_search", "live");
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is acted on, so one Enter press searches once rather than on both down and
        // up. Enter still returns false, letting the event carry on, while Back is consumed after
        // leaving the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    submitSearch(mEtSearchBox.getText().toString());
                    break;
                case KeyEvent.KEYCODE_BACK:
                    onBackPressed();
                    return true;
            }
        }
        return false;
    }

    private void initSearchBar() {
        findViewById(R.id.cancel_search).setOnClickListener(this);
        mEtSearchBox = (EditText) findViewById(R.id.et_search_box);
        mEtSearchBox.setHint(R.string.live_search_hint);
        mBtnClearSearchBox = (Button) findViewById(R.id.btn_clear_search_box);
        mBtnClearSearchBox.setVisibility(View.GONE);
        findViewById(R.id.search_bar).setOnClickListener(this);
        // Focus in touch mode plus the key listener let an Enter press in the box reach onKey.
        mEtSearchBox.setFocusableInTouchMode(true);
        mEtSearchBox.setOnKeyListener(this);
        // Half a second after setup the box takes focus and the soft keyboard opens, so the user
        // can type right away.
        mEtSearchBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtSearchBox.requestFocus();
                ScreenUtil.showSoftInput(mEtSearchBox.getContext(), mEtSearchBox);
            }
        }, 500);
    }

    /**
     * Hides the keyboard, then rejects a keyword that is empty after trimming with a toast,
     * sending no request and keeping the previous mKeyword. Otherwise the untrimmed keyword is
     * stored and the first page, at offset 0, is requested.
     */
    final void submitSearch(String keyword) {
        GeneralUtil.hideKeyboard(getContext(), mEtSearchBox.getWindowToken());
        if (TextUtils.isEmpty(keyword.trim())) {
            ScreenUtil.showToast("搜索关键字不能为空.");
        } else {
            mKeyword = keyword;
            mModel.searchParam.keyword = keyword;
            setViewState(NGStateView.State.LOADING);
            new AnchorSearchRequest(keyword, 0)
                    .execute(new RequestManager.RequestListener() {
                        @Override
                        public void onRequestError(Request request, Bundle bundle, int i, int i1, String s) {
                            // A failure shows the error page, whose state listener retries with
                            // mKeyword.
                            setViewState(NGStateView.State.ERROR);
                        }

                        @Override
                        public void onRequestFinished(Request request, Bundle bundle) {
                            // CONTENT is set before parsing, so a missing or empty result shows an
                            // empty list rather than the error page.
                            setViewState(NGStateView.State.CONTENT);
                            LiveSearchResult liveSearchResult = JSON.parseObject(bundle.getString("key_bundle_result"), LiveSearchResult.class);
                            if (liveSearchResult != null && liveSearchResult.list != null && !liveSearchResult.list.isEmpty()) {
                                // A non-empty result replaces the list. An empty or missing result
                                // empties it, so an earlier keyword's rows don't stay.
                                mLoadMoreRecyclerViewContainer.loadMoreFinish(false, liveSearchResult.hasNext());
                                mModel.setDataList(liveSearchResult.list);
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            } else {
                                // Paging stops after an empty first page, since hasMore is passed
                                // as false.
                                mLoadMoreRecyclerViewContainer.loadMoreFinish(true, false);
                                mModel.setDataList(new ArrayList<LiveSearchResult.LiveSearchItem>());
                            }
                        }
                    });

        }
    }

    public void loadMore() {
        // Offset is the count already shown; with 20 items held, the next page starts at 20.
        // Errors and empty pages leave the list unchanged; the container is told the load ended.
        new AnchorSearchRequest(mKeyword, mModel.getDataList().size())
                .execute(new RequestManager.RequestListener() {
                    @Override
                    public void onRequestError(Request request, Bundle bundle, int i, int i1, String s) {
                        // An error keeps hasMore true, so another pull-up retries the same offset;
                        // an empty page passes false and ends paging for this keyword.
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
                    }

                    @Override
                    public void onRequestFinished(Request request, Bundle bundle) {
                        LiveSearchResult liveSearchResult = JSON.parseObject(bundle.getString("key_bundle_result"), LiveSearchResult.class);
                        if (liveSearchResult != null && liveSearchResult.list != null && !liveSearchResult.list.isEmpty()) {
                            mLoadMoreRecyclerViewContainer.loadMoreFinish(true, liveSearchResult.hasNext());
                            // New items are appended after the current ones, so the next call's
                            // offset grows by this page's size: 20 items plus a page of 15 gives
                            // 35.
                            mModel.addDataList(liveSearchResult.list);
                            mRecyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            mLoadMoreRecyclerViewContainer.loadMoreFinish(true, false);
                        }
                    }
                });

    }


}
