/*
 * Shows the live rooms of one game, whose id comes from the "gameId" argument. Its first view
 * creation starts two independent requests, one for the room list and one for game info. The
 * room-list callback fills mDataList and the banner and icon URLs in the shared mGameLiveTopData,
 * then installs a fresh adapter. The game-info callback parses a Game into that same top data and
 * installs a scroll listener that fades the toolbar background in as the banner scrolls away. Both
 * requests reset through refreshData, which is also what the state view's retry button runs.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brivovia.gamemanager.game.base.pojo.Game;
import cn.brivovia.gamemanager.home.main.home.listener.ImageScrollListener;
import cn.brivovia.gamemanager.home.main.home.view.CommonRecyclerView;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.HomePageData;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.library.imageloader.ImageLoaderHelper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.GameLiveAdapter;
import cn.brivovia.live.model.pojo.GameLiveAbstractData;
import cn.brivovia.live.model.pojo.GameLiveList;
import cn.brivovia.live.model.pojo.GameLiveTopData;
import cn.brivovia.live.model.request.GetGameInfoRequest;
import cn.brivovia.live.model.request.GetRoomListByGameRequest;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class GameLiveListFragment extends LiveBaseFragment {

    private int mGameId;
    /**
     * mDy accumulates vertical scroll in pixels since the fade listener was added; mBannerHeight
     * is the divisor that turns it into a fade progress.
     */
    int mDy, mBannerHeight;

    /**
     * Kept so the game-info callback can remove the previous fade listener before adding a new
     * one, leaving at most one attached after each refresh.
     */
    private RecyclerView.OnScrollListener mHeaderScrollListener;

    CommonRecyclerView mRecyclerView;
    private SubToolBar mToolBar;

    /**
     * The same list instance is passed to every adapter created here, and it is cleared and
     * refilled in place.
     */
    private List<GameLiveAbstractData> mDataList = new ArrayList<>();
    GameLiveAdapter mGameLiveAdapter;

    /**
     * Header data shared by both request callbacks and the adapter: the list reply sets the image
     * URLs and the game-info reply sets the game.
     */
    GameLiveTopData mGameLiveTopData = new GameLiveTopData();

    //请求游戏信息数据请求成功
    boolean mGameDataLoaded;
    //请求直播信息数据请求成功
    private boolean mLiveDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once; later calls reuse mRootView, so the requests are not repeated when the
        // view is recreated.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_game_live_list, container, false);
            mGameId = getBundleArguments().getInt("gameId");
            // initView must run before refreshData, because refreshData uses mNGStateView and the
            // adapter that initView creates.
            initView();
            initHeaderBar();

            refreshData();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    public void refresh() {

    }

    public HomePageData getData() {
        return null;
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
    }

    @Override
    public void onNotify(Event event) {

    }

    public Class getHostActivity() {
        return null;
    }


    /**
     * Progress 0 makes the toolbar shadow and background transparent, and 1 makes them fully
     * opaque.
     */
    final void setHeaderBarAlpha(float progress) {
        com.nineoldandroids.view.ViewHelper.setAlpha(mToolBar.shadowView, progress);
        com.nineoldandroids.view.ViewHelper.setAlpha(mToolBar.backgroundView, progress);
    }

    /**
     * Clears both load flags, shows the loading state and fires both requests without waiting for
     * either, so their callbacks can arrive in any order.
     */
    final void refreshData() {
        mGameDataLoaded = false;
        mLiveDataLoaded = false;

        mNGStateView.setState(NGStateView.State.LOADING);
        new GetRoomListByGameRequest(mGameId)
                .execute(new LiveListCallback());

        GetGameInfoRequest getGameInfoRequest = new GetGameInfoRequest(mGameId);
        // ---------   请求游戏信息    ----------
        getGameInfoRequest.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (!isAdded() || isDetached()) {
                    return;
                }

                // Marked loaded even when the reply text is empty, because the request itself
                // finished.
                mGameDataLoaded = true;

                String data = resultData.getString("key_bundle_result");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = ScreenUtil.toJSONObject(data);
                    // Only a non-empty JSON object replaces the game and enables the header fade.
                    if (jsonObject.length() > 0) {
                        mGameLiveTopData.game = Game.parse(jsonObject);
                        mGameLiveAdapter.notifyDataSetChanged();
                        //----rcv监听器
                        mRecyclerView.removeOnScrollListener(mHeaderScrollListener);
                        mRecyclerView.addOnScrollListener(mHeaderScrollListener = new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                mDy += dy;
                                // For example, a 300 px banner scrolled 150 px gives progress 0.5,
                                // so alpha is 0.5. At 300 px or more, progress clamps to 1 and
                                // alpha to 1.
                                float alphaProgress = Math.min(1, mDy * 1f / mBannerHeight);
                                //随着列表底部滑动深度设置上方标题barbg透明度
                                setHeaderBarAlpha(alphaProgress);
                            }
                        });
                        // The toolbar starts transparent so the banner shows through until the
                        // user scrolls.
                        setHeaderBarAlpha(0);
                    }
                }


                // Attaches whichever adapter is current, even if parsing was skipped, so the list
                // appears without game info.
                mRecyclerView.setAdapter(mGameLiveAdapter);
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int errorCode, int recommendStatus, String message) {
                // A failed game-info request still shows the list with whatever room data has
                // arrived.
                mRecyclerView.setAdapter(mGameLiveAdapter);
                mGameLiveAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Switches to content only after both requests have reported success.
     */
    public void checkAndSetNGStateViewContentState() {
        if (mGameDataLoaded && mLiveDataLoaded) {
            mNGStateView.setState(NGStateView.State.CONTENT);
        }
    }

    public void setNGStateViewErrorState() {
        mNGStateView.setState(NGStateView.State.ERROR);
    }

    private void initView() {
        mRecyclerView = (CommonRecyclerView) findViewById(R.id.recycle_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        mGameLiveAdapter = new GameLiveAdapter(mRecyclerView.getContext(), mDataList, mGameLiveTopData);
        // Stable ids let RecyclerView keep item views across notifyDataSetChanged.
        mGameLiveAdapter.setHasStableIds(true);

        //加载Grid滑动图片优化
        mRecyclerView.addOnScrollListener(new ImageScrollListener(ImageLoaderHelper.getImageLoader()));

        mNGStateView = (NGStateView) findViewById(R.id.sv);
        //出错后点击重试
        mNGStateView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns both requests and shows the loading state again.
                refreshData();
            }
        });

        //列表头部 游戏图片区高度
        mBannerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.live_game_list_img_banner);
    }

    private void initHeaderBar() {
        mToolBar = (SubToolBar) findViewById(R.id.header_bar);

        mToolBar.setTitle(getContext().getResources().getString(R.string.working_on_live));
        mToolBar.setDownloadVisible(true);
        mToolBar.setDownloadVisible(false);
        mToolBar.setMoreButtonVisible(false);
        // Only the back action does anything; the other toolbar callbacks are left empty.
        mToolBar.actionListener = new SubToolBar.OnActionListener() {
            @Override
            public void onBackClick(int id) {
                onBackPressed();
            }

            @Override
            public void onTitleClick(int id) {

            }

            @Override
            public void onSearchClick(int id) {

            }

            @Override
            public void onDownloadClick(int id) {

            }

            @Override
            public void onMoreClick(int id) {

            }
        };
    }

    /**
     * Handles the room-list reply by filling the shared list and header URLs and then replacing
     * the adapter.
     */
    public class LiveListCallback implements RequestManager.RequestListener {
        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            if (!isAdded() || isDetached()) {
                return;
            }

            GameLiveList gameLiveList = JSON.parseObject(resultData.getString("key_bundle_result"), GameLiveList.class);
            // Shows content as soon as the list reply arrives, without waiting for the game-info
            // flag.
            mLiveDataLoaded = true;
            mNGStateView.setState(NGStateView.State.CONTENT);

            // A reply with no list keeps the previous rows and title.
            if (null != gameLiveList && null != gameLiveList.list) {
                mToolBar.setTitle(gameLiveList.gameName);
                mGameLiveTopData.gameBannerUrl = gameLiveList.gameBannerUrl;
                mGameLiveTopData.gameIconUrl = gameLiveList.gameIconUrl;

                mDataList.clear();
                mDataList.addAll(gameLiveList.list);
                //----adapter重新填充数据 刷新recyclerview
                mGameLiveAdapter = new GameLiveAdapter(mRecyclerView.getContext(), mDataList, mGameLiveTopData);
                mGameLiveAdapter.setHasStableIds(true);
                mRecyclerView.setAdapter(mGameLiveAdapter);
                mGameLiveAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onRequestError(Request request, Bundle resultData, int errorCode, int recommendStatus, String message) {
            StatLogger.debug(message);

            // Any list request error switches to the error view, whose retry calls refreshData.
            setNGStateViewErrorState();
        }
    }
}
