/*
 * Builds the home screen: a vertical list whose header holds a banner carousel and a horizontal
 * game strip, with rows driven by ad positions and room lists. On view creation two background
 * tasks read cached ad items and games from the local database and show them. When the ad cache
 * read finishes, whether or not it found data, the ad positions are requested from the server. A
 * successful ad response replaces the banner and list rows and then starts three more requests:
 * games, on-air rooms and hot rooms. Pull-to-refresh and a resume more than 15 minutes after the
 * last successful ad load run the same chain again, with refreshTimeMillis as the shared
 * timestamp.
 */
package cn.brivovia.live.fragment.home;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.brivovia.live.R;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.ddl.AdItemList;
import cn.brivovia.live.business.liveapi.ddl.GameItemList;
import cn.brivovia.live.business.liveapi.ddl.RoomList;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.widget.GridSpacingItemDecoration;
import cn.brivovia.live.config.AdPosition;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.db.CacheCommonDaoUtil;
import cn.brivovia.live.fragment.home.banner.FrescoBanner;
import cn.brivovia.live.fragment.home.hotcate.HotcateAdapter;
import cn.brivovia.live.fragment.home.hotgame.HotgameAdapter;
import cn.brivovia.live.fragment.home.utils.AdUtil;
import cn.brivovia.live.fragment.main.MainActivity;

import com.google.gson.JsonElement;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeFragment extends BaseFragmentWrapper {

    private View mRootView;

    HotcateAdapter mHotcateAdapter;
    HotgameAdapter mHotgameAdapter;
    TRecyclerView recyclerView;

    DragToRefreshFeature mDragToRefreshFeature;
    private View mBanner;

    RelativeLayout rlContainer;

    /**
     * 15 * 60 * 1000 = 900000 ms.
     */
    private final long INTERVALTIME = 15 * 60 * 1000;//15分钟刷新间隔
    /**
     * Stays 0 until the first ad response that has data, so onResume never refreshes before one
     * successful load.
     */
    long refreshTimeMillis = 0l;
    /**
     * The five ad positions sent with every ad request; banner, all-live and elite data are read
     * back from the response, and on-air is added as a row when rooms arrive.
     */
    List<Integer> positionList = Arrays.asList(AdPosition.POSITION_BANNER, AdPosition.POSITION_ALLLIVELIST, AdPosition.POSITION_ELITELIST, AdPosition.POSITION_MYCNTSUBSCRIBE, AdPosition.POSITION_ONAIRLIST);

    public HomeFragment() {
    }

    @Override
    public Class getHostActivity() {
        return MainActivity.class;
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    private FrescoBanner banner;

    /**
     * 初始化
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.home_fragment, container, false);
        rlContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_container);
        recyclerView = (TRecyclerView) mRootView.findViewById(R.id.list);
        // Header view inflated with no parent; it is attached in initCatelist and holds both the
        // banner and the hot game list.
        mBanner = View.inflate(mRootView.getContext(), R.layout.home_banner, null);
        // Both adapters must exist before the init calls below, which attach them and start tasks
        // that fill them.
        mHotcateAdapter = new HotcateAdapter();
        mHotgameAdapter = new HotgameAdapter();

        initHotGame();
        initCatelist();
        return mRootView;
    }


    //广告位回调
    public class AdItemCallback implements ResponseCallback {

        @Override
        public void onSuccess(JsonElement element) {
            AdItemList data = GeneralUtil.gson.fromJson(element, AdItemList.class);
            if (data != null && data.array != null) {
                // Records the load time that onResume compares against INTERVALTIME.
                refreshTimeMillis = System.currentTimeMillis();
                // Clearing first keeps repeated refreshes from stacking duplicate position rows on
                // top of the cached ones.
                mHotcateAdapter.clear();
                initBanner(AdUtil.getAdItemArray(data, AdPosition.POSITION_BANNER));
                mHotcateAdapter.setAdItemList(data);
                mHotcateAdapter.add(AdPosition.POSITION_ALLLIVELIST);
                mHotcateAdapter.add(AdPosition.POSITION_ELITELIST);
                mHotcateAdapter.notifyDataSetChanged();
                //获取游戏列表
                LiveClientApi.getGameList(getVolleyTag(), 0, 8, new GameItemCallback());
                //热门直播列表
                LiveClientApi.getOnAirRoomList(getVolleyTag(), 0, 4, new RoomOnAirCallback());
                //热门录播列表
                LiveClientApi.getLatestHotRoomList(getVolleyTag(), 0, 1, 15, new RoomHotCallback());

            }
            // Shown again in every success case because onError may have hidden it and put up the
            // error view.
            recyclerView.setVisibility(View.VISIBLE);
            mDragToRefreshFeature.onDragRefreshComplete();
        }

        @Override
        public void onError(LiveApiClientException e) {
            Logger2.log(e);
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            mDragToRefreshFeature.onDragRefreshComplete();
            // The error view with retry appears only when the adapter holds nothing, for example
            // no cache and a first request that failed; otherwise cached rows stay and only the
            // toast is shown.
            if (mHotcateAdapter.getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                UiHelper.showErrorView(recyclerView.getContext(), rlContainer, null, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry sends the same ad request with a new callback, restarting the
                        // whole chain on success.
                        LiveClientApi.getAdItemLists(getVolleyTag(), positionList, new AdItemCallback());
                    }
                });
            }
        }
    }


    /**
     * 直播列表回调
     */
    public class RoomOnAirCallback implements ResponseCallback {

        @Override
        public void onSuccess(JsonElement element) {
            RoomList data = GeneralUtil.gson.fromJson(element, RoomList.class);
            // Requires at least two rooms; a list with one room adds no on-air row.
            if (data != null && data.getList() != null && data.getList().size() > 1) {
                mHotcateAdapter.add(AdPosition.POSITION_ONAIRLIST);
                mHotcateAdapter.setOnAirRoomList(data);
                mHotcateAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(LiveApiClientException e) {
            Logger2.log(e);
        }
    }

    public class RoomHotCallback implements ResponseCallback {

        @Override
        public void onSuccess(JsonElement element) {
            RoomList data = GeneralUtil.gson.fromJson(element, RoomList.class);
            // Only stores the hot rooms on the adapter; no position row is added for them here.
            if (data != null && data.getList() != null) {
                mHotcateAdapter.setHotRoomList(data);
                mHotcateAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(LiveApiClientException e) {
            Logger2.log(e);
        }
    }


    //适配数据，初始化
    public class GameItemCallback implements ResponseCallback {


        @Override
        public void onSuccess(JsonElement element) {
            GameItemList data = GeneralUtil.gson.fromJson(element, GameItemList.class);
            if (data != null && data.list != null) {
                // Clear then addAll replaces any games loaded from the cache.
                mHotgameAdapter.clear();
                mHotgameAdapter.addAll(data.list);
                mHotgameAdapter.notifyDataSetChanged();
            }
            // The refresh indicator is also ended here, since this response arrives after the ad
            // callback's.
            mDragToRefreshFeature.onDragRefreshComplete();
        }

        @Override
        public void onError(LiveApiClientException e) {
            Logger2.log(e);
            mDragToRefreshFeature.onDragRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: last load at T, resume at T plus 16 minutes gives 960000 > 900000, so the ad
        // chain is requested again; at T plus 10 minutes nothing happens.
        if (refreshTimeMillis != 0 && System.currentTimeMillis() - refreshTimeMillis > INTERVALTIME) {
            LiveClientApi.getAdItemLists(getVolleyTag(), positionList, new AdItemCallback());
        }
    }

    //填充Banner
    final void initBanner(final AdItemList.AdItemArray array) {
        // No banner data leaves the current banner unchanged.
        if (array == null) return;
        List<String> textList = new ArrayList<>();
        List<String> urlList = new ArrayList<>();
        // Text and URL lists are filled together so index i refers to the same ad in both.
        for (AdItemList.AdItem item : array.list) {
            urlList.add(item.imgUrl);
            textList.add(item.title);
        }
        banner = (FrescoBanner) mBanner.findViewById(R.id.banner);
        banner.setTextList(textList);
        banner.setImageUrls(urlList);
        banner.setOnPageClickListener(new FrescoBanner.OnPageClickListener() {
            @Override
            public void onPageClick(int position) {
                // The clicked page index points back into the same array.list that built the URL
                // list, so the link matches the image shown.
                String adUrl = array.list.get(position).url;
                MyApplication.getInstance().sendMessage(adUrl);
            }
        });
        // Called after texts, images and the click listener are set.
        banner.apply();
    }


    //初始化游戏
    private void initHotGame() {
        TRecyclerView hotgame = (TRecyclerView) mBanner.findViewById(R.id.hotgame);
        hotgame.setAdapter(mHotgameAdapter);
        hotgame.setLayoutManager(new LinearLayoutManager(mBanner.getContext(), LinearLayoutManager.HORIZONTAL, false));

        // The item spacing is three times the divider dimension.
        int step = (int) getResources().getDimensionPixelSize(R.dimen.divider);
        hotgame.addItemDecoration(new GridSpacingItemDecoration(mHotgameAdapter, step * 3, true));
        // Drag on the game strip is enabled only in the negative direction, and both handlers
        // complete at once, so dragging loads nothing.
        final DragToRefreshFeature hotgameDragToRefreshFeature = new DragToRefreshFeature(hotgame.getContext(), hotgame.getOrientation());
        hotgameDragToRefreshFeature.enableNegativeDrag(true);
        hotgame.addFeature(hotgameDragToRefreshFeature);
        hotgameDragToRefreshFeature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                hotgameDragToRefreshFeature.onDragRefreshComplete();
            }

            @Override
            public void onDragNegative() {
                hotgameDragToRefreshFeature.onDragRefreshComplete();
            }

        });

    }


    //初始化分类
    private void initCatelist() {
        recyclerView.setAdapter(mHotcateAdapter);
        // A span count of 1 gives a single-column vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Positive drag reloads the ad chain; completion is signalled later by AdItemCallback or
        // GameItemCallback.
        mDragToRefreshFeature = new DragToRefreshFeature(recyclerView.getContext(), recyclerView.getOrientation());
        mDragToRefreshFeature.enablePositiveDrag(true);
        recyclerView.addFeature(mDragToRefreshFeature);
        mDragToRefreshFeature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                LiveClientApi.getAdItemLists(getVolleyTag(), positionList, new AdItemCallback());
            }

            @Override
            public void onDragNegative() {
                // Negative drag has no action and is ended straight away.
                mDragToRefreshFeature.onDragRefreshComplete();
            }
        });

        //从本地数据库中加载首页banner位置和直播间广告位置的缓存数据
        new CacheLoadAsyncTask(getActivity()).execute("");
        //从本地数据库中加载游戏列表缓存数据
        new GameCacheLoadAsyncTask(getActivity()).execute("");

        //添加头部
        recyclerView.addHeaderView(mBanner);
    }

    /**
     * Reads cached ad items off the main thread, shows them, then starts the network ad request.
     */
    class CacheLoadAsyncTask extends AsyncTask<String, Integer, AdItemList> {

        private Context context;

        public CacheLoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected AdItemList doInBackground(String... params) {
            // Runs on a background thread; may return null when nothing is cached.
            return CacheCommonDaoUtil.selectCacheAditem(context);
        }

        @Override
        protected void onPostExecute(AdItemList adItemList) {
            // Same row setup as AdItemCallback but without clearing the adapter or recording a
            // refresh time, so onResume will not fire for cached data alone.
            if (adItemList != null && adItemList.array != null) {
                initBanner(AdUtil.getAdItemArray(adItemList, AdPosition.POSITION_BANNER));
                mHotcateAdapter.setAdItemList(adItemList);
                mHotcateAdapter.add(AdPosition.POSITION_ALLLIVELIST);
                mHotcateAdapter.add(AdPosition.POSITION_ELITELIST);
                mHotcateAdapter.notifyDataSetChanged();
            }

            //请求广告位
            LiveClientApi.getAdItemLists(getVolleyTag(), positionList, new AdItemCallback());
        }
    }

    /**
     * Reads the cached game list in the background and shows it in the game strip.
     */
    class GameCacheLoadAsyncTask extends AsyncTask<String, Integer, GameItemList> {

        private Context context;

        public GameCacheLoadAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected GameItemList doInBackground(String... params) {
            return CacheCommonDaoUtil.selectCacheGame(context);
        }

        @Override
        protected void onPostExecute(GameItemList gameItemList) {
            if (gameItemList != null && gameItemList.list != null) {
                // Appends without clearing the adapter first, unlike GameItemCallback.
                mHotgameAdapter.addAll(gameItemList.list);
                mHotgameAdapter.notifyDataSetChanged();
            }
        }
    }

}
