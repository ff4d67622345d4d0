/*
 * Lists live rooms for one game, with a top title showing the game's name and a header showing its
 * icon, a blurred copy of the icon, and online and live counts. init reads gameId and fromPage
 * from the launching intent, logs an event, and builds the list, adapter and drag-to-refresh
 * feature with the header attached. It then loads a first page of 20 through
 * LiveClientApi.getRoomListByGame. Pulling down reloads that page and the header, and pulling up
 * appends pages of 10 from the shared offset and refreshes the counts. Tapping a row sends its
 * room to the application.
 */
package cn.brivovia.live.fragment.roomList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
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
import cn.brivovia.live.business.liveapi.ddl.GameRoomList;
import cn.brivovia.live.business.liveapi.ddl.RoomItem;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.stats.StatsClient;
import cn.brivovia.live.common.util.BitmapUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.CommonView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonElement;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 游戏分类房间列表界面
 */
public class GameLiveListActivity extends BaseActivityWrapper implements DragToRefreshFeature.OnDragToRefreshListener, TRecyclerView.OnItemClickListener {

    private TRecyclerView mRecyclerView;
    GameLiveListAdapter mAdapter;
    DragToRefreshFeature feature;
    private View categoryHeaderView;
    RelativeLayout rlContainer;
    TextView textTitle;
    TextView textGuestNumber;
    TextView textLiveNumber;
    SimpleDraweeView draweeView;
    SimpleDraweeView draweeViewOfBlur;

    /**
     * Read from the intent only for the stats event logged in init.
     */
    private String fromPage;
    private String gameId;
    /**
     * Next index to request when paging up. It is set to 20 after a non-empty first page and grows
     * by 10 for each non-empty extra page.
     */
    int offset = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_live);
        // init must run after setContentView because it looks up views from that layout.
        init();
    }

    public void init() {
        Intent intent = getIntent();
        gameId = intent.getStringExtra("gameId");
        fromPage = intent.getStringExtra("fromPage");
        // Logs the screen opening with the game id and source page before any data loads.
        StatsClient.getInstance().logEventFull(false, "btn_gamelist", gameId, fromPage, null, null);

        rlContainer = (RelativeLayout) findViewById(R.id.rl_container);

        textTitle = (TextView) findViewById(R.id.text_top_title);
        ImageView backView = (ImageView) findViewById(R.id.btn_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mRecyclerView = (TRecyclerView) findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);

        LinearLayoutManager manager = new LinearLayoutManager(mRecyclerView.getContext(), LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(manager);
        mAdapter = new GameLiveListAdapter(this);
        mRecyclerView.setAdapter(mAdapter);

        feature = new DragToRefreshFeature(mRecyclerView.getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        mRecyclerView.addFeature(feature);

        //HeaderView设置
        categoryHeaderView = View.inflate(this, R.layout.category_headerview, null);
        textGuestNumber = (TextView) categoryHeaderView.findViewById(R.id.text_guest_number);
        textLiveNumber = (TextView) categoryHeaderView.findViewById(R.id.text_live_number);
        draweeView = (SimpleDraweeView) categoryHeaderView.findViewById(R.id.img_game_logo);
        draweeViewOfBlur = (SimpleDraweeView) categoryHeaderView.findViewById(R.id.img_blur_game_logo);
        feature.setHeadView(categoryHeaderView);

        mRecyclerView.setOnItemClickListener(this);
        feature.setOnDragToRefreshListener(this);
        // The initial load is not a drag, so no refresh animation is ended and an error shows no
        // toast.
        initListData(this, false);
    }


    @Override
    public void onDragPositive() {
        initListData(this, true);
    }

    @Override

    public void onDragNegative() {
        // Requests 10 rooms from the offset. For example, after a first load the offset is 20, so
        // this asks for rooms 20 to 29, and a non-empty reply moves the offset to 30.
        LiveClientApi.getRoomListByGame(getVolleyTag(), gameId, offset, 10, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                GameRoomList list = GeneralUtil.gson.fromJson(jsonElement, GameRoomList.class);

                if (list != null) {
                    if (list.getList() != null && list.getList().size() > 0) {
                        offset = offset + 10;
                        for (RoomItem item : list.getList()) {
                            mAdapter.add(item);
                        }

                    }

                    // The counts are refreshed from every non-null page, even a page that holds no
                    // rooms.
                    textGuestNumber.setText(getString(R.string.text_categroy_header_guest, list.getOnlineTotalCount()));
                    textLiveNumber.setText(getString(R.string.text_categroy_header_live, list.getTotal()));
                    mAdapter.notifyDataSetChanged();
                }

                feature.onDragRefreshComplete();
            }

            @Override
            public void onError(LiveApiClientException e) {
                // Paging errors always show a toast, whereas the first-page load shows one only
                // when it was started by a drag.
                Toast.makeText(GameLiveListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                feature.onDragRefreshComplete();
            }
        });
    }

    final void initListData(final Context context, final boolean isDrag) {
        LiveClientApi.getRoomListByGame(getVolleyTag(), gameId, 0, 20, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement jsonElement) {
                if (isDrag) {
                    feature.onDragRefreshComplete();
                }

                //填入游戏头部
                GameRoomList list = GeneralUtil.gson.fromJson(jsonElement, GameRoomList.class);

                if (list != null) {
                    // The title and counts come from the same reply as the first page of rooms.
                    textTitle.setText(list.getGameName());
                    textGuestNumber.setText(getString(R.string.text_categroy_header_guest, list.getOnlineTotalCount()));
                    textLiveNumber.setText(getString(R.string.text_categroy_header_live, list.getTotal()));

                    // A blank or missing icon URL skips both the plain and the blurred image, so
                    // any previous images stay in place.
                    if (TextUtil.isNotBlank(list.getGameIconUrl())) {
                        Uri logoUri = Uri.parse(list.getGameIconUrl());
                        draweeView.setImageURI(logoUri);

                        // Fresco hands process a copy of the decoded bitmap to change in place.
                        // Here that copy is passed to BitmapUtil.blur, so only the second view
                        // shows the altered image and the plain view keeps its own request.
                        BasePostprocessor postprocessor = new BasePostprocessor() {

                            @Override
                            public String getName() {
                                return "";
                            }

                            @Override
                            public void process(Bitmap bitmap) {
                                BitmapUtil.blur(bitmap, 20, true);
                            }
                        };
                        ImageRequest imageRequest = ImageRequestBuilder
                                .newBuilderWithSource(logoUri)
                                .setPostprocessor(postprocessor)
                                .build();

                        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setOldController(draweeViewOfBlur.getController())
                                .build();
                        draweeViewOfBlur.setController(controller);

                    }


                    mAdapter.notifyDataSetChanged();
                }


                // Rows are replaced only when the reply has rooms; otherwise the current rows
                // stay.
                if (list != null && list.getList() != null && list.getList().size() > 0) {
                    offset = 20;
                    mAdapter.clear();
                    for (RoomItem item : list.getList()) {
                        mAdapter.add(item);
                    }
                }
                // Unlike the fragment's list, the empty view is also shown after pulls, whenever
                // no rows remain after the reply.
                if (mAdapter.getItemCount() == 0) {
                    UiHelper.showEmptyView(context, rlContainer, getString(R.string.text_empty_live));
                }
            }

            @Override
            public void onError(LiveApiClientException e) {
                if (isDrag) {
                    feature.onDragRefreshComplete();
                    Toast.makeText(GameLiveListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // With no rows to show, a full-size CommonView carrying a retry listener is added
                // over the container.
                if (mAdapter.getItemCount() == 0) {
                    final CommonView view = new CommonView(context);
                    RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    CommonView.Config config = new CommonView.Config();
                    config = CommonView.Config.create().
                            setSwitchView(0)
                            .setRetryClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Removes this retry view before reloading, so a
                                            // second failure leaves only one such view.
                                            rlContainer.removeView(view);
                                            initListData(context, false);
                                        }
                                    }).build();
                    view.config(config);
                    rlContainer.addView(view, rlParams);
                }
            }
        });
    }

    @Override
    public void onItemClick(TRecyclerView parent, View view, int position, long id) {
        // The tapped row's room id is sent as a message with an added intentPath parameter set to
        // 0.
        String roomId = String.valueOf(mAdapter.getItem(position).getRoomId());
        MyApplication.getInstance().sendMessage("brightcast://room?roomId=" + roomId + "&intentPath=0");
    }
}
