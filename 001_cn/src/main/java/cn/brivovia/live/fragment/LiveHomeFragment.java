/*
 * Builds the live home list and keeps it fresh. The first view creation inflates the layout and
 * wires the recycler, pull-to-refresh, load-more and state view. It then calls refreshData, and
 * AdItemCallback turns that request's answer into a new mDataList of banner, recommended, optional
 * star and live sections behind a new adapter. Pulling up sends GetAdColumnListRequest from
 * mOffset and appends each returned page as one more section, while mRefreshCount lets a page that
 * started before the latest reload be dropped. onStart and onStop start and stop the ad toolbar's
 * slide view, and onDestroy stops it before releasing the navigation slide view and the recycler
 * reference.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.home.main.common.SlideHelper;
import cn.brivovia.gamemanager.home.main.home.listener.ImageScrollListener;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.gamemanager.home.main.singlegame.SingleGameViewType;
import cn.brivovia.gamemanager.home.main.singlegame.holder.SingleGameActionHolder;
import cn.brivovia.gamemanager.home.main.singlegame.holder.SingleGameRefreshHolder;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.HomePageData;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.library.imageloader.ImageLoaderHelper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.adapter.menu.MoreMenuItem;
import cn.brivovia.library.uilib.adapter.menu.MoreMenuItems;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.PopupMenuHelper;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.LiveHomeAdapter;
import cn.brivovia.live.adapter.holder.AdToolbarHolder;
import cn.brivovia.live.helper.LiveHomeItemFactory;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.LiveAdItemList;
import cn.brivovia.live.model.pojo.LiveHomeAbstractData;
import cn.brivovia.live.model.pojo.LiveStarListResult;
import cn.brivovia.live.model.pojo.PositionCode;
import cn.brivovia.live.model.request.AdAndStarListRequest;
import cn.brivovia.live.model.request.ConfigListRequest;
import cn.brivovia.live.model.request.GetAdColumnListRequest;

import com.alibaba.fastjson.JSON;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@NotifySubscribe(value = "base_biz_download_event_prepare")
@StatPage(value = "直播主页")
public class LiveHomeFragment extends LiveBaseFragment implements EventObserver, RequestManager.RequestListener {
    public static final String STAT_DJPD = "djpd_";
    public static final String STAT_DJPD_PREFIX = "djpd";
    public static final String STAT_FROM = "djpd_all";
    public static final String STAT_REGION = "consolegame";
    LiveHomeAdapter mLiveHomeAdapter;
    LoadMoreRecyclerViewContainer mLoadMoreRecyclerViewContainer;
    ArrayList<MoreMenuItem> mMoreMenuList;
    CommonRecyclerView mRecyclerView;
    SubToolBar mToolBar;
    List<LiveHomeAbstractData> mDataList = new ArrayList<LiveHomeAbstractData>();
    private PtrFrameLayout mPtrFrameLayout;
    /**
     * Count of items added by load-more pages since the last reload, sent as the next page's
     * start. After a reload it is 0, a page of 10 makes it 10, and a following page of 8 makes it
     * 18; first-page items are not counted.
     */
    int mOffset = 0;
    /**
     * Counts first-page reloads, so a load-more page requested before the latest reload is not
     * appended.
     */
    int mRefreshCount = 0;

    /**
     * Positions fetched together by one AdAndStarListRequest. AdItemCallback builds sections from
     * HOME_IMAGE, HOME_RECOMEND_LIVE and HOME_GIRL_LIVE, while load-more pages are filed under
     * HOME_GIRL_LIVE_MORE.
     */
    private List<Integer> positionList = Arrays.asList(PositionCode.HOME_IMAGE, PositionCode.HOME_RECOMEND_LIVE, PositionCode.HOME_GIRL_LIVE, PositionCode.HOME_GIRL_LIVE_MORE, PositionCode.HOME_ONAIR_LIVE_MORE);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once, so when the fragment's view is created again the kept
        // root and its list are reused without a new request. initView must run first because it
        // assigns mNGStateView and the views the request callbacks touch.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_home_frament, container, false);
            initView();
            this.mNGStateView.setState(NGStateView.State.LOADING);
            refreshData();
            initHeaderBar();
            // pv统计
            LiveStats.reportVisitOther();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Stopping must come before the release, because updateSlideView does nothing once
        // releaseSlideView has set mRecyclerView to null.
        updateSlideView(false, false);
        releaseSlideView();

        super.onDestroy();
    }

    /**
     * Stops the navigation holder's SlideHelper and breaks the links between them in both
     * directions, then drops the recycler reference, which turns later updateSlideView calls into
     * no-ops.
     */
    private void releaseSlideView() {
        if (mRecyclerView != null) {
            if (mLiveHomeAdapter != null
                    && mLiveHomeAdapter.navigationHolder != null
                    && mLiveHomeAdapter.navigationHolder.slideView != null) {
                SlideHelper tabBar = mLiveHomeAdapter.navigationHolder.slideView;
                tabBar.stopSlide();
                tabBar.slideView = null;
                mLiveHomeAdapter.navigationHolder.slideView = null;
            }

            mRecyclerView = null;
        }
    }

    /**
     * Looks up the ad toolbar holder by its item id and starts its slide, animated or not, or
     * stops it; if that row is not bound or has no slide view, nothing moves. Whenever the
     * recycler is still held it also fires a ConfigListRequest on start, stop and destroy alike,
     * and both of that request's callbacks ignore the outcome.
     */
    private void updateSlideView(boolean slideIn, boolean isAnimation) {
        if (mRecyclerView != null) {
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForItemId(SingleGameViewType.AD_TOOLBAR - 1);// AdToolbarHolder
            if (holder != null && holder instanceof AdToolbarHolder) {
                AdToolbarHolder h = (AdToolbarHolder) holder;
                if (h.slideView != null) {
                    if (slideIn) {
                        if (isAnimation) {
                            h.slideView.startSlideAnimated();
                        } else {
                            h.slideView.startSlide();
                        }
                    } else {
                        h.slideView.stopSlide();
                    }
                }
            }


            new ConfigListRequest(getContext()).execute(new RequestManager.RequestListener() {

                @Override
                public void onRequestError(Request request, Bundle bundle, int i, int i1, String s) {
                }

                @Override
                public void onRequestFinished(Request request, Bundle bundle) {
                }
            });
        }
    }

    @Override
    public void onStart() {
        updateSlideView(true, false);
        super.onStart();
    }

    @Override
    public void onStop() {
        updateSlideView(false, false);

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Shared by first show, pull-to-refresh and error retry. Resetting mOffset makes the next
     * load-more start at 0 again, and bumping mRefreshCount marks pages still in flight as stale.
     */
    final void refreshData() {
        mOffset = 0;
        mRefreshCount++;
        new AdAndStarListRequest(positionList).execute(new AdItemCallback());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mRecyclerView = (CommonRecyclerView) findViewById(R.id.liveListView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //上下拉刷新控件
        mLoadMoreRecyclerViewContainer = (LoadMoreRecyclerViewContainer) findViewById(R.id.loadmore_container);
        //初始化加载更多和上拉加载横幅
        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
        // Each pull-up shows the adapter's loading row, then requests the next page from mOffset.
        // The handler reads mLiveHomeAdapter at call time, so it reaches the adapter that
        // AdItemCallback installed after a reload.
        mLoadMoreRecyclerViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // 加载更多
                mLiveHomeAdapter.showLoadMore = true;
                mLiveHomeAdapter.notifyDataSetChanged();
                // Captured per request and compared in both callbacks against the field, which
                // refreshData may have advanced in the meantime.
                final int refreshCount = mRefreshCount;
                new GetAdColumnListRequest(mOffset).execute(new RequestManager.RequestListener() {
                    @Override
                    public void onRequestError(Request request, Bundle bundle, int i, int i2, String s) { // 加载失败
                        if (refreshCount != mRefreshCount) {
                            return;
                        }
                        // On failure the loading row goes away and the container is reset to allow
                        // another pull-up. mOffset stays put, so the retry asks for the same page.
                        mLiveHomeAdapter.showLoadMore = false;
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
                        mLiveHomeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onRequestFinished(Request request, Bundle bundle) { // 加载成功
                        // A page asked for before the latest reload belongs to the old list and
                        // leaves the reloaded list and its container alone.
                        if (refreshCount != mRefreshCount) {
                            return;
                        }
                        // When parsing yields null, the loading row is hidden and the load-more
                        // container is reset so paging can continue.
                        LiveAdItemList liveItems = (LiveAdItemList) JSON.parseObject(bundle.getString("key_bundle_result"), LiveAdItemList.class);
                        //隐藏loading节点
                        mLiveHomeAdapter.showLoadMore = false;
                        if (liveItems != null) {
                            if (liveItems.array != null && !liveItems.array.isEmpty()) {
                                //更新偏移量
                                mOffset += liveItems.array.size();
                                // Each page becomes its own section at the end of the list rather
                                // than merging into an earlier one. An empty array adds nothing
                                // and leaves mOffset unchanged.
                                mDataList.add(LiveHomeItemFactory.create(liveItems, PositionCode.HOME_GIRL_LIVE_MORE, LiveHomeAdapter.ItemViewType.typeLiveAlt - 1));
                            }
                            //标记上拉加载完成
                            mLoadMoreRecyclerViewContainer.loadMoreFinish(true, liveItems.hasNext());
                        } else {
                            mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
                        }
                        mLiveHomeAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
        mLiveHomeAdapter = new LiveHomeAdapter(getContext(), mDataList);
        // Stable ids are what let updateSlideView find the ad toolbar row through
        // findViewHolderForItemId.
        mLiveHomeAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mLiveHomeAdapter);
        mRecyclerView.addOnScrollListener(new ImageScrollListener(ImageLoaderHelper.getImageLoader()));
        mNGStateView = (NGStateView) findViewById(R.id.statefulView);
        // When the state view reports a change into ERROR, it switches back to LOADING and reloads
        // the first page.
        mNGStateView.setOnStateChangeListener(new NGStateView.OnStateChangeListener() {
            @Override
            public void onStateChanged(int fromState, int toState) {
                if (toState == NGStateView.State.ERROR) {   //网络错误
                    mNGStateView.setState(NGStateView.State.LOADING);
                    refreshData();
                }
            }
        });
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, LiveHomeFragment.this.mRecyclerView, header);
            }
        });

    }

    /**
     * Sets the toolbar title, the search and more buttons and their stat tags, and routes the
     * back, search and more actions. The more menu list is filled after the listener is set, and
     * onMoreClick shows the popup only once that list exists.
     */
    private void initHeaderBar() {
        mToolBar = (SubToolBar) findViewById(R.id.toolbar);

        mToolBar.statFrom = STAT_FROM;
        mToolBar.statArea = "sy_dj";
        mToolBar.setTitle(getContext().getResources().getString(R.string.anchors));
        mToolBar.setSearchVisible(true);
        mToolBar.setMoreButtonVisible(true);
        mToolBar.setDownloadVisible(false);
        mToolBar.actionListener = new SubToolBar.OnActionListener() {

            @Override
            public void onBackClick(int id) {
                onBackPressed();
            }

            @Override
            public void onSearchClick(int id) {
                StatTracker.getInstance().addStat("tab_search", "live");
                startFragment(LiveSearchFragment.class);
            }

            @Override
            public void onMoreClick(int id) {
                if (mMoreMenuList != null) {
                    PopupMenuHelper.getInstance().showMoreMenu(mToolBar.getContext(), mToolBar,
                            originFrom(), getMenuInfo(), mMoreMenuList);
                    StatTracker.getInstance().addStat("btn_more", "live");
                }
            }

        };
        // Four fixed entries, in a set order, make up the more menu.
        mMoreMenuList = new ArrayList<MoreMenuItem>();
        mMoreMenuList.add(MoreMenuItems.firstItem());
        mMoreMenuList.add(MoreMenuItems.secondItem());
        mMoreMenuList.add(MoreMenuItems.thirdItem());
        mMoreMenuList.add(MoreMenuItems.fourthItem());
    }

    /**
     * Handles the first-page answer of refreshData. Its bundle carries the ad data under
     * "ad_result" and optional star data under "star_result".
     */
    public class AdItemCallback implements RequestManager.RequestListener {

        @Override
        public void onRequestError(Request request, Bundle bundle, int i, int i1, String s) {
            StatLogger.debug(s);
            // Closes the pull-to-refresh header whether the failure came from a pull or from the
            // first show.
            mPtrFrameLayout.refreshComplete();
            // state to error
            mNGStateView.setState(NGStateView.State.ERROR);
        }

        @Override
        public void onRequestFinished(Request request, Bundle bundle) {
            // A response that arrives after the fragment has left its activity is ignored, so no
            // view is touched then.
            if (!isAdded() || isDetached()) {
                return;
            }
            String result = bundle.getString("ad_result");
            LiveAdItemList ad_result = JSON.parseObject(result, LiveAdItemList.class);
            // state to content
            mNGStateView.setState(NGStateView.State.CONTENT);
            mPtrFrameLayout.refreshComplete();
            if (ad_result != null) {
                if (ad_result.array != null) {
                    mOffset = 0;
                    // The list is rebuilt from scratch in a fixed order: banner, recommended, the
                    // star row if any, then the main live section.
                    mDataList.clear();
                    // banner
                    mDataList.add(LiveHomeItemFactory.create(ad_result, PositionCode.HOME_IMAGE, LiveHomeAdapter.ItemViewType.typeNavigation - 1));
                    // 推荐
                    mDataList.add(LiveHomeItemFactory.create(ad_result, PositionCode.HOME_RECOMEND_LIVE, LiveHomeAdapter.ItemViewType.typeLive - 1));
                    if (!TextUtils.isEmpty(bundle.getString("star_result"))) {
                        LiveStarListResult stars_result = JSON.parseObject(bundle.getString("star_result"),
                                LiveStarListResult.class);
                        stars_result.viewType = LiveHomeAdapter.ItemViewType.typeStar - 1;
                        // The star row is added only when its string is non-empty and its parsed
                        // list has entries, so an empty star answer leaves no blank row.
                        if (stars_result.list != null && stars_result.list.size() > 0) {
                            mDataList.add(stars_result);
                        }
                    }
                    // Reopens paging after a reload, even if the previous session had reached its
                    // last page.
                    mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
                    mDataList.add(LiveHomeItemFactory.create(ad_result, PositionCode.HOME_GIRL_LIVE, LiveHomeAdapter.ItemViewType.typeLiveAlt - 1));
                    // A new adapter replaces the old one over the same mDataList, rather than the
                    // existing adapter only being notified.
                    mLiveHomeAdapter = new LiveHomeAdapter(getContext(), mDataList);
                    mLiveHomeAdapter.setHasStableIds(true);
                    mRecyclerView.setAdapter(mLiveHomeAdapter);
                    mLiveHomeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onNotify(Event event) {
    }

    /**
     * Fragment-level listener: any failure it receives switches the state view to ERROR.
     */
    @Override
    public void onRequestError(Request request, Bundle bundle, int i, int i1, String s) {
        mNGStateView.setState(NGStateView.State.ERROR);
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {

    }

    private void UpdateViewHolderByType(List<? extends DownLoadItemDataWrapper> data, RecyclerView.ViewHolder holder, int position) {
        if (data == null || data.size() <= 0) {
            return;
        }

        if (holder == null) {
            return;
        }

        if (position == (SingleGameViewType.DOWNLOAD_LIST - 1) || position == (SingleGameViewType.DOWNLOAD_GRID - 1) || position == (SingleGameViewType.DOWNLOAD_CARD - 1)) {
            if (holder instanceof SingleGameRefreshHolder) {
                ((SingleGameRefreshHolder) holder).refreshDownloadButtons();
            }

            if (holder instanceof SingleGameActionHolder) {
                ((SingleGameActionHolder) holder).refreshDownloadState();
            }
        }
    }

    public HomePageData getData() {
        return null;
    }

    public void refresh() {
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }
}
