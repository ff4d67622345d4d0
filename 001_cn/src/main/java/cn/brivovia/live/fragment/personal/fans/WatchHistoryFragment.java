/*
 * Shows the viewing history tied to the value DeviceInfo.getChannel returns, as a two-column grid
 * of room cards fetched ten at a time. onViewCreated stores that value in uuid and sets up the
 * header, grid, spacing decoration, drag-to-refresh and item clicks, then loads page one.
 * getFirstPageData replaces the list and onDragNegative appends to it, and both go through the
 * shared offset field. Tapping a card passes a room link built from its room id to
 * MyApplication.sendMessage.
 */
package cn.brivovia.live.fragment.personal.fans;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.WatchHistoryList;
import cn.brivovia.live.business.liveapi.ddl.WatchHistoryList.WatchHistoryItem;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.fragment.personal.PersonalActivity;

import com.google.gson.JsonElement;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature.OnDragToRefreshListener;
import com.taobao.uikit.feature.view.TRecyclerView;
import com.taobao.uikit.feature.view.TRecyclerView.OnItemClickListener;

public class WatchHistoryFragment extends BaseFragmentWrapper implements OnDragToRefreshListener, OnItemClickListener {

    private TRecyclerView mRecyclerView;
    WatchHistoryAdapter mAdapter;
    private TextView mTvHeaderBarTitle;

    /**
     * Each request started from a drag must end with onDragRefreshComplete so the drag indicator
     * is released.
     */
    DragToRefreshFeature feature;

    @Override
    public Class getHostActivity() {
        return PersonalActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_watch_history, null, false);
    }
    RelativeLayout rlContainer;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // uuid is read before the base class's onViewCreated runs and is the only key sent with
        // history requests.
        uuid = DeviceInfo.getChannel(MyApplication.getInstance());
        super.onViewCreated(view, savedInstanceState);

        ImageView ivTopLeft = (ImageView) view.findViewById(R.id.btn_back);
        ivTopLeft.setVisibility(View.VISIBLE);
        ivTopLeft.setOnClickListener(this);
        TextView tvTitle = (TextView) view.findViewById(R.id.text_top_title);
        tvTitle.setText((String) getResources().getText(R.string.watch_history));

        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        // header end

        mRecyclerView = (TRecyclerView) view.findViewById(R.id.watch_history_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);

        // Two spans give the two-column grid that WatchHistoryAdapter sizes its images for.
        GridLayoutManager layoutManager = new GridLayoutManager(mRecyclerView.getContext(), 2, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WatchHistoryAdapter(mRecyclerView.getContext());
        mRecyclerView.setAdapter(mAdapter);
        // Adds the side and top spacing between cards, computed by GridInsetDecoration.
        mRecyclerView.addItemDecoration(new GridInsetDecoration(mRecyclerView.getContext()));

        feature = new DragToRefreshFeature(mRecyclerView.getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        mRecyclerView.addFeature(feature);
        feature.setOnDragToRefreshListener(this);
        mRecyclerView.setOnItemClickListener(this);

        // The initial load passes false, so it ends no drag.
        this.getFirstPageData(getActivity(), false);
    }

    @Override
    public void onDragPositive() {
        this.getFirstPageData(getActivity(), true);
    }


    @Override
    public void onDragNegative() {
        String token = getVolleyTag();
        // Requests ten items from offset; success always ends the drag, and an empty page leaves
        // offset as it is, so the same position is asked for next time.
        LiveClientApi.getViewHistoryList(token, uuid, offset, 10, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                WatchHistoryList szbInfo = GeneralUtil.gson.fromJson(data, WatchHistoryList.class);
                if (szbInfo != null && szbInfo.getList() != null && szbInfo.getList().size() > 0) {
                    for (WatchHistoryItem item : szbInfo.getList()) {
                        mAdapter.add(item);
                    }
                    // Advances by the page size rather than the items received, so a page of 3
                    // still moves offset from 10 to 20.
                    offset += 10;
                }
                feature.onDragRefreshComplete();
            }

            @Override
            public void onError(LiveApiClientException error) {
                // Errors only end the drag; the list is left untouched and no message is shown.
                feature.onDragRefreshComplete();
            }
        });
    }

    /**
     * Next position to request; reset to 0 by an empty first page and set to 10 by a non-empty
     * one.
     */
    int offset = 0;
    private String uuid;
    /**
     * ifComplete is true only when called from a drag, and it decides whether the drag indicator
     * is ended.
     */
    final void getFirstPageData(final Context context, final boolean ifComplete) {
        final String token = getVolleyTag();
        LiveClientApi.getViewHistoryList(token, uuid, 0, 10, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                WatchHistoryList szbInfo = GeneralUtil.gson.fromJson(data, WatchHistoryList.class);
                // An empty reply clears any listed items, resets the offset and shows the empty
                // view.
                if (szbInfo == null || szbInfo.getList() == null || szbInfo.getList().size() <= 0) {
                    mAdapter.clear();
                    offset = 0;
                    UiHelper.showEmptyView(context, rlContainer,getString(R.string.no_watch_history_data));
                } else {
                    // Clearing first makes a reload replace the grid, and offset 10 matches the
                    // single page now listed.
                    mAdapter.clear();
                    offset = 10;
                    for (WatchHistoryItem item : szbInfo.getList()) {
                        mAdapter.add(item);
                    }
                }

                if (ifComplete) {
                    feature.onDragRefreshComplete();
                }
            }

            @Override
            public void onError(LiveApiClientException error) {
                if(ifComplete) {
                    feature.onDragRefreshComplete();
                }
                // The error view with its retry appears only when the grid is empty; the retry
                // reloads page one without a drag.
                if(mAdapter.getItemCount() == 0){
                    UiHelper.showErrorView(context, rlContainer,null,null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFirstPageData(context, false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
        // position comes straight from the click and indexes the adapter; the room id becomes a
        // string and is placed in the link with intentPath=0.
        WatchHistoryItem item = mAdapter.getItem(position);
        String zhiBoItemId = String.valueOf(item.getRoomId());
        String url = "brightcast://room?roomId=" + zhiBoItemId + "&intentPath=0";
        MyApplication.getInstance().sendMessage(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Gives each card horizontal insets that depend on its column, and a top inset on every row
     * except the first; it relies on the two-span layout and on each item taking one span.
     */
    class GridInsetDecoration extends RecyclerView.ItemDecoration {
        private int insetHorizontal;
        private int insetMargin;

        public GridInsetDecoration(Context context) {
            super();
            this.insetHorizontal = context.getResources().getDimensionPixelSize(R.dimen.categroy_divider);
            // getDimensionPixelOffset truncates to whole pixels, while getDimensionPixelSize above
            // rounds.
            this.insetMargin = context.getResources().getDimensionPixelOffset(R.dimen.live_spac);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int parentIndex = params.getViewPosition();
            // -1 is RecyclerView.NO_POSITION; a view without an adapter position gets no insets.
            if (parentIndex == -1) {
                outRect.set(0, 0, 0, 0);
                return;
            }

            int index = params.getSpanIndex();
            // Left column: a full divider on the outer left edge and live_spac toward the other
            // column; the right column mirrors this.
            if (index == 0) {
                outRect.left = insetHorizontal;
                outRect.right = insetMargin;
            } else if (index == 1) {
                outRect.left = insetMargin;
                outRect.right = insetHorizontal;
            }

            // Span index equals position only for positions 0 and 1, which form the first row;
            // position 2 has span index 0 and so gets the top inset.
            if (index == parentIndex) {
                outRect.top = 0;
            } else {
                outRect.top = insetHorizontal;
            }
        } // end getItemOffsets
    } // end class GridInsetDecoration
}
