/*
 * Shows two pages of rooms related to the current room in a ViewPager. Page 0 lists related rooms
 * and page 1 lists rooms from the same guild, each filled by its own request type. Every per-page
 * object (view, model, state view, pull-to-refresh layout, offset and page size) sits in a
 * two-slot array indexed by page number, and that index passes from createChildView through
 * requestListData into requestFinished. A RadioGroup header and the pager are kept in step in both
 * directions, with a bypass flag that stops their listeners from triggering each other. Tapping a
 * room item records a statistics event with its room id.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.tracker.StatTracker;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.ViewArrayPagerAdapter;
import cn.brivovia.live.adapter.holder.BannerViewHolder;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.BannerListModel;
import cn.brivovia.live.model.pojo.BannerViewData;
import cn.brivovia.live.model.pojo.BannerViewDataItem;
import cn.brivovia.live.model.request.RelevantRoomListRequest;
import cn.brivovia.live.model.request.RoomListByGuildRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;

import java.util.List;

/**
 * 相关直播
 */
public class RoomRelatedFragment extends LiveBaseFragment implements ViewPager.OnPageChangeListener, BannerItemListener {

    /**
     * Page indexes, which also choose the request that requestListData sends.
     */
    private final int LIVE_ROOM_RELATED_COMMON = 0;
    private final int LIVE_ROOM_RELATED_GUILD = 1;

    ViewPager mViewPager;
    /**
     * Each array has one slot per page, indexed by the same page number.
     */
    private View[] mViews = new View[2];
    private BannerListModel[] mModel = new BannerListModel[2];
    NGStateView[] mNGStateView = new NGStateView[2];
    PtrFrameLayout[] mPtrFrameLayout = new PtrFrameLayout[2];

    private RadioGroup mHeaderRadioGroup;

    /**
     * Offset for the next load-more request on each page. A refresh sets it to 20, and each
     * appended page raises it by 20.
     */
    private Integer[] mOffset = new Integer[] { 0, 0 };
    /**
     * Page size that requestMoreData uses for each page.
     */
    private Integer[] mSize = new Integer[] { 20, 20 };

    private String mRoomId;

    /**
     * Set when a header tab is tapped and cleared when the pager reports the newly selected page.
     */
    boolean mIsClickedHeaderTab = false;
    /**
     * True while onPageSelected checks a radio button, so the checked-change listener ignores that
     * change made in code.
     */
    boolean mHeaderRadioGroupListenerBypass = false;

    /**
     * Set this before onCreateView, because creating each page view sends its request with mRoomId
     * straight away.
     */
    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public RoomRelatedFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The hierarchy is built only once; if the view is created again, the existing mRootView
        // is returned.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_room_related_fragment, null, false);

            // Both pages are built, and each starts its first load, before the pager gets its
            // adapter.
            mViews[0] = createChildView(container, 0);
            mViews[1] = createChildView(container, 1);

            mViewPager = ((ViewPager) mRootView.findViewById(R.id.viewp_cate_list));
            mViewPager.setAdapter(new ViewArrayPagerAdapter(mViews));
            mViewPager.addOnPageChangeListener(this);

            mHeaderRadioGroup = (RadioGroup) mRootView.findViewById(R.id.cate_list_type);
            // The radio button is checked before the listener is attached, so this initial
            // selection does not move the pager.
            mHeaderRadioGroup.check(R.id.rb_cate_top);
            mHeaderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int id) {
                    // Skips changes made by onPageSelected. Without this check, syncing the header
                    // from the pager would call setCurrentItem again.
                    if (mHeaderRadioGroupListenerBypass) return;
                    mIsClickedHeaderTab = true;
                    switch (id) {
                        case R.id.rb_cate_top: {
                            mViewPager.setCurrentItem(0);
                            break;
                        }
                        case R.id.rb_cate_guild: {
                            mViewPager.setCurrentItem(1);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });

        }

        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds one page: a state view, a load-more container, a RecyclerView with its own
     * BannerListModel, and a pull-to-refresh layout. It then sends the page's first request.
     */
    private View createChildView(final ViewGroup container, final int position) {
        View listview = LayoutInflater.from(getContext()).inflate(R.layout.live_list_view_related_layout, container, false);

        mNGStateView[position] = (NGStateView) listview.findViewById(R.id.ng_state_view);
        mNGStateView[position].setState(NGStateView.State.LOADING);
        mNGStateView[position].getLoadingView().setBackgroundResource(R.color.color_f3f3f5);
        mNGStateView[position].setOnRetryListener(new NGStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                mNGStateView[position].setState(NGStateView.State.LOADING);
                // A retry starts again from the first page of results.
                mOffset[position] = 0;
                refreshData(position);
            }
        });

        LoadMoreRecyclerViewContainer loadMoreViewContainer = (LoadMoreRecyclerViewContainer) listview.findViewById(R.id.load_more_container_view);
        // The load-more handler is empty, so reaching the end of the list sends no request.
        loadMoreViewContainer.loadMoreFinish(false, false);
        loadMoreViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
            }
        });

        final RecyclerView listContent = ((RecyclerView) listview.findViewById(R.id.recycler_view));
        listContent.setLayoutManager(new LinearLayoutManager(getContext()));
        mModel[position] = new BannerListModel();
        mModel[position].addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.live_banner_view_grid_item, BannerViewHolder.class, this));
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter(getContext(), mModel[position]);
        listContent.setAdapter(recyclerViewAdapter);

        mPtrFrameLayout[position] = (PtrFrameLayout) listview.findViewById(R.id.ptr_frame_layout);
        mPtrFrameLayout[position].setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listContent, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData(position);
            }
        });

        refreshData(position);
        return listview;
    }

    /**
     * Asks for the next page at the stored offset and page size. requestFinished then appends the
     * result and advances the offset.
     */
    private void requestMoreData(int position) {
        requestListData(mOffset[position], mSize[position], true, position);
    }


    /**
     * Always asks for the first 20 entries as a replacement, whatever mSize holds.
     */
    final void refreshData(int position) {
        requestListData(0, 20, false, position);
    }

    /**
     * The loadMore flag decides whether requestFinished appends or replaces. The position picks
     * both the request type and the slots that are updated.
     */
    private void requestListData(int offset, int limit, final boolean loadMore, final int position) {
        if (position == LIVE_ROOM_RELATED_COMMON) {
            new RelevantRoomListRequest(mRoomId, offset, limit).execute(new RequestManager.RequestListener() {
                @Override
                public void onRequestError(Request request, Bundle resultData, int actCode, int errCode, String errMsg) {
                    // The error screen only replaces an empty list; rooms already on screen stay
                    // visible.
                    if (mModel[position].getCount() == 0) {
                        mNGStateView[position].setState(NGStateView.State.ERROR);
                    }
                    // Ends pull-to-refresh on both pages, not only this one.
                    checkPtrRefreshComplete();
                }

                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    requestFinished(resultData, position, loadMore);
                }
            });
        } else {
            new RoomListByGuildRequest(mRoomId, offset, limit).execute(new RequestManager.RequestListener() {
                @Override
                public void onRequestError(Request request, Bundle resultData, int actCode, int errCode, String errMsg) {
                    if (mModel[position].getCount() == 0) {
                        mNGStateView[position].setState(NGStateView.State.ERROR);
                    }
                    checkPtrRefreshComplete();
                }

                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    requestFinished(resultData, position, loadMore);
                }
            });

        }

    }

    public void checkPtrRefreshComplete() {
        for (PtrFrameLayout layout : mPtrFrameLayout) {
            if (layout != null) {
                layout.refreshComplete();
            }
        }
    }

    final void requestFinished(Bundle resultData, int position, boolean loadMore) {
        // Responses that arrive after the fragment has left its activity are dropped.
        if (isAdded() && !isDetached())  {
            mNGStateView[position].setState(NGStateView.State.CONTENT);
            String response = resultData.getString("key_bundle_result");
            if (!TextUtils.isEmpty(response)) {
                List<BannerViewData> list = BannerViewData.parse(response);
                if (list != null && list.size() > 0) {
                    // Offsets advance in steps of 20. A refresh sets the offset to 20. The next
                    // load-more asks for offset 20 with limit 20 and then raises the offset to 40.
                    if (loadMore) {
                        mModel[position].addDataList(list);
                        mOffset[position] += 20;
                    } else {
                        mModel[position].setDataList(list);
                        mOffset[position] = 20;
                    }
                } else {
                    // An empty result, on refresh and on load-more alike, reuses the error view as
                    // an empty state with text for this page.
                    mNGStateView[position].setState(NGStateView.State.ERROR);
                    mNGStateView[position].getErrorView().setBackgroundResource(R.color.color_f3f3f5);
                    String emptyText = null;
                    if (position == LIVE_ROOM_RELATED_COMMON) {
                        emptyText = getContext().getResources().getString(R.string.no_related_room_data);
                    } else {
                        emptyText = getContext().getResources().getString(R.string.no_related_guild_data);
                    }
                        mNGStateView[position].setErrorText(emptyText);
                }
            }
            // Stops only this page's refresh indicator.
            mPtrFrameLayout[position].refreshComplete();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        // Raised around the check calls so that the radio listener does not send the pager back to
        // a page.
        mHeaderRadioGroupListenerBypass = true;
        switch (index) {
            case LIVE_ROOM_RELATED_COMMON: {
                mHeaderRadioGroup.check(R.id.rb_cate_top);
                if (mIsClickedHeaderTab) {
                    mIsClickedHeaderTab = false;
                }
                break;
            }
            case LIVE_ROOM_RELATED_GUILD: {
                mHeaderRadioGroup.check(R.id.rb_cate_guild);
                if (mIsClickedHeaderTab) {
                    mIsClickedHeaderTab = false;
                }
                break;
            }
            default: {
                break;
            }
        }
        mHeaderRadioGroupListenerBypass = false;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPressItem(Object object) {
        if (object instanceof BannerViewDataItem) {
            // Appending an empty string turns the room id into the text the tracker takes.
            String roomId = ((BannerViewDataItem) object).roomId + "";
            StatTracker.getInstance().addStat("btn_livedetail", "liveroom", "", roomId);
        }
    }
}
