/*
 * Shows the rooms that are currently live in a two-column grid. When the view is created, a
 * background task reads cached rooms into the adapter and then requests the first page from the
 * network; that page replaces the adapter's contents once it arrives. Pulling down reloads the
 * first page, and pulling up appends the next page at the current offset. onResume reloads the
 * first page only once a successful load is more than fifteen minutes old. Tapping a room sends an
 * in-app link carrying its room id to the application. Every path shares the adapter, offset and
 * refreshTimeMillis.
 */
package cn.brivovia.live.fragment.onair;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.brivovia.live.db.CacheCommonDaoUtil;
import cn.brivovia.live.fragment.main.MainActivity;

import com.google.gson.JsonElement;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class OnAirFragment extends BaseFragmentWrapper implements DragToRefreshFeature.OnDragToRefreshListener, TRecyclerView.OnItemClickListener {
    /**
     * Equals 900,000 ms.
     */
    private final long INTERVALTIME = 15*60*1000;//轮询的时间间隔
    private TRecyclerView mRecyclerView;
    RelativeLayout rlContainer;
    private TextView textTitle;
    OnAirAdapter adapter;
    DragToRefreshFeature feature;
    int pageSize = 16;
    /**
     * Start index of the next page to append. A first-page load sets it to 16, so the next pull-up
     * fetches items 16 to 31 and moves it to 32.
     */
    int offset = 0;
    /**
     * Time of the last successful first-page load. While it is still 0, onResume does not reload,
     * because the cache task already starts the first request.
     */
    long refreshTimeMillis =  0;

    @Override
    public Class getHostActivity() {
        return MainActivity.class;
    }

    public static OnAirFragment newInstance() {
        return new OnAirFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipping the 0 case stops a resume that comes before any successful load from sending a
        // second request.
        if (refreshTimeMillis != 0){
            if(System.currentTimeMillis() - refreshTimeMillis > INTERVALTIME){
                getFirstPageData(getActivity(), false);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.activity_category_live, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);
        textTitle = (TextView) view.findViewById(R.id.text_top_title);
        textTitle.setText(getString(R.string.title_live));
        mRecyclerView = (TRecyclerView) view.findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(null);
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(mRecyclerView.getContext(), 2, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Adds side and top gaps between cells, sized from the same divider dimension the adapter
        // uses for card width.
        mRecyclerView.addItemDecoration(new GridInsetDecoration(mRecyclerView.getContext()));
        adapter = new OnAirAdapter(mRecyclerView.getContext());
        mRecyclerView.setAdapter(adapter);
        // The feature handles both drag directions. Pulling at the start calls onDragPositive and
        // pulling at the end calls onDragNegative.
        feature = new DragToRefreshFeature(mRecyclerView.getContext(), mRecyclerView.getOrientation());
        /**
         * 对于DragToRefreshFeature来说支持enablePositive/NegativeDrag(boolean)的方式来
         * 设置是否打开前置或者是后置拖动刷新
         */
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        mRecyclerView.addFeature(feature);
        feature.setOnDragToRefreshListener(this);

        //为您的TRecyclerView添加item点击事件
        mRecyclerView.setOnItemClickListener(this);
        //这里加载缓存数据，然后联网请求最新的
        new CacheLoadAsyncTask(getActivity()).execute("");
    }

    @Override
    public void onDragPositive() {
        // Passes true so the pull-down indicator is closed when the request ends.
        getFirstPageData(getActivity(), true);
    }

    @Override
    public void onDragNegative() {
        // Asks for pageSize rooms starting at offset.
        LiveClientApi.getOnAirRoomList(getVolleyTag(), offset, pageSize, new ResponseCallback(){

            @Override
            public void onSuccess(JsonElement result) {
                RoomList data = GeneralUtil.gson.fromJson(result, RoomList.class);
                // Offset moves forward only when a non-empty page arrives. An empty or failed
                // request leaves it unchanged, so the next pull-up asks for the same range again.
                if(data != null && data.getList() != null && data.getList().size() > 0){
                    offset += pageSize;
                    for(RoomItem item : data.getList()){
                        adapter.add(item);
                    }
                }
                // Called on every outcome, so the pull-up indicator always closes.
                feature.onDragRefreshComplete();
            }

            @Override
            public void onError(LiveApiClientException error) {
                feature.onDragRefreshComplete();
            }
        });
    }

    @Override
    public void onItemClick(TRecyclerView parent, final View view, int position, long id) {
        // Position indexes the adapter directly; the room opens through an in-app brightcast link
        // sent to the application.
        String roomId = String.valueOf(adapter.getItem(position).getRoomId());
        /**
         * 站内跳转至直播
         */
        String brivoviaURL = "brightcast://room?roomId=" + roomId + "&fromPage=live";
        MyApplication.getInstance().sendMessage(brivoviaURL);
    }

    static class GridInsetDecoration extends RecyclerView.ItemDecoration {

        private int insetHorizontal;
        private int insetMargin;

        public GridInsetDecoration(Context context) {
            this.insetHorizontal = context.getResources().getDimensionPixelSize(R.dimen.categroy_divider);
            this.insetMargin = context.getResources().getDimensionPixelOffset(R.dimen.live_spac);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // NO_POSITION can occur for a view that is being removed, and it gets no inset.
            int itemPosition = layoutParams.getViewPosition();
            if (itemPosition == RecyclerView.NO_POSITION) {
                outRect.set(0, 0, 0, 0);
            } else {
                int spanIndex = layoutParams.getSpanIndex();
                // Outer edges get the divider width and the inner edges get the live_spac margin.
                // Only span indexes 0 and 1 occur in the two-column grid.
                if (spanIndex == 0) {
                    outRect.left = insetHorizontal;
                    outRect.right = insetMargin;
                } else if (spanIndex == 1) {
                    outRect.left = insetMargin;
                    outRect.right = insetHorizontal;
                }
                // The span index equals the position only for positions 0 and 1, so only the first
                // row has no top gap. For example, position 3 in span 1 gets the divider on top.
                outRect.top = spanIndex == itemPosition ? 0 : insetHorizontal;
            }
        }
    }

    /**
     * Replaces the adapter contents with the first page. ifComplete is true only for a pull-down,
     * which is the only caller whose refresh indicator must be closed.
     */
    final void getFirstPageData(final Context context, final boolean ifComplete) {
        LiveClientApi.getOnAirRoomList(getVolleyTag(), 0, pageSize, new ResponseCallback() {
            @Override
            public void onSuccess(JsonElement result) {
                RoomList data = GeneralUtil.gson.fromJson(result, RoomList.class);
                // A null result keeps the current items, such as the cached ones. A non-null but
                // empty list clears the adapter, so the empty view appears below.
                if(data != null && data.getList() != null){
                    refreshTimeMillis = System.currentTimeMillis();
                    offset = pageSize;
                    adapter.clear();
                    for(RoomItem item : data.getList()){
                        adapter.add(item);
                    }
                }
                // The retry button reloads with false because no drag is in progress.
                if (adapter.getItemCount() == 0) {

                    UiHelper.showErrorView(context, rlContainer, null, getString(R.string.text_empty_live), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFirstPageData(context, false);
                        }
                    });
                }
                if(ifComplete) {
                    feature.onDragRefreshComplete();
                }
            }

            @Override
            public void onError(LiveApiClientException error) {
                if(ifComplete) {
                    feature.onDragRefreshComplete();
                }

                // The error view appears only when there is nothing to show. A failed reload over
                // existing items leaves them on screen without a message.
                if (adapter.getItemCount() == 0) {
                    UiHelper.showErrorView(context, rlContainer, null, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getFirstPageData(context, false);
                        }
                    });
                }
            }
        });
    }
    /**
     * 查询在直播的房间
     */
    class CacheLoadAsyncTask extends AsyncTask<String, Integer, List<RoomItem>> {
        private Context context;
        public CacheLoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<RoomItem> doInBackground(String... uri) {
            // Runs off the main thread and reads rooms saved earlier.
            return CacheCommonDaoUtil.selectCacheRoomList(context);
        }
        @Override
        protected void onPostExecute(List<RoomItem> result) {
            // Runs on the main thread. It appends the cached rooms so the grid is filled before
            // the network reply, and the reply then clears them.
            if(result.size() > 0) {
                for(RoomItem item : result){
                    adapter.add(item);
                }
            }
            // 联网请求最新的
            getFirstPageData(context, false);
        }
    }
}
