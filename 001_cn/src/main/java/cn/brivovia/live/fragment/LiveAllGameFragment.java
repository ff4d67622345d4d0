/*
 * Shows a three-column grid of game categories that is loaded page by page. refreshData asks for
 * offset 0 and replaces the model's list. The load-more handler asks from the current list size
 * and appends. Both decide whether more pages remain by comparing the list size with result.total.
 * The adapter is built over the same mModel that both requests write to. Tapping a category parses
 * its url and passes its categoryId or gameId to RoomListHelper.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.BundleUtil;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.GameCategoryHolder;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.GameCategoryModel;
import cn.brivovia.live.model.pojo.GameCategoryResult;
import cn.brivovia.live.model.request.GetCategoryListRequest;
import cn.brivovia.live.util.RoomListHelper;
import cn.brivovia.live.view.widget.GridSpacingItemDecoration;

import com.alibaba.fastjson.JSON;

import in.srain.cube.views.ptr.loadmore.LoadMoreRecyclerViewContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;

import org.json.JSONObject;

import java.util.List;

public class LiveAllGameFragment extends LiveBaseFragment {

    private RecyclerView mRecyclerView;

    NGStateView mNGStateView;

    LoadMoreRecyclerViewContainer mLoadMoreRecyclerViewContainer;

    GameCategoryModel mModel = new GameCategoryModel();

    private SubToolBar mToolBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first request run only while mRootView is unset, so a later call with a
        // view already built skips inflation, initView and refreshData.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_game_category, container, false);
            // initView must run before refreshData, because refreshData at once uses mNGStateView
            // and mLoadMoreRecyclerViewContainer, which initView assigns.
            initView();
            refreshData();
            initHeaderBar();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        this.mNGStateView = (NGStateView) findViewById(R.id.view_state_ng);
        this.mNGStateView.setOnRetryListener(new NGStateView.OnRetryListener() {

            public void onRetry() {
                refreshData();
            }

        });
        mLoadMoreRecyclerViewContainer = (LoadMoreRecyclerViewContainer) mRootView.findViewById(R.id.loadMoreRecyclerViewContainer);
        // Starts out with loading finished and more data allowed, so the first scroll to the end
        // can trigger onLoadMore.
        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
        mLoadMoreRecyclerViewContainer.setLoadMoreHandler(new LoadMoreHandler() {

            @Override
            public void onLoadMore(LoadMoreContainer loadMoreSource) {
                // The next page starts where the loaded data ends; for example, with 30 categories
                // held, the request is made with offset 30.
                int dataSize = mModel.getDataList().size();
                int offset = dataSize;
                GetCategoryListRequest request = new GetCategoryListRequest(offset);
                request.execute(new RequestManager.RequestListener() {

                    @Override
                    public void onRequestFinished(Request request, Bundle resultData) {
                        // Results that arrive after the fragment is no longer added are dropped,
                        // so the model and views are not touched for a page that is gone.
                        if (!isAdded() || isDetached()) {
                            return;
                        }
                        // The raw JSON sits under "key_bundle_result" and fastjson maps it onto
                        // GameCategoryResult, whose list and total drive the rest of this
                        // callback.
                        String string = resultData.getString("key_bundle_result");
                        GameCategoryResult result = JSON.parseObject(string, GameCategoryResult.class);
                        mModel.categoryResult = result;
                        List<GameCategoryResult.GameCategory> categories = result.list;
                        // Appends the page to what is already held, then notifies the model's
                        // observers so the grid picks up the new rows.
                        mModel.getDataList().addAll(categories);
                        mModel.notifyObservers();
                        // More pages remain while fewer items are held than the server total; for
                        // example, 60 of 75 leaves hasMore true, and 75 of 75 ends paging.
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, mModel.getDataList().size() < result.total);
                    }

                    @Override
                    public void onRequestError(Request request, Bundle resultData, int errorCode, int what, String msg) {
                        // On failure, loading is marked finished but hasMore stays true, so
                        // scrolling to the end again retries the same offset.
                        mLoadMoreRecyclerViewContainer.loadMoreFinish(false, true);
                    }
                });
            }

        });
        mRecyclerView = (RecyclerView) findViewById(R.id.live_recycle_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The gap between cells comes from the margin_v_middle dimension resource.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(mRecyclerView.getResources().getDimensionPixelSize(R.dimen.margin_v_middle), (byte) 0));
        // Registers view type 0 with its layout and GameCategoryHolder; the listener receives the
        // tapped item's data.
        mModel.addItemViewHolderBean(0, new ItemViewHolderBean(R.layout.live_game_category_list_item, GameCategoryHolder.class, new BannerItemListener() {
            @Override
            public void onPressItem(Object data) {
                // The cast assumes that every item passed here is a GameCategory, as the model's
                // list holds only those.
                GameCategoryResult.GameCategory gameCategory = (GameCategoryResult.GameCategory) data;
                JSONObject bundleExtraObject = new JSONObject();
                ScreenUtil.put(bundleExtraObject, "title", gameCategory.categoryName);
                BundleUtil.buildBundle(null, bundleExtraObject, gameCategory.url, null);
                // The category url is parsed into JSON extras, and its pageType picks which id is
                // read; any other pageType makes the tap do nothing.
                JSONObject extra = BundleUtil.parseUrl(gameCategory.url, false);
                String pageType = ScreenUtil.getString(extra, "pageType");
                if ("live_category_roomlist_page".equals(pageType)) {
                    String categoryId = ScreenUtil.getString(extra, "categoryId");
                    RoomListHelper.onRoomListSelected(categoryId);
                }else if ("live_game_roomlist_page".equals(pageType)) {
                    String gameId = ScreenUtil.getString(extra, "gameId");
                    RoomListHelper.onRoomListSelected(gameId);
                }
            }
        }));
        mRecyclerView.setAdapter(new RecyclerViewAdapter(getContext(), mModel));
        // A plain empty View serves as the load-more footer.
        View footView = new View(getContext());
        mLoadMoreRecyclerViewContainer.setLoadMoreView(footView);
        // Registers the state view with the base fragment and shows content until refreshData
        // switches it to loading.
        setStateView(this.mNGStateView);
        this.mNGStateView.setState(NGStateView.State.CONTENT);
    }

    private void initHeaderBar() {
        this.mToolBar = (SubToolBar) this.findViewById(R.id.toolBar);
        this.mToolBar.setTitle(this.getContext().getResources().getString(R.string.live_all_channels));
        this.mToolBar.setDownloadVisible(true);
        this.mToolBar.setDownloadVisible(false);
        this.mToolBar.setMoreButtonVisible(false);
        this.mToolBar.actionListener = new SubToolBar.OnActionListener() {
            @Override
            public void onBackClick(int id) {
                // Only the back button pops the back stack; other taps are ignored.
                getFragmentManager().popBackStack();
            }
        };
    }

    /**
     * Also called by the state view's retry listener, so it resets to the first page each time
     * rather than resuming from the last offset.
     */
    final void refreshData() {
        mNGStateView.setState(NGStateView.State.LOADING);
        GetCategoryListRequest request = new GetCategoryListRequest(0);
        request.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                mNGStateView.setState(NGStateView.State.CONTENT);
                String string = resultData.getString("key_bundle_result");
                GameCategoryResult result = JSON.parseObject(string, GameCategoryResult.class);
                mModel.categoryResult = result;
                // Replaces the whole list with the first page, unlike onLoadMore, which appends.
                mModel.setDataList(mModel.categoryResult.list);
                // Uses the same rule as load-more: paging stays enabled only while the held count
                // is below result.total.
                mLoadMoreRecyclerViewContainer.loadMoreFinish(false, mModel.getDataList().size() < result.total);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int what, String msg) {
                // The error state is what shows the retry action wired in initView.
                mNGStateView.setState(NGStateView.State.ERROR);
            }
        });
    }
}
