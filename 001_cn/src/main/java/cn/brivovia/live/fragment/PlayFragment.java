/*
 * Runs the live-room video screen. It requests room and stream details, passes the chosen stream
 * URL to the player view, and lays out the overlay bars, which differ between portrait and
 * landscape. The player view is built only after the player library finishes loading, and most
 * entry points check that flag first. Server notifications reach onNotify and go to handlers that
 * update the online count, danmaku layer, chat list or announcement; background work posts back
 * through mHandler. Playback, stalls, failures and timings are sent as stat events built from
 * shared fields such as cdnIp, currentTemplateName and videoSourceUrl.
 */
package cn.brivovia.live.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.account.AccountHelper;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.NetworkTipDialog;
import cn.brivovia.gamemanager.startup.init.loader.UserInfoLoader;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.genericframework.basic.EventObserver;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.library.component.browser.apollo.ApolloLoader;
import cn.brivovia.library.imageloader.ImageLoadEvents;
import cn.brivovia.library.imageloader.ImageLoaderHelper;
import cn.brivovia.library.network.NetworkState;
import cn.brivovia.library.network.NetworkStateManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.log.model.StatEvent;
import cn.brivovia.library.thread.TaskExecutor;
import cn.brivovia.library.thread.task.base.PriorityTask;
import cn.brivovia.library.thread.task.base.TaskType;
import cn.brivovia.library.uilib.generic.GenericDialog;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.LiveHelper;
import cn.brivovia.live.R;
import cn.brivovia.live.business.danmu.DanmuMessageBody;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.common.dao.GiftConfigDaoUtil;
import cn.brivovia.live.common.util.DisplayUtil;
import cn.brivovia.live.common.util.EmojiUtil;
import cn.brivovia.live.common.util.NetworkUtil;
import cn.brivovia.live.common.util.PhoneInfoUtil;
import cn.brivovia.live.common.util.StringUtil;
import cn.brivovia.live.fragment.danmu.LandScapeChatFragment;
import cn.brivovia.live.fragment.danmu.model.DanmuBean;
import cn.brivovia.live.fragment.danmu.model.DanmuChatBean;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;
import cn.brivovia.live.model.pojo.AnnouncementEvent;
import cn.brivovia.live.model.pojo.GiftConfigModel;
import cn.brivovia.live.model.pojo.OfflineEvent;
import cn.brivovia.live.model.pojo.OnlineEvent;
import cn.brivovia.live.model.pojo.OnlineNumEvent;
import cn.brivovia.live.model.pojo.RoomDetail;
import cn.brivovia.live.model.request.GetPlayInfoRequest;
import cn.brivovia.live.model.request.ResourceRequest;
import cn.brivovia.live.sharedpre.ConfigParamsDataStorage;
import cn.brivovia.live.stat.LiveStatUtil;
import cn.brivovia.live.stat.WalogHelper;
import cn.brivovia.live.view.CenteredImageSpan;
import cn.brivovia.live.view.widget.BottomActionEightClickListener;
import cn.brivovia.live.view.widget.BottomActionSixClickListener;
import cn.brivovia.live.view.widget.CycleModeClickListener;
import cn.brivovia.live.view.widget.HideVolumeBrightRunnable;
import cn.brivovia.live.view.widget.LoginRequiredClickListener;
import cn.brivovia.live.view.widget.PlayInfoPopupClickListener;
import cn.brivovia.live.view.widget.PlayPauseClickListener;
import cn.brivovia.live.view.widget.PlayerActionCallback;
import cn.brivovia.live.view.widget.PlayerAnnouncementWidget;
import cn.brivovia.live.view.widget.PlayerBottomWidget;
import cn.brivovia.live.view.widget.PlayerMiddleWidget;
import cn.brivovia.live.view.widget.PlayerRightWidget;
import cn.brivovia.live.view.widget.PlayerTopWidget;
import cn.brivovia.live.view.widget.PlayerVolumeBrightWidget;
import cn.brivovia.live.view.widget.RightActionTwelveClickListener;
import cn.brivovia.live.view.widget.RightBoxClickListener;
import cn.brivovia.live.view.widget.ScrollToBottomRunnable;
import cn.brivovia.live.view.widget.SendMessageClickListener;
import cn.brivovia.live.view.widget.TopActionOneClickListener;
import cn.brivovia.live.view.widget.TreatureBoxProgressBar;
import cn.brivovia.share.core.AbNoticeDialogShareMenuFragment;
import cn.brivovia.share.core.ShareParameter;

import com.UCMobile.Apollo.AutoVideoView;
import com.UCMobile.Apollo.MediaPlayer;
import com.UCMobile.Apollo.SmartMediaPlayer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import d.a.a.a.d_2;
import d.a.a.b.a.c;
import d.a.a.c.a.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Function: 视频播放控制视图
 * <p/>
 */
@NotifySubscribe(events = {"base_biz_network_state_changed", "live_dan_mu_message", "live_recharge_change_orientation",
        "live_close_current_room_fragment"})
public class PlayFragment extends LiveBaseFragment implements EventObserver, PlayerActionCallback {

    // This is not an animation length. It is the delay before runnableBar hides the bars. It is
    // posted once after the player view is attached and again by every showBar, so the bars hide 5
    // seconds after they were last shown.
    private final int ANIMATION_DURATION = 5000; // 动画周期

    // Limit on consecutive zero-byte download reports (info 901 with extra 0). The test is
    // strictly greater, so the 21st zero in a row sends statError("-996") and reloads the current
    // resource. Any nonzero report resets the run to 0.
    private final int MAX_DOWNLOAD_ZERO = 20; // 最大次数

    // Message codes for mHandler. onOnlineNumEvent sends 0, and the danmaku background task posts
    // 2 with a SpannableString or 3 with a DanmuGiftBean.
    private final int HANDLER_GUEST_NUMBER = 0; // 在线人数

    private final int HANDLER_CHAT_CONTENT_DANMAKU = 1; // 聊天气泡

    private final int HANDLER_CHAT_CONTENT_ADAPTER = 2; // 聊天列表

    private final int HANDLER_CHAT_GIFT_ADAPTER = 3; // 礼物列表

    // True while the top, bottom and right bars are on screen. The root touch listener reads it on
    // a finger-up to choose hideBar or showBar. It changes only in the animation-end callbacks, so
    // a tap during an animation still sees the old value.
    boolean barState = true; // 上、下状态条（也包括右侧）的状态

    // When true, showBar animates only the top and bottom bars and leaves the right widget where
    // it is. hideBar's animation end clears it, and treatureBoxNum sets it again.
    boolean boxState = true; // 宝箱显示状态

    AutoVideoView mVideoView;

    // Set back to true by every sendVideoInfoRequest and cleared at the first info 702. This lets
    // the info handler report the first load separately from later stalls, and lets play() decide
    // whether a declined network dialog still counts as an enter-room report.
    boolean mIsFirstSuccess = true; // 第一次加载成功

    boolean mIsFirstFail = true; // 第一次加载失败

    // Run length of zero-byte download reports. Only the 901 branch of the info listener reads or
    // changes it.
    int downloadZeroTimes = 0; // 0Kb下载次数

    // Schedules WaTimerTask after the first successful buffering. onStop cancels it, and the 702
    // handler replaces the instance when scheduling on the cancelled one throws.
    Timer waTimer = new Timer();

    WaTimerTask waTask;

    // 300000 ms: the first periodic stall report comes 5 minutes after the first buffering end,
    // and later ones every 5 minutes after that.
    long waTimerPeriod = 300000L; // WA定时任务执行周期

    // Set by the first WaTimerTask run. If it is still false at onStop and a first buffering has
    // finished, onStop sends the stall count itself so a short visit is reported too.
    private boolean waTimerExecute = false; // 定时任务是否已经执行

    // Stream URL last handed to the player. A quality switch clears it first, so onResume won't
    // restart playback until selectResource stores the new URL.
    String videoSourceUrl;

    String currentTemplateName;

    // Stays 0 until room info arrives. selectResource treats 0 as having no resource and reloads
    // the whole room through init.
    int currentResourceId;

    // 以下是视图布局中需要的数据
    RoomDetail roomDetail;

    // Play options from the last room response, in server order. The first entry is the default
    // stream, and landscape shows its template name when nothing else is selected.
    private List<RoomDetail.PlayInfo> videoQuilty;

    String guestNumber;

    private String chatContent;

    private String roomId; // 房间号

    private int videoType; // 视频类型

    private String fromPage; // 统计用的来源页面

    // Last orientation applied by onConfigurationChanged (first read in onViewCreated). Lifecycle,
    // back handling, bar hiding and message handling branch on this copy rather than re-reading
    // the configuration.
    int orientation; // 屏幕方向

    private FrameLayout rootView; // 布局View

    // 播放器相关
    private PlayerTopWidget widgetTopBar;

    PlayerBottomWidget widgetBottomBar;

    private PlayerVolumeBrightWidget widgetVolume; // 音量、亮度调节

    PlayerMiddleWidget widgetMiddle; // 等待、刷新、下载、错误提示

    PlayerRightWidget widgetRight; // 礼物盒子

    private PlayerAnnouncementWidget widgetAnnouncement; // 公告框

    /**
     * 房间frame fragment
     */
    RoomFragment mRoomFragment;

    /**
     * 用于缓存cdn ip地址
     */
    String cdnIp = "";

    // cdnIp and cdnNode start empty and are filled in onPrepared from the player's options. Every
    // stat event copies both.
    String cdnNode = "";

    // Built in onViewCreated and rebuilt in onU3Completed. The root touch listener passes every
    // event to it before doing its own handling.
    GestureDetector mGestureDetector;

    private OnExitPressCallBack mOnExitPressCallBack;

    private OrientationEventListener orientationEventListener;

    // Filled in onCreate from saved state or the launching intent, and replaced by "0" when it
    // comes back empty.
    private String intentPath = "0";

    // Version string of the player view. It is empty until onU3Completed and is copied into every
    // ap_ver stat field.
    String mVideoViewVer = "";

    // Set by the host through setUrl. It is used only as the other_params field of statError and
    // is separate from videoSourceUrl.
    String url;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves roomId, fromPage and intentPath; onCreate reads back only intentPath.
        super.onSaveInstanceState(outState);
        outState.putString("roomId", roomId);
        outState.putString("fromPage", fromPage);
        outState.putString("intentPath", intentPath);
    }

    /**
     * 设置视频房间号
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 设置视频类型
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    /**
     * 设置视频url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    // When this is unset, the addStatForShow calls after the room request are skipped.
    public void setRoomFragment(RoomFragment mRoomFragment) {
        this.mRoomFragment = mRoomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start with an empty room and list so that reads such as roomDetail.getRoomId() or
        // videoQuilty.size() work before the network answer arrives.
        roomDetail = new RoomDetail();
        videoQuilty = new ArrayList<>();
        // 监听重力感应
        this.orientationEventListener = new OrientationEventListener(getContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The sensor reports degrees. Above 340 or below 20 counts as upright and turns a
                // landscape screen back to portrait. 70 to 110, for example 90, turns a portrait
                // screen to landscape. In the code shown, only changedOrientation enables the
                // listener, and only when it switches to landscape, so the first branch is the
                // usual one to fire.
                if (rotation > 340 || rotation < 20) {
                    if (PlayFragment.this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        changedOrientation();
                    }
                } else if (rotation > 70 && rotation < 110) {
                    if (PlayFragment.this.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        changedOrientation();
                    }
                }
            }
        };
        // A recreated fragment takes intentPath from its saved bundle. A fresh one reads it from
        // the extras of the current activity's intent.
        if (savedInstanceState != null) {
            intentPath = savedInstanceState.getString("intentPath");
        } else {
            intentPath = EventCenter.getInstance().getEnvironment().getCurrentActivity().getIntent().getExtras()
                    .getString("intentPath");
        }
        if (StringUtil.isEmpty(intentPath)) {
            intentPath = "0";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent container. keepScreenOn stops the display from sleeping while
        // this view is attached.
        this.rootView = (FrameLayout) inflater.inflate(R.layout.live_video_fragment, null);
        this.rootView.setKeepScreenOn(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Take the orientation in effect now, so touch, back and bar handling work before
        // onConfigurationChanged first runs.
        orientation = getContext().getResources().getConfiguration().orientation;
        this.mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
        rootView.setOnTouchListener(mRootViewTouchListener);

        // position
        this.widgetTopBar = (PlayerTopWidget) view.findViewById(R.id.layout_top_bar);
        // Each widget gets this fragment as its listener, so its buttons come back as action()
        // calls with an action id.
        this.widgetTopBar.listener = this;
        this.widgetBottomBar = (PlayerBottomWidget) view.findViewById(R.id.layout_bottom_bar);
        this.widgetBottomBar.listener = this;
        this.widgetVolume = (PlayerVolumeBrightWidget) view.findViewById(R.id.live_widget_volume);
        this.widgetMiddle = (PlayerMiddleWidget) view.findViewById(R.id.widget_middle);
        this.widgetMiddle.listener = this;
        this.widgetRight = (PlayerRightWidget) view.findViewById(R.id.live_layout_right);
        this.widgetRight.listener = this;
        this.widgetAnnouncement = (PlayerAnnouncementWidget) view.findViewById(R.id.layout_announcement);
        this.widgetAnnouncement.listener = this;

        // Start in the portrait arrangement with the middle widget's first indicator shown.
        // onU3Completed later calls onConfigurationChanged to apply the real orientation.
        this.widgetTopBar.init();
        this.widgetBottomBar.resetView(rootView, guestNumber);
        this.widgetAnnouncement.showLandscape();
        this.widgetMiddle.showState(View.VISIBLE, View.GONE, this.getContext().getResources()
                .getString(2131560471));

        final FrameLayout layout = (FrameLayout) view.findViewById(R.id.videoview);
        // 初始化播放器，继续U3初始化流程
        if (checkApolloInitCompleted()) {
            onU3Completed(layout);
        } else {
            ApolloLoader.getInstance().addInitCallback(new ApolloLoader.InitCallback() {
                @Override
                public void onFailed() {
                    onU3Completed(layout);
                }

                @Override
                public void onSucceeded() {
                    onU3Completed(layout);
                }
            });
        }
    }

    final void onU3Completed(final FrameLayout layout) {
        // The loader callback may arrive after onDestroyView has cleared rootView or after the
        // fragment has left its activity. In that case nothing is built.
        if (rootView != null && getActivity() != null) {
            // 构造
            mVideoView = new AutoVideoView(BrivoViaClientApplication.getInstance());
            mVideoView.getVideoView().setExternalValueListener(externalListener);

            // 版本
            this.mVideoViewVer = AutoVideoView.getVersionString();
            // 手势
            this.mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
            this.rootView.setOnTouchListener(mRootViewTouchListener);
            // 视频层
            FrameLayout.LayoutParams pp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pp.gravity = Gravity.CENTER;
            // Index 0 puts the video under the bar widgets in the same layout, so the overlays
            // draw on top. It starts at full width and wrapped height until onConfigurationChanged
            // sizes it.
            layout.addView(mVideoView, 0, pp);

            // 玩家进入直播间统计
            String apVer = this.mVideoViewVer;
            StatEvent enterStat = StatEvent.create("live_action_enter_room");
            enterStat.put("ap_ver", apVer);
            WalogHelper.sendStat("ctBase", enterStat);
            // 播放器控制条交互、top、bottom、宝箱消失机制
            mHandler.postDelayed(runnableBar, ANIMATION_DURATION);
            init();
            this.onConfigurationChanged(getResources().getConfiguration());
        }
    }

    // Reads the loader's flag. The same check guards onConfigurationChanged, changedOrientation
    // and all actions except back.
    private boolean checkApolloInitCompleted() {
        // 检查Apollo初始化是否完成
        return ApolloLoader.getInstance().initCompleted;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Nothing runs here, not even the superclass call, until the player view exists.
        // onU3Completed calls this method again once it does.
        if (checkApolloInitCompleted()) {
            if (mVideoView != null) {
                // 加载旋转动画
                super.onConfigurationChanged(newConfig);
                orientation = newConfig.orientation;
                // 加载上、下、右侧方向
                if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                    // 顶部控件
                    PlayerTopWidget topWidget = this.widgetTopBar;
                    // Landscape: each widget's children are removed, the landscape layouts are
                    // inflated into it, and the new views are wired to listener classes that
                    // report back through action().
                    String title = roomDetail.getTitle();
                    List<RoomDetail.PlayInfo> qualities = this.videoQuilty;
                    topWidget.removeAllViews();
                    topWidget.setBackgroundResource(2131361819);
                    LayoutInflater.from(topWidget.context).inflate(R.layout.video_player_top_landspace_widget, topWidget);
                    ImageView backButton = (ImageView) topWidget.findViewById(R.id.video_back_landspace);
                    ((TextView) topWidget.findViewById(R.id.text_live_title)).setText(title);
                    TextView qualityText = (TextView) topWidget.findViewById(R.id.text_video_quality);
                    // Quality label: keep the already selected play info. Otherwise pick the first
                    // option and store it as the selection. With an empty list, hide the label.
                    // For example, options [HD, SD] with nothing selected show HD.
                    if (topWidget.currentPlayInfo != null) {
                        qualityText.setVisibility(View.VISIBLE);
                        qualityText.setText(topWidget.currentPlayInfo.getTemplateName());
                    } else if (qualities.size() > 0) {
                        qualityText.setVisibility(View.VISIBLE);
                        topWidget.currentPlayInfo = qualities.get(0);
                        qualityText.setText(topWidget.currentPlayInfo.getTemplateName());
                    } else {
                        qualityText.setVisibility(View.GONE);
                    }
                    qualityText.setOnClickListener(new PlayInfoPopupClickListener(topWidget, qualities, qualityText));
                    backButton.setOnClickListener(new TopActionOneClickListener(topWidget));

                    // 底部控件
                    this.chatContent = ((RoomFragment) getParentFragment()).getChatContent();
                    // The chat draft is held by the parent RoomFragment, so text typed elsewhere
                    // appears in the landscape field. The send button is enabled only when that
                    // draft is non-empty.
                    PlayerBottomWidget bottomWidget = this.widgetBottomBar;
                    Context context = getContext();
                    String content = this.chatContent;
                    bottomWidget.removeAllViews();
                    // The danmaku layer is set up on rootView before the bottom layout is
                    // inflated.
                    bottomWidget.initDanmakuView(this.rootView, context);
                    LayoutInflater.from(bottomWidget.getContext())
                            .inflate(R.layout.video_player_bottom_landspace_widget, bottomWidget);
                    ImageView actionButton = (ImageView) bottomWidget.findViewById(2131427991);
                    TextView chatText = (TextView) bottomWidget.findViewById(2131428000);
                    chatText.setText(content);
                    Button sendButton = (Button) bottomWidget.findViewById(2131428001);
                    if (StringUtil.isNotEmpty(content)) {
                        sendButton.setEnabled(true);
                    }
                    ImageView danmuButton = (ImageView) bottomWidget.findViewById(R.id.btn_danmu);
                    ImageView pauseButton = (ImageView) bottomWidget.findViewById(R.id.btn_video_pause);
                    // The tag mirrors the player state for PlayPauseClickListener: "pause" while
                    // playing. Actions 4 and 5 switch the tag and the icon.
                    pauseButton.setTag("pause");
                    ImageView refreshButton = (ImageView) bottomWidget.findViewById(R.id.btn_video_refresh);
                    actionButton.setOnClickListener(new LoginRequiredClickListener(bottomWidget));
                    chatText.setOnClickListener(new BottomActionEightClickListener(bottomWidget));
                    sendButton.setOnClickListener(new SendMessageClickListener(bottomWidget, chatText));
                    danmuButton.setOnClickListener(new CycleModeClickListener(bottomWidget));
                    pauseButton.setOnClickListener(new PlayPauseClickListener(bottomWidget, pauseButton));
                    refreshButton.setOnClickListener(new BottomActionSixClickListener(bottomWidget));

                    widgetAnnouncement.showLandscape();

                    // 右侧控件
                    PlayerRightWidget rightWidget = this.widgetRight;
                    // Treasure progress and box count come from the parent so the newly inflated
                    // bar matches the room state. boxHidden, set by hideTreatureBoxProgress, keeps
                    // the bar hidden.
                    float treatureProgress = ((RoomFragment) this.getParentFragment()).treatureProgress;
                    int treatureBoxNum = ((RoomFragment) getParentFragment()).getChatFragment().treatureBoxNum();
                    LayoutInflater.from(rightWidget.context).inflate(R.layout.video_player_right_landspace_widget,
                            rightWidget);
                    ((ImageView) rightWidget.findViewById(R.id.btn_gift_box))
                            .setOnClickListener(new RightActionTwelveClickListener(rightWidget));
                    TreatureBoxProgressBar boxBar = (TreatureBoxProgressBar) rightWidget
                            .findViewById(R.id.btn_treature_box);
                    boxBar.setBoxNum(treatureBoxNum);
                    boxBar.progress = treatureProgress;
                    boxBar.refresh();
                    boxBar.setOnClickListener(new RightBoxClickListener(rightWidget, boxBar));
                    if (rightWidget.boxHidden) {
                        boxBar.setVisibility(View.GONE);
                    }

                    // In landscape the video fills the whole layout in both dimensions.
                    FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                    layoutParam.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    mVideoView.setLayoutParams(layoutParam);
                } else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
                    // 切换到竖屏，进行清除更新
                    widgetTopBar.init();
                    widgetBottomBar.resetView(this.rootView, guestNumber);
                    widgetAnnouncement.showPortrait();
                    widgetRight.removeAllViews();
                    int width = DisplayUtil.getDeviceWidth(getContext());
                    // 16:9 height by integer division. For example, a width of 1080 gives 1080 * 9
                    // / 16 = 607.
                    int height = width * 9 / 16;
                    FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) mVideoView.getLayoutParams();
                    layoutParam.height = height;
                    layoutParam.width = width;
                    mVideoView.setLayoutParams(layoutParam);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The danmaku layer lives only in the landscape bottom bar, so resuming it is done only in
        // landscape, in danmaku mode (status 0), with a view present.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 恢复弹幕
            PlayerBottomWidget bottomWidget = this.widgetBottomBar;
            if (bottomWidget.danmuStatus == 0 && bottomWidget.danmakuView != null
                    && bottomWidget.danmakuView.i() && bottomWidget.danmakuView.j()) {
                b_2 danmakuView = bottomWidget.danmakuView;
                if (danmakuView.b != null && danmakuView.b.c) {
                    danmakuView.e = 0;
                    danmakuView.b.postDelayed(danmakuView.f, 100L);
                } else if (danmakuView.b == null) {
                    danmakuView.g();
                    danmakuView.k();
                }
            }
        }
        // Restart after returning when a stream URL is known and the player is not already
        // playing. An empty URL during a quality switch skips this.
        if (StringUtil.isNotEmpty(videoSourceUrl) && !mVideoView.isPlaying()) {
            startVideoView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirror of onResume: the danmaku layer is paused only in landscape danmaku mode.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 暂停弹幕
            PlayerBottomWidget bottomWidget = this.widgetBottomBar;
            if (bottomWidget.danmuStatus == 0 && bottomWidget.danmakuView != null && bottomWidget.danmakuView.i()) {
                b_2 danmakuView = bottomWidget.danmakuView;
                if (danmakuView.b != null) {
                    d_2 danmakuHandler = danmakuView.b;
                    danmakuHandler.a();
                    danmakuHandler.sendEmptyMessage(7);
                }
                bottomWidget.danmakuView.m();
            }
        }
    }

    @Override
    public void onStop() {
        // 关闭定时器
        if (waTask != null) {
            // Cancel the periodic task and the timer. Setting waTask to null lets the next first
            // buffering end schedule a fresh task.
            waTask.cancel();
            waTask = null;
        }
        if (waTimer != null) {
            waTimer.cancel();
            waTimer.purge();
        }

        // 定时任务尚未执行则上报卡顿次数
        if (!waTimerExecute && waitTime != null) {
            // waitTime is non-null only after a first buffering end. If the periodic task never
            // ran, the stall count gathered so far is taken and reported here.
            Integer times = WalogHelper.takeCount("live_action_video_kadun_times_new");
            LiveStatUtil.reportKadunTimes(
                    roomDetail.getRoomId(), times, currentTemplateName, cdnIp, cdnNode, videoSourceUrl);
        }

        // Stopping also logs the viewing time through logVideoView.
        stopVideoView();

        // 清除缓存
        String _cache = Environment.getExternalStorageDirectory().getPath() + "/apolloCache";
        // Deletes each entry directly inside apolloCache on external storage. A missing directory
        // or an empty listing skips the loop, and File.delete leaves a non-empty subdirectory in
        // place.
        File cache = new File(_cache);
        if (cache.isDirectory()) {
            String[] files = cache.list();
            if (files != null && files.length != 0) {
                for (int i = 0, y = files.length; i < y; i++) {
                    new File(cache, files[i]).delete();
                }
            }
        }

        // Stop sensor rotation and drop pending handler work, including the auto-hide runnable and
        // queued chat messages, before the fragment stops.
        if (this.orientationEventListener != null) {
            orientationEventListener.disable();
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onU3Completed checks rootView, so a player-loaded callback that arrives after this point
        // builds nothing.
        rootView = null;
    }

    @Override
    public void onDestroy() {
        widgetAnnouncement = null;
        // 销毁弹幕
        if (this.widgetBottomBar != null && this.widgetBottomBar.danmakuView != null) {
            // Release the danmaku view before the bottom widget reference is dropped.
            this.widgetBottomBar.danmakuView.f();
        }
        widgetBottomBar = null;
        widgetMiddle = null;
        widgetRight = null;
        widgetTopBar = null;
        widgetVolume = null;

        // 手势
        mGestureDetector = null;
        if (mVideoView != null && mVideoView.getVideoView() != null) {//当返回时，Apollo未初始化，则无法设置为null
            // Releases the native player. mVideoView stays non-null when getVideoView() returns
            // null.
            mVideoView.getVideoView().release(true);
            mVideoView = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            // Clearing the handler here means calls that use mHandler after destruction reach a
            // null field.
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait. In portrait it goes to the exit callback,
        // and nothing happens when no callback is set.
        if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.changedOrientation();
        } else if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (this.mOnExitPressCallBack != null) {
                this.mOnExitPressCallBack.onBackPress();
            }
        }
    }

    // Returning true in landscape claims the back event so the fragment stack isn't popped.
    // onBackPressed turns the screen back to portrait instead.
    @Override
    public boolean goBack() {
        // 用户当前是横屏状态，此时不应该从后台将fragment back到栈
        return this.orientation == Configuration.ORIENTATION_LANDSCAPE || super.goBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean action(int actionId, final Object obj, int arg) {
        boolean result = true;
        // Returns false when the player is not loaded (except for action 1, back) or when the
        // fragment is no longer attached. The && binds first: (!loaded && id != 1) || !added ||
        // detached.
        if (!checkApolloInitCompleted() && 1 != actionId || !this.isAdded() || this.isDetached()) {
            return false;
        }
        // 切换方向，横屏或者竖屏
        if (2 == actionId) {
            // Action ids come from the widget listeners. For example, 2 is the rotate button or
            // the recharge event, and 1 is the back arrow.
            this.changedOrientation();
        }
        // 回退动作，在横屏时切换到竖屏，在竖屏时退出
        else if (1 == actionId) {
            this.onBackPressed();
        }
        // 切换清晰度
        else if (7 == actionId) {
            // Quality switch: stop playback and clear the URL so onResume won't restart the old
            // stream. Then request the chosen resource. obj must be a RoomDetail.PlayInfo.
            this.stopVideoView();
            videoSourceUrl = "";
            widgetMiddle
                    .showState(View.GONE, View.GONE,
                            this.getContext().getResources().getString(2131560469));
            this.selectResource(((RoomDetail.PlayInfo) obj).getResourceId());
        }
        // 弹幕开关，循环切换弹幕模式
        else if (3 == actionId) {
            PlayerBottomWidget bottomWidget = this.widgetBottomBar;
            FrameLayout root = this.rootView;
            Context context = this.getContext();
            // arg becomes the new mode: 0 shows the danmaku layer, 1 shows the chat list, and 2
            // shows neither. The branches tear down what the previous mode created.
            bottomWidget.danmuStatus = arg;
            ImageView danmuButton = (ImageView) bottomWidget.findViewById(R.id.btn_danmu);
            if (danmuButton != null) {
                if (bottomWidget.danmuStatus == 0) {
                    danmuButton.setImageResource(2130839138);
                    bottomWidget.initDanmakuView(root, context);
                } else if (bottomWidget.danmuStatus == 1) {
                    danmuButton.setImageResource(2130839140);
                    if (bottomWidget.danmakuView != null) {
                        bottomWidget.danmakuView.m();
                        bottomWidget.danmakuView.f();
                        root.removeView(bottomWidget.danmakuView);
                        bottomWidget.danmakuView = null;
                    }
                    if (bottomWidget.chatQueue == null) {
                        bottomWidget.chatQueue = new ConcurrentLinkedQueue<>();
                    }
                    if (bottomWidget.scrollToBottomRunnable == null) {
                        bottomWidget.scrollToBottomRunnable = new ScrollToBottomRunnable(bottomWidget);
                    }
                    bottomWidget.chatScrollView = (ScrollView) bottomWidget.findViewById(R.id.scrollview_chat);
                    bottomWidget.chatLayout = (LinearLayout) bottomWidget.findViewById(R.id.ll_chat);
                    bottomWidget.chatLayout.removeAllViews();
                    RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) bottomWidget.chatScrollView
                            .getLayoutParams();
                    // The chat list takes half the device height and a third of the width. For
                    // example, on 1920 x 1080 that is 540 high and 640 wide.
                    scrollParams.height = DisplayUtil.getDeviceHeight(context) / 2;
                    scrollParams.width = DisplayUtil.getDeviceWidth(context) / 3;
                } else if (bottomWidget.danmuStatus == 2) {
                    danmuButton.setImageResource(2130839139);
                    // Mode 2 clears the list and queue and drops the scroll runnable, so incoming
                    // messages are neither listed nor drawn.
                    bottomWidget.chatCount = 0;
                    if (bottomWidget.chatLayout != null) {
                        bottomWidget.chatLayout.removeAllViews();
                    }
                    if (bottomWidget.chatQueue != null) {
                        bottomWidget.chatQueue.clear();
                        bottomWidget.chatQueue = null;
                    }
                    bottomWidget.scrollToBottomRunnable = null;
                }
            }
        }
        // 刷新动作
        else if (6 == actionId) {
            // Refresh asks again for the current resource. With id 0 this becomes a full init().
            this.selectResource(currentResourceId);
        }
        // 暂停动作
        else if (4 == actionId) {
            // Pause and switch the button to its play state. The "play" tag tells
            // PlayPauseClickListener to send action 5 next time.
            this.pauseVideoView();
            PlayerBottomWidget bottomWidget = this.widgetBottomBar;
            bottomWidget.videoPlaying = false;
            ImageView pauseButton = (ImageView) bottomWidget.findViewById(R.id.btn_video_pause);
            pauseButton.setTag("play");
            pauseButton.setImageResource(2130839135);
        }
        // 开始播放
        else if (5 == actionId) {
            // Resume and switch the button back to its pause state.
            this.startVideoView();
            PlayerBottomWidget bottomWidget = this.widgetBottomBar;
            bottomWidget.videoPlaying = true;
            ImageView pauseButton = (ImageView) bottomWidget.findViewById(R.id.btn_video_pause);
            pauseButton.setTag("pause");
            pauseButton.setImageResource(2130839144);
        }
        // 展开对话框，拉起聊天装置
        else if (8 == actionId) {
            // Opens the landscape chat dialog with the draft, play state and danmaku mode. The
            // dialog reports back as action 9 or 10 through setEventListener.
            LandScapeChatFragment videoChatFragment = (LandScapeChatFragment) this
                    .loadDialogFragment("cn.brivovia.live.fragment.danmu.LandScapeChatFragment");
            videoChatFragment.setEventListener(this);
            Bundle cBundle = new Bundle();
            cBundle.putString("chat_content", this.chatContent);
            cBundle.putBoolean("video_status", widgetBottomBar.videoPlaying);
            cBundle.putInt("danmaku_status", widgetBottomBar.danmuStatus);
            videoChatFragment.setArguments(cBundle);
            videoChatFragment.show(getActivity().getSupportFragmentManager(), "landspace_chat");
        }
        // 发送信息
        else if (9 == actionId) {
            // The field is reset only when DanmuService accepts the message. It then shows the
            // placeholder string, disables send, and clears the draft both here and in the parent.
            if (DanmuService.getInstance(getContext()).sendMessage(String.valueOf(obj))) {
                PlayerBottomWidget bottomWidget = this.widgetBottomBar;
                TextView chatText = (TextView) bottomWidget.findViewById(2131428000);
                if (bottomWidget.getResources() != null && chatText != null) {
                    chatText.setText(bottomWidget.getResources().getString(2131559601));
                }
                Button sendButton = (Button) bottomWidget.findViewById(2131428001);
                if (sendButton != null) {
                    sendButton.setEnabled(false);
                }
                chatContent = "";
                ((RoomFragment) this.getParentFragment()).setChatContent(chatContent);
            }
        }
        // 改变对话框输入状态
        else if (10 == actionId) {
            // Mirrors text typed in the dialog. Non-empty text shows and enables send; empty text
            // restores the placeholder and disables send. The parent always gets the new draft.
            this.chatContent = String.valueOf(obj);
            PlayerBottomWidget bottomWidget = this.widgetBottomBar;
            String content = this.chatContent;
            TextView chatText = (TextView) bottomWidget.findViewById(2131428000);
            Button sendButton = (Button) bottomWidget.findViewById(2131428001);
            if (sendButton != null && chatText != null) {
                if (StringUtil.isNotEmpty(content)) {
                    chatText.setText(content);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                    chatText.setText(bottomWidget.getResources().getString(2131559601));
                }
            }
            ((RoomFragment) this.getParentFragment()).setChatContent(chatContent);
        }
        // 播放器失败时点击刷新
        else if (11 == actionId) {
            // Retry after a player error: show the loading indicator and request the current
            // resource again.
            widgetMiddle.showState(View.VISIBLE, View.GONE,
                    this.getContext().getResources().getString(2131560469));
            this.selectResource(this.currentResourceId);
        }
        // 视频礼物
        else if (12 == actionId) {
            // Gift panel for landscape, opened as a dialog fragment through the activity's
            // fragment manager.
            LandScapeGiftFragment videoGiftFragment = (LandScapeGiftFragment) this
                    .loadDialogFragment("cn.brivovia.live.fragment.LandScapeGiftFragment");
            videoGiftFragment.show(getActivity().getSupportFragmentManager(), "GIFT_DIALOGFRAGMENT");
        }
        //分享
        else if (13 == actionId) {

            // Sharing waits until room info has arrived. The title stays empty when the room has
            // no anchor name, and the same share URL fills both the shareUrl and innerUrl keys.
            if (roomDetail.getRoomId() != null) {
                ShareParameter shareParameter = new ShareParameter();
                String content = getContext().getString(2131559774);
                String title = "";
                if (!TextUtils.isEmpty(roomDetail.getAnchorName())) {
                    title = getContext().getString(2131559775, roomDetail.getAnchorName());
                }

                shareParameter.put("title", title);
                shareParameter.put("content", content);
                shareParameter.put("shareUrl", roomDetail.getShareUrl());
                shareParameter.put("innerUrl", roomDetail.getShareUrl());
                shareParameter.put("imgUrl", roomDetail.getRecommendImage());
                AbNoticeDialogShareMenuFragment.instant(getContext(), shareParameter);
            }
        }

        // 登录动作，判断是否登录，如果没登录就去拉起登录界面
        else if (14 == actionId) {
            // Runs the factory action with obj only after the login callback reports a logged-in
            // user.
            LiveHelper.requireLogin(new RequireLoginCallBack() {
                @Override
                public void handleAfterLogin(boolean isLogin) {
                    if (isLogin) {
                        ActionFactory.action(getContext(), obj);
                    }
                }
            });
        }
        return result;
    }

    public void onOnlineNumEvent(OnlineNumEvent event) {
        // The formatted count is always stored. The text view is updated only in portrait, and a
        // later return to portrait shows the stored value through resetView.
        this.guestNumber = StringUtil.formatCount(event.getOnlineNum());
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mHandler.sendEmptyMessage(HANDLER_GUEST_NUMBER);
        }
    }

    public void onOnlineEvent(OnlineEvent event) {

    }

    public void onOfflineEvent(OfflineEvent event) {

    }

    public void onDanmuMessage(final DanmuMessageBody.MessageData message) {
        // Message handling runs on a background task. List updates go back through mHandler, while
        // the danmaku items are handed to the view directly from this task.
        TaskExecutor.execute(new PriorityTask(TaskType.BACKGROUND) {
            public void run() {
                // Danmaku and chat-list modes exist only in landscape, so in portrait messages are
                // dropped here.
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    return;
                }
                if (message == null) {
                    return;
                }
                // 普通消息
                if (message.getMsgType().intValue() == 3) {
                    // Message type 3 is chat text. Empty content is ignored.
                    if (!StringUtil.isNotEmpty(message.getContent())) {
                        return;
                    }
                    // 弹幕模式下显示弹幕
                    PlayerBottomWidget bottomWidget = widgetBottomBar;
                    String content = message.getContent();
                    long uid = message.getUid();
                    // Only short messages (20 characters or fewer) without emoji are drawn as
                    // danmaku, and only in mode 0 with the danmaku view and its context ready.
                    // Longer or emoji messages still reach the chat list in mode 1.
                    if (bottomWidget.danmuStatus == 0 && content.length() <= 20
                            && !EmojiUtil.existEmoji(bottomWidget.getContext(), content)
                            && bottomWidget.danmakuView != null && !bottomWidget.danmakuView.j()
                            && bottomWidget.danmakuContext != null && bottomWidget.danmakuContext.z != null) {
                        c danmaku = bottomWidget.danmakuContext.z.a();
                        if (danmaku != null) {
                            danmaku.b = content;
                            danmaku.l = bottomWidget.getContext().getResources().getDimensionPixelSize(2131100148);
                            UserInfoLoader.getInstance().load();
                            // The user's own messages get a separate color resource, chosen by
                            // comparing the sender uid with the logged-in uid.
                            if (uid == AccountHelper.getUid()) {
                                danmaku.k = bottomWidget.getContext().getResources().getColor(2131362361);
                            }
                            danmaku.t = true;
                            danmaku.a = bottomWidget.danmakuView.l() + 1200L;
                            danmaku.j = 30.0F * (bottomWidget.danmakuParser.b().e() - 0.6F);
                            danmaku.e = -1;
                            danmaku.h = -16777216;
                            bottomWidget.danmakuView.a(danmaku);
                        }
                    }
                    // 聊天列表模式，刷新列表
                    if (widgetBottomBar.danmuStatus == 1) {
                        // Emoji are turned into spans on this background thread, and the finished
                        // SpannableString is passed to the handler.
                        SpannableString chatContent = EmojiUtil.chat(getContext(), message.getContent());
                        Message.obtain(mHandler, HANDLER_CHAT_CONTENT_ADAPTER, chatContent).sendToTarget();
                    }
                }
                // 礼物消息
                else if (message.getMsgType().intValue() == 6) {
                    // Message type 6 is a gift. In list mode it becomes a gift row with count,
                    // sender and logo (the logo is left unset when the gift id isn't in the local
                    // config).
                    if (widgetBottomBar.danmuStatus == 1) {
                        DanmuGiftBean danmuGiftBean = new DanmuGiftBean();
                        danmuGiftBean.viewType = 1;
                        danmuGiftBean.giftNum = message.getGiftNum();
                        danmuGiftBean.nickName = message.getNickname();
                        int giftId = message.getGiftId();
                        GiftConfigModel.Gift gift = GiftConfigDaoUtil.getGiftByGiftId(getContext(), giftId);
                        if (gift != null) {
                            danmuGiftBean.giftLogo = gift.getLogo();
                        }
                        Message.obtain(mHandler, HANDLER_CHAT_GIFT_ADAPTER, danmuGiftBean).sendToTarget();
                    }
                    // 弹幕模式下显示礼物弹幕
                    else if (widgetBottomBar.danmuStatus == 0) {
                        // 礼物气泡
                        final String nickName = message.getNickname();
                        // In danmaku mode the gift icon is loaded first, and the danmaku is built
                        // only in the load-complete callback. An unknown gift id or a failed load
                        // shows nothing.
                        final int giftNum = message.getGiftNum();
                        final int giftId = message.getGiftId();
                        final GiftConfigModel.Gift gift = GiftConfigDaoUtil.getGiftByGiftId(getContext(), giftId);
                        if (gift != null) {
                            String iconLogo = gift.getLogo();
                            ImageLoaderHelper.getInstance().loadImage(iconLogo, null, null,
                                    new ImageLoadEvents.LoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    if (bitmap != null) {
                                        PlayerBottomWidget bottomWidget = widgetBottomBar;
                                        Drawable d = new BitmapDrawable(getContext().getResources(), bitmap);
                                        // The view is checked again because the image callback can
                                        // arrive after the mode has changed.
                                        if (bottomWidget.danmakuView != null && !bottomWidget.danmakuView.j()) {
                                            c danmaku = bottomWidget.danmakuContext.z.a();
                                            if (danmaku != null) {
                                                // The icon span covers the two characters that
                                                // follow the first two after the nickname. For
                                                // example, with a three-letter nickname it covers
                                                // indices 5 to 7.
                                                String text = nickName + "\u9001\u51fa\u793c\u7269 x" + giftNum;
                                                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                                                d.setBounds(0, 0,
                                                        (int) bottomWidget.getResources().getDimension(2131099919),
                                                        (int) bottomWidget.getResources().getDimension(2131099919));
                                                // 礼物图标替换文字中的礼物两个字
                                                builder.setSpan(new CenteredImageSpan(d), nickName.length() + 2,
                                                        nickName.length() + 4, 17);
                                                builder.setSpan(new ForegroundColorSpan(
                                                        bottomWidget.getResources().getColor(2131362008)), 0,
                                                        text.length(), 17);
                                                danmaku.b = builder;
                                                danmaku.l = 5;
                                                danmaku.t = false;
                                                danmaku.m = 1;
                                                danmaku.a = bottomWidget.danmakuView.l() + 1200L;
                                                danmaku.j = 23.0F * (bottomWidget.danmakuParser.b().e() - 0.6F);
                                                danmaku.e = -1;
                                                danmaku.h = 0;
                                                bottomWidget.danmakuView.a(danmaku);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            }, null);
                        }
                    }
                }
            }
        });
    }

    public void onAnnouncementEvent(AnnouncementEvent event) {
        PlayerAnnouncementWidget announcementWidget = this.widgetAnnouncement;
        // Only a non-empty announcement is shown. An empty one leaves any earlier announcement
        // visible.
        if (event.getContent().length() > 0) {
            announcementWidget.contentLayout.setVisibility(View.VISIBLE);
            announcementWidget.contentText.setText(event.getContent());
            announcementWidget.url = event.getUrl();
            announcementWidget.announcementId = event.getId();
            announcementWidget.roomId = event.getRoomId();
        }
    }

    /**
     * 请求房间详情及播放信息
     */
    public void init() {
        // The request carries the room id, a device UUID, the video type and whether WiFi is
        // connected.
        final String at = PhoneInfoUtil.getUUID(getContext());
        GetPlayInfoRequest request = new GetPlayInfoRequest(roomId, at, videoType, NetworkUtil.isWifiConnected
                (getContext()));
        request.execute(new RequestManager.RequestListener() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                // Answers that arrive after the fragment has left its activity are ignored.
                if (!PlayFragment.this.isAdded() || PlayFragment.this.isDetached()) {
                    return;
                }
                String data = resultData.getString("key_bundle_result");
                RoomDetail parseObject = JSON.parseObject(data, RoomDetail.class);
                // Play starts here. The parent is then told whether the room was shown, user info
                // is loaded, and the parent's mission request depends on the login state.
                PlayFragment.this.initVideoView(parseObject);
                if (mRoomFragment != null) {
                    mRoomFragment.addStatForShow(true);
                }

                UserInfoLoader userInfoLoader = UserInfoLoader.getInstance();
                userInfoLoader.load();

                if (AccountHelper.getUid() != 0) {
                    // 用户
                    ((RoomFragment) PlayFragment.this.getParentFragment()).getMissionList();
                } else {
                    // 游客
                    ((RoomFragment) PlayFragment.this.getParentFragment()).requestTiropackageState();
                }
            }

            @Override
            public void onRequestError(Request request, Bundle resultData, int stateCode, int statusCode,
                                       String msg) {
                if (!PlayFragment.this.isAdded() || PlayFragment.this.isDetached()) {
                    return;
                }
                // These two codes show a fixed end state with refresh hidden. Every other code
                // shows the retryable error and is reported with the server state code.
                if (stateCode == 5000101) {
                    String msg1 = PlayFragment.this.getString(2131560428);
                    String msg2 = PlayFragment.this.getString(2131560470);
                    liveEnd(msg1, msg2);
                    if (mIsFirstSuccess) {
                        String apVer = mVideoViewVer;
                        StatEvent stat = StatEvent.create("live_action_enter_room_first_successed_2");
                        stat.put("ap_ver", apVer);
                        WalogHelper.sendStat("ctBase", stat);
                    }
                } else if (stateCode == 5000102) {
                    String msg1 = PlayFragment.this.getString(2131560434);
                    String msg2 = PlayFragment.this.getString(2131560469);
                    liveEnd(msg1, msg2);
                    if (mIsFirstSuccess) {
                        String apVer = mVideoViewVer;
                        StatEvent stat = StatEvent.create("live_action_enter_room_first_successed_3");
                        stat.put("ap_ver", apVer);
                        WalogHelper.sendStat("ctBase", stat);
                    }
                } else {
                    liveError();
                    // 错误统计上报
                    statError(String.valueOf(stateCode), currentResourceId, url);
                }
                if (mRoomFragment != null) {
                    mRoomFragment.addStatForShow(false);
                }

                // On any room error the treasure box is hidden, both in the parent and in the
                // right widget.
                hideTreatureBoxProgress();
            }
        });
    }

    /**
     * 初始化视图布局
     */
    public void initVideoView(RoomDetail _roomDetail) {
        // A null detail keeps the previous room and stream but still configures the player. A list
        // with no play options leaves the old URL in place.
        if (_roomDetail != null) {
            roomDetail = _roomDetail;
            Bundle bundle = new Bundle();
            bundle.putInt("gameId", roomDetail.getGameId());
            // The game id is broadcast through EventCenter under the "get_game_id" event for other
            // listeners.
            EventCenter.getInstance().getEnvironment().sendNotification(new Event("get_game_id", bundle));
            ArrayList<RoomDetail.PlayInfo> playInfos = roomDetail.getPlayInfos();
            if (playInfos != null) {
                videoQuilty = playInfos;
                // 默认选择第一个片源
                if (videoQuilty.size() > 0) {
                    this.videoSourceUrl = videoQuilty.get(0).getPlayUrl();
                    this.currentResourceId = videoQuilty.get(0).getResourceId();
                    this.currentTemplateName = videoQuilty.get(0).getTemplateName();
                }
            }
        }

        if (this.mVideoView != null) {
            // Listeners are set on every call. init() runs again on each switch to WiFi, so they
            // are replaced and play(true) starts over.
            mVideoView.setPlayerType(SmartMediaPlayer.PlayerType.R2_PLAYER);
            mVideoView.setOnCompletionListener(new SmartMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(SmartMediaPlayer player) {
                    // When a stream ends, the view time is logged and the current resource is
                    // requested again, so the end of a live stream leads to a reconnect attempt.
                    widgetMiddle.showState(View.VISIBLE, View.GONE, getContext()
                            .getResources().getString(2131560470));
                    logVideoView();
                    selectResource(currentResourceId);
                }
            });
            mVideoView.setOnErrorListener(new SmartMediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(SmartMediaPlayer player, int what, int extra) {
                    if (mIsFirstFail) {
                        mIsFirstFail = false;
                    }
                    logVideoView();
                    // An error pauses the player, shows the error indicator and reports the
                    // player's extra code. Returning false passes the error on to the player's own
                    // handling.
                    mVideoView.pause();
                    widgetMiddle.showState(View.GONE, View.VISIBLE, "");
                    // 错误统计上报
                    statError(String.valueOf(extra), currentResourceId, url);
                    return false;
                }
            });
            mVideoView.getVideoView().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    mVideoView.setBackgroundResource(2131362318);
                    if (percent < 100) {
                        // Progress shows as a rising percent, for example 45 gives 45%. At 100 the
                        // indicator is hidden and the background resource is cleared.
                        widgetMiddle.showState(View.VISIBLE, View.GONE, "视频加载中" + percent + "%");
                    } else {
                        widgetMiddle.showState(View.GONE, View.GONE, getContext()
                                .getResources().getString(2131560469));
                        mVideoView.setBackgroundResource(0);
                    }
                }
            });
            mVideoView.setOnInfoListener(new SmartMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(SmartMediaPlayer player, int what, int extra) {
                    switch (what) {
                        case 701:
                            // Info 701 shows the loading indicator. After the first load it also
                            // counts a stall and logs the view time so far.
                            if (!mIsFirstSuccess) { // 非首次(卡顿)
                                WalogHelper.incrementCount("live_action_video_kadun_times_new");
                                logVideoView();
                            }
                            widgetMiddle.showState(View.VISIBLE, View.GONE, "视频加载中0%");
                            break;
                        case 702:
                            // The first 702 after a new URL counts once, takes the load wait time,
                            // sends it with the room id, template and CDN fields, sends the
                            // first-success event and starts the periodic report. For example,
                            // 701, then 702, then a later 701 gives a stall count of 2.
                            if (mIsFirstSuccess) { // 首次
                                WalogHelper.incrementCount("live_action_video_kadun_times_new");
                                waitTime = WalogHelper.takeElapsed("live_action_video_load_wait_time_new");
                                Integer currentRoomId = roomDetail.getRoomId();
                                Long loadWaitTime = waitTime;
                                String templateName = currentTemplateName;
                                String ip = cdnIp;
                                String node = cdnNode;
                                String sourceUrl = videoSourceUrl;
                                if (currentRoomId != null && loadWaitTime != null) {
                                    StatEvent waitStat = StatEvent.create("live_action_video_load_wait_time_new");
                                    waitStat.put("video_room_id", String.valueOf(currentRoomId));
                                    waitStat.put("video_load_wait_time", String.valueOf(loadWaitTime));
                                    waitStat.put("template_name", templateName);
                                    waitStat.put("cdnIp", ip);
                                    waitStat.put("cdnNode", node);
                                    waitStat.put("url", sourceUrl);
                                    WalogHelper.sendStat("ctBase", waitStat);
                                }
                                String apVer = mVideoViewVer;
                                StatEvent successStat = StatEvent.create("live_action_enter_room_first_successed");
                                successStat.put("ap_ver", apVer);
                                WalogHelper.sendStat("ctBase", successStat);
                                // Locked on the timer so a task is scheduled only once. waTask is
                                // non-null until onStop clears it.
                                synchronized (waTimer) {  // 开启定时任务
                                    if (waTask == null) {
                                        waTask = new WaTimerTask();
                                        try {
                                            waTimer.schedule(waTask, waTimerPeriod, waTimerPeriod);
                                        } catch (IllegalStateException e) {
                                            // waTimer.cancel后再重新schedule会抛IllegalStateException
                                            // 只能新建一个 重新赋值
                                            waTimer = new Timer();
                                            waTimer.schedule(waTask, waTimerPeriod, waTimerPeriod);
                                        }
                                    }
                                }
                                mIsFirstSuccess = false;
                            }
                            widgetMiddle.showState(View.GONE, View.GONE, "");
                            // Every 702 restarts the view-time clock that logVideoView later reads
                            // and sends.
                            WalogHelper.markStart("live_action_video_view_time");
                            break;
                        case 901:
                            if (extra == 0) {
                                downloadZeroTimes++;
                            } else {
                                downloadZeroTimes = 0;
                            }
                            // After more than MAX_DOWNLOAD_ZERO consecutive zero reports, the
                            // failure is reported and the stream reloaded, and the count starts
                            // again from 0.
                            if (downloadZeroTimes > MAX_DOWNLOAD_ZERO) {
                                statError("-996", currentResourceId, url);
                                selectResource(currentResourceId);
                                downloadZeroTimes = 0;
                            }
                            break;
                        case 3: {
                            // Android 6.0 上开始渲染时取消loading框
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                                // On API 23 the loading indicator is hidden on info 3 as well.
                                widgetMiddle.showState(View.GONE, View.GONE, "");
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    // Every info code is reported as handled.
                    return true;
                }
            });
            // 准备完成后记录cdn信息
            mVideoView.setOnPreparedListener(new SmartMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(SmartMediaPlayer smartMediaPlayer) {
                    mVideoView.setBackgroundResource(2131362318);
                    widgetMiddle
                            .showState(View.VISIBLE, View.GONE, getContext()
                                    .getResources()
                                    .getString(2131560469));
                    // The CDN address and the via header are read once the stream is prepared, so
                    // later stall and error stats carry them. A missing via value becomes "".
                    cdnIp = mVideoView.getVideoView().getOption("ro.instance.ip");
                    String body = mVideoView.getVideoView().getOption("ro.instance.header");
                    cdnNode = (String) StringUtil.parseHeaders(body).get("via");
                    if (TextUtils.isEmpty(cdnNode)) {
                        cdnNode = "";
                    }
                }
            });

            // Room details lead to a WiFi check before playback; quality and refresh paths call
            // play(false) instead.
            play(true);
        }
    }

    /**
     * 当前切换清晰度
     */
    public void selectResource(final Integer resourceId) {
        // Null or 0 falls back to a full room reload through init().
        if (resourceId != null && resourceId.intValue() != 0) {
            ResourceRequest request = new ResourceRequest(roomId, resourceId, videoType);
            request.execute(new RequestManager.RequestListener() {

                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    if (!PlayFragment.this.isAdded() || PlayFragment.this.isDetached()) {
                        return;
                    }
                    String data = resultData.getString("key_bundle_result");
                    // The playInfo object inside the response data gives the new playUrl and
                    // templateName. The resource id is stored only when it is present.
                    JSONObject videoDetail = JSON.parseObject(
                            ScreenUtil.getJsonString(ScreenUtil.getData(data), "playInfo"));
                    if (videoDetail != null) {
                        videoSourceUrl = videoDetail.getString("playUrl");
                        currentResourceId = resourceId;
                        currentTemplateName = videoDetail.getString("templateName");
                        play(false);
                    } else {
                        // A response without playInfo is reported as -995 and leaves the current
                        // stream stopped.
                        statError("-995", currentResourceId, url);
                    }
                }

                @Override
                public void onRequestError(Request request, Bundle resultData, int stateCode, int statusCode, String msg) {
                    if (!PlayFragment.this.isAdded() || PlayFragment.this.isDetached()) {
                        return;
                    }
                    // Same code handling as init(), except that no first-load event is sent and
                    // the treasure box stays as it is.
                    if (stateCode == 5000101) {
                        // 房间不存在
                        String errorString = getString(2131560428);
                        String state = getString(2131560470);
                        liveEnd(errorString, state);
                    } else if (stateCode == 5000102) {
                        // 未开播
                        String errorString = getString(2131560434);
                        String state = getString(2131560469);
                        liveEnd(errorString, state);
                    } else {
                        liveError();
                        statError(String.valueOf(stateCode), resourceId, url);
                    }
                }
            });
        } else {
            this.init();
        }
    }

    public void play(boolean checkNetwork) {
        // Off WiFi, playback waits for the network dialog: confirm plays, while cancel or back
        // only reports the room entry if no load has succeeded yet.
        if (checkNetwork && !NetworkUtil.isWifiConnected(getContext())) {
            // 非wifi显示弹框
            new NetworkTipDialog().show(getContext(), this.getContext().getString(2131559737),
                    this.getContext().getString(2131560493),
                    this.getContext().getString(2131560494),
                    this.getContext().getString(2131560495),
                    new GenericDialog.ButtonClickListener() {
                        @Override
                        public void onConfirm(boolean isChecked) {
                            sendVideoInfoRequest();
                        }

                        @Override
                        public void onCancel(boolean isChecked) {
                            if (mIsFirstSuccess) {
                                LiveStatUtil.reportEnterRoom(mVideoViewVer);
                            }
                        }

                    }, new GenericDialog.KeyDownListener() {

                        @Override
                        public boolean onKeyDown(int keyCode, KeyEvent event) {
                            // Returning false leaves the back key to the dialog's default
                            // handling.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (mIsFirstSuccess) {
                                    LiveStatUtil.reportEnterRoom(mVideoViewVer);
                                }
                            }
                            return false;
                        }
                    });
        } else {
            this.sendVideoInfoRequest();
        }
    }

    /*
     * 确定开始播放
     */
    final void sendVideoInfoRequest() {
        // A null URL does nothing. Otherwise the old stream is stopped, the first-success flag and
        // load timer are reset, server player settings are applied, and the URL is set with a
        // custom User-Agent before starting.
        if (videoSourceUrl != null) {
            this.stopVideoView();

            mIsFirstSuccess = true;
            WalogHelper.markStart("live_action_video_load_wait_time_new"); // 播放计时

            final HashMap<String, String> params = ConfigParamsDataStorage.getInstance(this).getPlayerConfig();
            if (params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    mVideoView.getVideoView().setApolloSetting(entry.getKey(), entry.getValue());
                }
            }

            Map<String, String> headers = new HashMap<>();
            // The User-Agent is "BrivoViaLive" followed by the app version, for example
            // "BrivoViaLive" + "3.2" gives "BrivoViaLive3.2".
            headers.put("User-Agent", "BrivoViaLive" + PhoneInfoUtil.getAppVersion(this.getContext()));
            mVideoView.setVideoURI(Uri.parse(videoSourceUrl), headers);
            startVideoView();
        }
    }

    private void startVideoView() {
        // Every start, pause and stop logs the view time first, closing the interval that started
        // at the last 702.
        logVideoView();
        mVideoView.start();
    }

    private void pauseVideoView() {
        logVideoView();
        mVideoView.pause();
    }

    private void stopVideoView() {
        // Unlike start and pause, stop checks for a player view, because onStop can run before the
        // player loads.
        logVideoView();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    final void logVideoView() {
        // Takes the time since the last 702 and sends it under the load-wait event name. Nothing
        // is sent when there is no room id or no pending start time.
        Long viewTime = WalogHelper.takeElapsed("live_action_video_view_time");
        Integer roomId = roomDetail.getRoomId();
        String templateName = currentTemplateName;
        String ip = cdnIp;
        String node = cdnNode;
        String url = videoSourceUrl;
        if (roomId != null && viewTime != null) {
            StatEvent s = StatEvent.create("live_action_video_load_wait_time_new");
            s.put("video_room_id", String.valueOf(roomId));
            s.put("video_view_time", String.valueOf(viewTime));
            s.put("template_name", templateName);
            s.put("cdnIp", ip);
            s.put("cdnNode", node);
            s.put("url", url);
            WalogHelper.sendStat("ctBase", s);
        }
    }

    // End state: the first indicator with a message and refresh hidden. liveError below shows the
    // second indicator with a fixed message and refresh available.
    public void liveEnd(String info, String state) {
        if (widgetMiddle != null) {
            widgetMiddle.showState(View.VISIBLE, View.GONE, state);
            widgetMiddle.setErrorText(info);
            widgetMiddle.setRefreshVisibility(View.GONE);
        }
    }

    public void liveError() {
        if (widgetMiddle != null) {
            widgetMiddle.showState(View.GONE, View.VISIBLE, "");
            widgetMiddle.setErrorText(getContext().getResources().getString(2131560429));
            widgetMiddle.setRefreshVisibility(View.VISIBLE);
        }
    }

    /**
     * 方向选择切换，全屏、竖屏。
     */
    public void changedOrientation() {
        // Reads the live configuration rather than the cached field, asks the activity for the
        // opposite orientation, adjusts the window flags and margins, and then shows the bars at
        // once. The sensor listener is active only while landscape.
        if (checkApolloInitCompleted()) {
            Configuration config = getResources().getConfiguration();
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏，切换竖屏
                this.widgetAnnouncement.updateLayout(config.orientation);
                // In portrait the sensor listener is not needed, so it is turned off until the
                // next switch to landscape.
                this.orientationEventListener.disable();

                EventCenter.getInstance().getEnvironment().getCurrentActivity()
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                onChangedStatusBar(Configuration.ORIENTATION_PORTRAIT);
            } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏，切换至横屏
                this.widgetAnnouncement.updateLayout(config.orientation);
                // Enabled only when the device has a usable sensor. Without one, only buttons,
                // double-tap or events rotate the screen.
                if (this.orientationEventListener.canDetectOrientation()) {
                    this.orientationEventListener.enable();
                }
                EventCenter.getInstance().getEnvironment().getCurrentActivity()
                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                onChangedStatusBar(Configuration.ORIENTATION_LANDSCAPE);
            }
            // 立即显示控制条
            showBar();
        }
    }

    // Landscape lets the layout extend under the status bar and pushes the top bar and
    // announcement down by the status-bar height. Portrait clears those flags and margins. Both
    // keep the status bar visible.
    private void onChangedStatusBar(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window w = EventCenter.getInstance().getEnvironment().getCurrentActivity().getWindow();
            WindowManager.LayoutParams params = w.getAttributes();
            // 非全屏， 使statusbar显示出来
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.setAttributes(params);
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            FrameLayout.LayoutParams topRootParams = (FrameLayout.LayoutParams) widgetTopBar.getLayoutParams();
            topRootParams.topMargin = DisplayUtil.getStatusBarHeight(getContext());

            FrameLayout.LayoutParams announcementParams = (FrameLayout.LayoutParams) widgetAnnouncement
                    .getLayoutParams();
            announcementParams.topMargin = DisplayUtil.getStatusBarHeight(getContext());
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Window w = EventCenter.getInstance().getEnvironment().getCurrentActivity().getWindow();
            WindowManager.LayoutParams params = w.getAttributes();
            // 非全屏， 使statusbar显示出来
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.setAttributes(params);
            // 清除窗口flag
            w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) widgetTopBar.getLayoutParams();
            layoutParams.topMargin = 0;
            FrameLayout.LayoutParams announcementParams = (FrameLayout.LayoutParams) widgetAnnouncement
                    .getLayoutParams();
            announcementParams.topMargin = 0;
        }
    }

    /**
     * 更新在线人数及聊天列表
     */
    Handler mHandler = new Handler() {
        // A no-argument Handler binds to the looper of the thread that builds the fragment.
        // Background tasks post here so that widget changes happen on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Updates the guest count text if the bottom bar currently has one.
                case HANDLER_GUEST_NUMBER: {// 在线人数
                    if (widgetBottomBar != null) {
                        TextView guestText = (TextView) widgetBottomBar.findViewById(R.id.text_guest_number);
                        if (guestText != null) {
                            guestText.setText(guestNumber);
                        }
                    }
                    break;
                }
                // Wraps the emoji-processed text as a chat bean of view type 0 and adds it to the
                // list.
                case HANDLER_CHAT_CONTENT_ADAPTER: {
                    SpannableString chatContent = (SpannableString) msg.obj;
                    DanmuChatBean chatBean = new DanmuChatBean();
                    chatBean.chatContent = chatContent;
                    chatBean.viewType = 0;
                    if (widgetBottomBar != null) {
                        widgetBottomBar.addChatView(chatBean);
                    }
                    break;
                }
                // Gift rows arrive already built as DanmuGiftBean.
                case HANDLER_CHAT_GIFT_ADAPTER: {
                    if (widgetBottomBar != null) {
                        widgetBottomBar.addDanmu((DanmuBean) msg.obj);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    // Posted with ANIMATION_DURATION delay and cancelled by showBar and hideBar so only one
    // pending hide exists.
    private Runnable runnableBar = new Runnable() {
        @Override
        public void run() {
            hideBar();
        }
    };

    /**
     * 播放区域的手势
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Each touch-down starts a new gesture: firstScroll lets onScroll pick volume or
            // brightness from where the finger landed, using current screen size.
            PlayerVolumeBrightWidget widget = PlayFragment.this.widgetVolume;
            widget.firstScroll = true;
            widget.screenWidth = DisplayUtil.getDeviceWidth(widget.context);
            widget.screenHeight = DisplayUtil.getDeviceHeight(widget.context);
            return true;
        }

        /**
         * 根据用户手势调节音量和亮度
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            PlayerVolumeBrightWidget widget = PlayFragment.this.widgetVolume;
            float x = e1.getX();
            e1.getY();
            e2.getRawY();
            // Only mostly vertical drags adjust anything. A drag with |distanceY| no larger than
            // |distanceX| is ignored.
            if (!(Math.abs(distanceY) <= Math.abs(distanceX))) {
                // 右侧调节音量，左侧调节亮度
                if (widget.firstScroll) {
                    // The zone is picked on the first scroll event. On a 1080-wide screen, x above
                    // 648 adjusts volume and x below 432 adjusts brightness; a drag starting in
                    // between keeps the previous adjustMode.
                    if (x > widget.screenWidth * 3.0 / 5.0) {
                        widget.volumeLayout.setVisibility(View.VISIBLE);
                        widget.brightLayout.setVisibility(View.GONE);
                        widget.adjustMode = 1;
                    } else if (x < widget.screenWidth * 2.0 / 5.0) {
                        widget.brightLayout.setVisibility(View.VISIBLE);
                        widget.volumeLayout.setVisibility(View.GONE);
                        widget.adjustMode = 2;
                    }
                }
                if (widget.adjustMode == 1) {
                    widget.currentVolume = widget.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // distanceY is positive for an upward drag, so each move of at least 2 dp
                    // changes the volume by one step, capped at maxVolume and floored at 0.
                    if (distanceY >= DisplayUtil.dip2px(widget.context, 2.0F)) {
                        if (widget.currentVolume < widget.maxVolume) {
                            widget.currentVolume++;
                        }
                        widget.volumeIcon.setImageResource(2130838432);
                    } else if (distanceY <= -DisplayUtil.dip2px(widget.context, 2.0F) && widget.currentVolume > 0) {
                        widget.currentVolume--;
                        if (widget.currentVolume == 0) {
                            widget.volumeIcon.setImageResource(2130838433);
                        }
                    }
                    // Shown as a whole percent. For example, 7 of 15 gives 7 * 100 / 15 = 46%.
                    int percent = widget.currentVolume * 100 / widget.maxVolume;
                    widget.volumeText.setText(percent + "%");
                    widget.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, widget.currentVolume, 0);
                } else if (widget.adjustMode == 2) {
                    // Brightness is read from the window each time and changed in steps of 0.02.
                    widget.brightness = EventCenter.getInstance().getEnvironment().getCurrentActivity().getWindow()
                            .getAttributes().screenBrightness;
                    if (distanceY >= DisplayUtil.dip2px(widget.context, 2.0F)) {
                        if (widget.brightness < 1.0F) {
                            widget.brightness += 0.02F;
                        }
                    } else if (distanceY <= -DisplayUtil.dip2px(widget.context, 2.0F) && widget.brightness > 0.0F) {
                        widget.brightness -= 0.02F;
                    }
                    // Clamped to the range 0.01 to 1. A window still at the platform default of -1
                    // ends at 0.01, so the first step shows 1%.
                    if (widget.brightness > 1.0F) {
                        widget.brightness = 1.0F;
                    } else if (widget.brightness < 0.01F) {
                        widget.brightness = 0.01F;
                    }
                    int percent = (int) (widget.brightness * 100.0F);
                    widget.brightText.setText(percent + "%");
                    widget.brightIcon.setImageResource(2130838412);
                    WindowManager.LayoutParams attributes = EventCenter.getInstance().getEnvironment()
                            .getCurrentActivity().getWindow().getAttributes();
                    attributes.screenBrightness = widget.brightness;
                    EventCenter.getInstance().getEnvironment().getCurrentActivity().getWindow()
                            .setAttributes(attributes);
                }
            }
            // Cleared after the first scroll event so the zone stays fixed for the rest of the
            // drag.
            widget.firstScroll = false;
            return true;
        }

        /**
         * 双击切换横竖屏
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning false leaves the up event unconsumed, so the root listener's bar toggle
            // also runs.
            PlayFragment.this.changedOrientation();
            return false;
        }
    }

    final void showBar() {
        // 取消timer任务，重新排布自动关闭任务
        mHandler.removeCallbacks(runnableBar);
        // The hide timer restarts, so bars stay visible ANIMATION_DURATION after the last show.
        mHandler.postDelayed(runnableBar, ANIMATION_DURATION);

        // 上、下、右侧控件动画
        com.b.a.c set = new com.b.a.c();
        set.b(1000L);
        set.a(new com.b.a.a.a() {
            @Override
            public void onAnimationStart(com.b.a.a animation) {
            }

            @Override
            public void onAnimationEnd(com.b.a.a animation) {
                barState = true;
                boxState = true;
            }

            @Override
            public void onAnimationCancel(com.b.a.a animation) {
            }

            @Override
            public void onAnimationRepeat(com.b.a.a animation) {
            }
        });
        com.b.a.l top = com.b.a.l.a(widgetTopBar, "translationY", new float[]{0.0F});
        com.b.a.l bottom = com.b.a.l.a(widgetBottomBar, "translationY", new float[]{0.0F});
        com.b.a.l right = com.b.a.l.a(widgetRight, "translationX", new float[]{0.0F});
        // The right widget is moved back only when boxState says it was hidden.
        if (boxState) {
            set.a(new com.b.a.a[]{top, bottom});
        } else {
            set.a(new com.b.a.a[]{top, bottom, right});
        }
        set.a();

        // In landscape the fullscreen flag is cleared so the status bar reappears with the bars.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window w = EventCenter.getInstance().getEnvironment().getCurrentActivity().getWindow();
            WindowManager.LayoutParams params = w.getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            w.setAttributes(params);
            w.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    final void hideBar() {
        // Landscape goes fullscreen. The top bar moves up by its height, the bottom bar down, and
        // the right widget right.
        mHandler.removeCallbacks(runnableBar); // 取消timer任务
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window w = EventCenter.getInstance().getEnvironment().getCurrentActivity().getWindow();
            if (w != null) {
                WindowManager.LayoutParams params = w.getAttributes();
                // 全屏
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                w.setAttributes(params);
                w.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        if (widgetBottomBar != null) {
            com.b.a.c set = new com.b.a.c();
            set.b(1000L);

            // In landscape, the bottom move uses the chat row's height, and the top adds the
            // status-bar height. For example, a top bar of 120 with a status bar of 60 moves to
            // -180.
            int bottomHeight = widgetBottomBar.getHeight();
            int topHeight = widgetTopBar.getHeight();
            int rightWidth = widgetRight.getWidth();

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout chatLayout = (LinearLayout) widgetBottomBar.findViewById(R.id
                        .ll_chat_layout);
                if (chatLayout != null) {
                    bottomHeight = chatLayout.getHeight();
                    topHeight = DisplayUtil.getStatusBarHeight(getContext()) + topHeight;
                }
            }

            com.b.a.l top = com.b.a.l.a(widgetTopBar, "translationY", new float[]{0.0F, -topHeight});
            com.b.a.l bottom = com.b.a.l.a(widgetBottomBar, "translationY", new float[]{bottomHeight});
            com.b.a.l right = com.b.a.l.a(widgetRight, "translationX", new float[]{rightWidth});
            set.a(new com.b.a.a.a() {

                @Override
                public void onAnimationStart(com.b.a.a animation) {
                }

                @Override
                public void onAnimationEnd(com.b.a.a animation) {
                    barState = false;
                    boxState = false;
                }

                @Override
                public void onAnimationCancel(com.b.a.a animation) {
                }

                @Override
                public void onAnimationRepeat(com.b.a.a animation) {
                }
            });
            set.a(new com.b.a.a[]{top, bottom, right});
            set.a();

            // hide top bar window
            if (widgetTopBar.morePopup != null && widgetTopBar.morePopup.isShowing()) {
                // Any open "more" popup on the top bar is closed with the bars.
                widgetTopBar.morePopup.dismiss();
                widgetTopBar.morePopup = null;
            }
        }
    }

    /**
     * 显示宝箱
     */
    public void showTiroTip() {
        // Shows the first treasure box type and lets the parent anchor its tip on that box.
        widgetRight.updateTreasureBox(1);
        RoomFragment roomFragment = (RoomFragment) PlayFragment.this.getParentFragment();
        roomFragment.showTiroTaskTip(widgetRight.getTreasureBox());
    }

    /**
     * 任务动态显示
     */
    public void setTreatureBoxProgress(float progress) {
        // Progress changes only when the landscape treasure bar is inflated; in portrait the call
        // does nothing.
        TreatureBoxProgressBar progressBar = (TreatureBoxProgressBar) widgetRight.findViewById(R.id
                .btn_treature_box);
        if (progressBar != null) {
            progressBar.progress = progress;
            progressBar.refresh();
        }
    }

    /**
     * 更新宝箱
     */
    public void treatureBoxNum(int type) {
        // Marks the right widget as visible so the next showBar does not animate it.
        widgetRight.updateTreasureBox(type);
        boxState = true;
    }

    /**
     * 隐藏宝箱
     */
    public void hideTreatureBoxProgress() {
        ((RoomFragment) getParentFragment()).hideTreatureBox();
        // The parent is told first, then boxHidden is set so the next landscape inflation starts
        // hidden.
        if (this.widgetRight != null) {
            PlayerRightWidget rightWidget = this.widgetRight;
            TreatureBoxProgressBar progressBar = (TreatureBoxProgressBar) rightWidget.findViewById(R.id
                    .btn_treature_box);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            rightWidget.boxHidden = true;
        }
    }

    /**
     * 重置进度条
     */
    public void restoreTreatureBoxProgress() {
        // Resets the bar only when the landscape layout is present.
        TreatureBoxProgressBar progressBar = (TreatureBoxProgressBar) widgetRight.findViewById(R.id
                .btn_treature_box);
        if (progressBar != null) {
            progressBar.reset();
        }
    }

    @Override
    public void onNotify(Event event) {
        // Only the four events named in the class annotation arrive here. A network change reloads
        // the room only when the new state is WiFi.
        if ("base_biz_network_state_changed".equals(event.name)) {
            if (NetworkStateManager.getNetworkState(BrivoViaClientApplication.getInstance()) == NetworkState.WIFI) {
                this.init();
            }
        } else if ("live_dan_mu_message".equals(event.name)) {
            int type = event.bundle.getInt("type");
            // Types 3 and 6 both go to onDanmuMessage, which tells chat from gift by the message's
            // own type. Types 1 and 2 reach handlers that do nothing.
            switch (type) {
                case 1:
                    OnlineEvent onlineEvent = event.bundle.getParcelable("bundle_data");
                    onOnlineEvent(onlineEvent);
                    break;
                case 2:
                    OfflineEvent offlineEvent = event.bundle.getParcelable("bundle_data");
                    onOfflineEvent(offlineEvent);
                    break;
                case 3:
                    DanmuMessageBody.MessageData message = event.bundle.getParcelable("bundle_data");
                    onDanmuMessage(message);
                    break;
                case 5:
                    OnlineNumEvent onlineNumEvent = event.bundle.getParcelable("bundle_data");
                    onOnlineNumEvent(onlineNumEvent);
                    break;
                case 6:
                    DanmuMessageBody.MessageData gift = event.bundle.getParcelable("bundle_data");
                    onDanmuMessage(gift);
                    break;
                case 7:
                    AnnouncementEvent announcementEvent = event.bundle.getParcelable("bundle_data");
                    onAnnouncementEvent(announcementEvent);
                    break;
                default:
                    break;
            }
        } else if ("live_recharge_change_orientation".equals(event.name)) { // 切换方向
            // The close event takes the same path as back, so in landscape it first returns to
            // portrait.
            changedOrientation();
        } else if ("live_close_current_room_fragment".equals(event.name)) {//关闭直播间
            onBackPressed();
        }
    }

    /**
     * 设置退出按键接口回调方法
     */

    public void setOnExitPressCallback(OnExitPressCallBack mOnExitPressCallBack) {
        this.mOnExitPressCallBack = mOnExitPressCallBack;
    }


    /**
     * 触摸监听
     */
    private View.OnTouchListener mRootViewTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Gestures go first. A consumed event, such as a scroll or down, stops here.
            if (mGestureDetector.onTouchEvent(event)) {
                return true;
            }
            // 处理手势结束
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 音量、亮度控件正在显示则不处理
                    if (isOtherWidgetRunning()) {
                        return true;
                    }
                    // A plain tap-up toggles the bars, unless a volume or brightness drag just
                    // ended, in which case that widget is scheduled to hide instead.
                    if (barState) {
                        hideBar();
                    } else {
                        showBar();
                    }
                    break;
            }
            return false;
        }
    };

    /**
     * 音量、亮度控件显示时将其延时隐藏
     *
     * @return 控件是否正在显示
     */
    final boolean isOtherWidgetRunning() {
        boolean result = false;

        PlayerVolumeBrightWidget volumeWidget = this.widgetVolume;
        // adjustMode is nonzero only after a side-zone drag. It is reset here, and the widget is
        // hidden 500 ms later.
        if (volumeWidget.adjustMode != 0) {
            volumeWidget.adjustMode = 0;
            volumeWidget.postDelayed(new HideVolumeBrightRunnable(volumeWidget), 500L);
            result = true;
        }
        return result;
    }

    public interface OnExitPressCallBack {
        /**
         * 监听BackPressed按键
         */
        void onBackPress();
    }

    // 定时上报首次播放成功后的卡顿次数
    class WaTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own thread. Stalls are reported only while the stream plays, but
            // the executed flag is set on every run.
            if (mVideoView.isPlaying()) {
                Integer times = WalogHelper.takeCount("live_action_video_kadun_times_new");
                LiveStatUtil.reportKadunTimes(roomDetail.getRoomId(), times, currentTemplateName, cdnIp, cdnNode,
                        videoSourceUrl);

                StatLogger.log("PlayFragment WaTimerTask execute, %s", new Object[]{times});
            }
            waTimerExecute = true;
        }
    }

    final void statError(String errorcode, int resourceId, String url) {
        // Builds one failure event from the current room, stream and CDN fields. errorcode is a
        // server state, a player extra code, or -995/-996 for a missing playInfo or repeated
        // zero-byte downloads.
        Integer roomId = roomDetail.getRoomId();
        String templateName = currentTemplateName;
        String videoUrl = videoSourceUrl;
        String apVer = mVideoViewVer;
        String quality = String.valueOf(resourceId);
        String cdnip = cdnIp;
        String cdnnode = cdnNode;

        StatEvent s = StatEvent.create("live_action_video_load_failed");
        s.put("video_room_id", String.valueOf(roomId));
        s.put("template_name", templateName);
        s.put("url", videoUrl);
        s.put("error", errorcode);
        s.put("ap_ver", apVer);
        s.put("resource_id", quality);
        s.put("cdnIp", cdnip);
        s.put("cdnNode", cdnnode);
        // other_params holds the host-supplied url, while the url key holds the stream URL.
        s.put("other_params", url);
        WalogHelper.sendStat("ctBase", s);
    }

    // Answers the player's value requests with fixed results whatever the key: 0 for numbers and
    // one constant string.
    MediaPlayer.IRequestExternalValueListener externalListener = new MediaPlayer.IRequestExternalValueListener() {

        @Override
        public float getFloatValue(int i, String s) {
            return 0.0F;
        }

        @Override
        public int getIntValue(int i, String s) {
            return 0;
        }

        @Override
        public String getStringValue(int i, String s) {
            return "ap_ip_header=1";
        }
    };

    /**
     * 首次缓冲完成的等待时间
     */
    Long waitTime;
}
