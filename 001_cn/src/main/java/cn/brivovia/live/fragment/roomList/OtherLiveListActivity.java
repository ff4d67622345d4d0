/*
 * Shows the live rooms of one category in a vertical list and opens a room when a row is tapped.
 * The category id and source page come from the launching intent. init wires up the list, the
 * adapter and a drag-to-refresh feature, then loads the first page. A positive drag reloads the
 * first 20 rooms and replaces the list; a negative drag appends the next 10 starting at offset,
 * which both paths update. Errors show a toast, and a failed load with an empty list puts a retry
 * view over the container.
 */
package cn.brivovia.live.fragment.roomList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseActivityWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.business.liveapi.ddl.RoomList;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.common.widget.CommonView;

import com.google.gson.JsonElement;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class OtherLiveListActivity extends BaseActivityWrapper implements DragToRefreshFeature.OnDragToRefreshListener,
        TRecyclerView.OnItemClickListener {

    GameLiveListAdapter mAdapter;
    DragToRefreshFeature feature;
    /**
     * Index of the next room to request: it is set to 20 after a full load and raised by 10 for
     * each non-empty appended page, so it goes 20, then 30, then 40.
     */
    int offset = 0;
    private TRecyclerView mRecyclerView;
    private String categoryId;
    private String fromPage;
    RelativeLayout rlContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_live);
        init();
    }

    public void init() {
        Intent intent = getIntent();
        categoryId = intent.getStringExtra("categoryId");
        fromPage = intent.getStringExtra("fromPage");
        // Records that the category list was opened, with the category id and source page.
        StatsClient.getInstance().logEventFull(false, "btn_catelist", categoryId, fromPage, null, null);
        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (TRecyclerView) findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mRecyclerView.getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new GameLiveListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        // Drag orientation follows the list's orientation; both directions are enabled, one for
        // reload and one for load more.
        feature = new DragToRefreshFeature(mRecyclerView.getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        mRecyclerView.addFeature(feature);
        mRecyclerView.setOnItemClickListener(this);
        feature.setOnDragToRefreshListener(this);
        // Passes false because no drag is in progress, so there is no refresh indicator to close.
        initListData(this, false);

    }

    @Override
    public void onDragPositive() {
        initListData(this, true);
    }

    @Override
    public void onDragNegative() {
        // Requests 10 rooms starting at offset, for example rooms 20 to 29 right after the first
        // load.
        LiveClientApi.getRoomListByCategory(this.getVolleyTag(), categoryId, offset, 10, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {
                RoomList roomList = GeneralUtil.gson.fromJson(data, RoomList.class);
                // offset only advances when rooms came back, so after an empty or null page the
                // next request asks for the same position again.
                if (roomList != null && roomList.getList() != null && roomList.getList().size() > 0) {
                    offset += 10;
                    for (RoomItem item : roomList.getList()) {
                        mAdapter.add(item);
                    }
                }
                // Called on both success and error so the drag indicator always stops.
                feature.onDragRefreshComplete();
            }

            @Override
            public void onError(LiveApiClientException exception) {
                Toast.makeText(OtherLiveListActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                feature.onDragRefreshComplete();
            }
        });
    }

    /**
     * Fetches the first 20 rooms, sets the page title from the category name, and replaces the
     * adapter contents. ifComplete is true only when called from a drag, and tells the callbacks
     * to end the refresh indicator; the first load and the retry view pass false.
     */
    final void initListData(final Context oContext, final boolean ifComplete) {

        LiveClientApi.getRoomListByCategory(this.getVolleyTag(), categoryId, 0, 20, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement data) {

                RoomList roomList = GeneralUtil.gson.fromJson(data, RoomList.class);
                if (roomList != null) {
                    TextView topTitle = (TextView) OtherLiveListActivity.this.findViewById(R.id.text_top_title);
                    topTitle.setText(roomList.getCategoryName());
                    if (roomList.getList() != null && roomList.getList().size() > 0) {
                        // Resets paging so the next load more starts right after these 20 rooms.
                        offset = 20;
                        // Clearing happens only when rooms arrived, so an empty reload keeps the
                        // old rows and adds the empty message.
                        mAdapter.clear();
                        for (RoomItem item : roomList.getList()) {
                            mAdapter.add(item);
                        }
                    } else {
                        // An empty category shows the empty-live message in the container.
                        UiHelper.showEmptyView(oContext, rlContainer, getString(R.string.text_empty_live));
                    }

                }
                if (ifComplete) {
                    feature.onDragRefreshComplete();
                }

            }

            @Override
            public void onError(LiveApiClientException exception) {
                // The toast appears only for drag reloads; a failed first load reports through the
                // retry view below.
                if (ifComplete) {
                    feature.onDragRefreshComplete();
                    Toast.makeText(OtherLiveListActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // The retry view is added only when nothing is shown yet, so a failed refresh
                // keeps the existing rows.
                if (mAdapter.getItemCount() == 0) {
                    final CommonView commonView = new CommonView(oContext);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);

                    CommonView.Config config = new CommonView.Config();
                    commonView.config(CommonView.Config.create()
                            .setSwitchView(0)
                            .setRetryClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The retry view removes itself before reloading, so a second
                                    // failure adds one new view in its place.
                                    rlContainer.removeView(commonView);
                                    initListData(oContext, false);
                                }
                            }).build());
                    rlContainer.addView(commonView, params);

                }


            }
        });


    }

    @Override
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
        //进入直播页
        String roomId = String.valueOf(mAdapter.getItem(position).getRoomId());
        // Builds the room link from the tapped item's room id and hands it to the application's
        // sendMessage.
        MyApplication.getInstance().sendMessage("brightcast://room?roomId=" + roomId + "&intentPath=0");

    }

}
