/*
 * Builds a page with a toolbar, a state view and a one-column list of banner rows, once per root
 * view, then loads it through refreshData. Subclasses supply the request task built from
 * getRequestBundle's keys, plus the title and two model flags. The result string is parsed into
 * BannerViewData rows that replace the model's list. The state view then moves from loading to
 * content, empty or error. The retry button and any later reload both go through refreshData.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.viewholder.ItemViewHolderBean;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.task.ApiRequestTask;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.holder.BannerViewHolder;
import cn.brivovia.live.listener.BannerItemListener;
import cn.brivovia.live.model.BannerListModel;
import cn.brivovia.live.model.pojo.BannerViewData;

import java.util.List;

/**
 * A live page listing rooms two to a row (BannerViewHolder): the subclass gives the request, its
 * data, the title and the empty-list tip, and is told which room was pressed.
 */
public abstract class BannerListBaseFragment extends LiveBaseFragment implements BannerItemListener {

    protected SubToolBar mToolBar;
    protected RecyclerView mRecyclerView;
    /**
     * Holds the rows the adapter shows; each successful load replaces its whole list.
     */
    protected BannerListModel mModel;

    protected abstract ApiRequestTask getRequestTask(Bundle bundle);

    protected abstract int getEmptyTipsResId();

    protected abstract int getTitleResId();

    public String getTitleString() {
        return getString(getTitleResId());
    }

    /** the first page of rooms; subclasses add their own keys */
    protected Bundle getRequestBundle() {
        // The first page is offset 0 with 20 rooms. An override can call this method and add its
        // own keys to the returned bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("offset", 0);
        bundle.putInt("size", 20);
        return bundle;
    }

    protected boolean isShowViewTime() {
        return false;
    }

    protected boolean isNeedTopSpace() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView is kept when the fragment's view is torn down, so the widgets, the model and
        // the first load are built only on the first call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_banner_list, container, false);
            mToolBar = (SubToolBar) findViewById(R.id.toolbar);
            mToolBar.setTitle(getTitleString());
            mToolBar.actionListener = new SubToolBar.OnActionListener() {
                @Override
                public void onBackClick(int id) {
                    onBackPressed();
                }
            };
            mNGStateView = (NGStateView) findViewById(R.id.statefulView);
            mNGStateView.setOnRetryListener(new NGStateView.OnRetryListener() {
                @Override
                public void onRetry() {
                    refreshData();
                }
            });
            mModel = new BannerListModel();
            // Both flags are copied onto the model before the adapter is created, so the first
            // bind already sees them.
            mModel.showViewTime = isShowViewTime();
            mModel.showFirstMargin = isNeedTopSpace();
            // View type 0 maps every row to BannerViewHolder, with this fragment as the row's
            // BannerItemListener.
            mModel.addItemViewHolderBean(0, new ItemViewHolderBean<BannerViewData>(R.layout.live_banner_list_item, BannerViewHolder.class, this));
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mRecyclerView.setAdapter(new RecyclerViewAdapter(getContext(), mModel));
            refreshData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** loads the list again from its first room */
    protected void refreshData() {
        mNGStateView.setState(NGStateView.State.LOADING);
        ApiRequestTask task = getRequestTask(getRequestBundle());
        // When the subclass gives no task, nothing is sent and the state view stays in LOADING.
        if (task == null) {
            return;
        }
        task.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // The reply can arrive after the fragment is detached; in that case its views and
                // model are left alone.
                if (!isAdded()) {
                    return;
                }
                List<BannerViewData> rows = BannerViewData.parse(resultData.getString("key_bundle_result"));
                mModel.setDataList(rows);
                // A reply with no rows shows the empty state instead of a blank list.
                if (rows.isEmpty()) {
                    mNGStateView.setState(NGStateView.State.EMPTY);
                } else {
                    mNGStateView.setState(NGStateView.State.CONTENT);
                }
            }

            @Override
            public void onRequestError(Request request, Bundle errorData, int errCode, int msgCode, String errMsg) {
                if (isAdded()) {
                    mNGStateView.setState(NGStateView.State.ERROR);
                }
            }
        });
    }
}
