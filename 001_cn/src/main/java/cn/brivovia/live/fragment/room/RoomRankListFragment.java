/*
 * Shows a ranked list of rooms related to a given room id, loaded through
 * LiveClientApi.getRelevantRoomList into a RoomRankAdapter. onViewCreated wires the list, adapter
 * and drag-to-refresh feature, then loads a first page of 20. Pulling down reloads that first
 * page, and pulling up appends pages of 10 starting from the running offset. Both load paths share
 * the offset field, and each drag callback must tell the feature that the refresh is complete.
 * Tapping an item forwards that room's id to the application as a room message.
 */
package cn.brivovia.live.fragment.room;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.business.liveapi.ddl.RoomList;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;

import com.google.gson.JsonElement;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 房间排行榜
 */
public class RoomRankListFragment extends BaseFragmentWrapper implements DragToRefreshFeature.OnDragToRefreshListener, TRecyclerView.OnItemClickListener {

    private TRecyclerView mRecyclerView;
    RoomRankAdapter mAdapter;
    DragToRefreshFeature feature;
    RelativeLayout rootView;
    /**
     * Stays null when newInstance gets a null id, and is passed unchanged to the adapter and to
     * every list request.
     */
    private Integer roomId;
    /**
     * Index of the next item to request when paging up. It is set to 20 after a non-empty
     * first-page load and grows by 10 for each non-empty extra page, so after the first load and
     * one extra page it is 30.
     */
    int offset = 0;

    public static RoomRankListFragment newInstance(String roomId) {
        RoomRankListFragment fragment = new RoomRankListFragment();
        if (roomId != null) {
            // A non-numeric string makes Integer.valueOf throw NumberFormatException here.
            fragment.roomId = Integer.valueOf(roomId);
        }
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and cast to RelativeLayout, because the empty and error views
        // are placed into this root.
        rootView = (RelativeLayout) inflater.inflate(R.layout.live_room_rank_fragment, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = (TRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);

        LinearLayoutManager manager = new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);
        mAdapter = new RoomRankAdapter(getActivity(), roomId);
        mRecyclerView.setAdapter(mAdapter);

        // Both drag directions are enabled: a positive drag reloads the first page and a negative
        // drag fetches the next page.
        feature = new DragToRefreshFeature(mRecyclerView.getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        mRecyclerView.addFeature(feature);
        mRecyclerView.setOnItemClickListener(this);
        feature.setOnDragToRefreshListener(this);
        // The first load is not a drag, so an empty result shows the empty view instead of ending
        // a refresh animation.
        initListData(getActivity(), false);

    }

    @Override
    public Class getHostActivity() {
        return RoomActivity.class;
    }

    @Override
    public void onDragPositive() {
        initListData(getActivity(), true);
    }

    @Override
    public void onDragNegative() {
        // Requests 10 items from the current offset. On an empty or unparsable page the offset is
        // left as it is, so the next pull asks for the same range again.
        LiveClientApi.getRelevantRoomList(getVolleyTag(), roomId, offset, 10, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                RoomList list = GeneralUtil.gson.fromJson(jsonElement, RoomList.class);
                if (list != null && list.getList() != null && list.getList().size() > 0) {
                    offset = offset + 10;
                    for (RoomItem item : list.getList()) {
                        mAdapter.add(item);
                    }

                }
                // Completion is signalled in both callbacks so that the drag indicator stops
                // whatever the reply.
                feature.onDragRefreshComplete();
            }

            @Override
            public void onError(LiveApiClientException e) {
                feature.onDragRefreshComplete();
            }
        });
    }

    final void initListData(final Context context, final boolean pull) {
        LiveClientApi.getRelevantRoomList(getVolleyTag(), roomId, 0, 20, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                // Only a drag started a refresh animation, so only that path ends one.
                if (pull) {
                    feature.onDragRefreshComplete();
                }
                RoomList list = GeneralUtil.gson.fromJson(jsonElement, RoomList.class);
                if (list != null && list.getList() != null && list.getList().size() > 0) {
                    offset = 20;
                    // Clearing happens only after a non-empty reply, so an empty reload keeps the
                    // rows already shown.
                    mAdapter.clear();
                    for (RoomItem item : list.getList()) {
                        mAdapter.add(item);
                    }
                } else {
                    // An empty reply from a pull leaves the list as it is and shows no empty view.
                    if (!pull) {
                        UiHelper.showEmptyView(context, rootView, getString(R.string.text_empty_live));
                    }
                }
            }

            @Override
            public void onError(LiveApiClientException e) {
                if (pull) {
                    feature.onDragRefreshComplete();
                }
                // The error view is shown only when nothing is listed, and its retry runs a fresh
                // non-drag load.
                if (mAdapter.getItemCount() == 0) {
                    UiHelper.showErrorView(context, rootView, null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initListData(context, false);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
        // Converts the item's room id to text to build the room message sent through the
        // application.
        String roomId = String.valueOf(mAdapter.getItem(position).getRoomId());
        MyApplication.getInstance().sendMessage("brightcast://room?roomId=" + roomId);
    }
}
