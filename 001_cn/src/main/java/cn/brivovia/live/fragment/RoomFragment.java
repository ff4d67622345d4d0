/*
 * Runs one live room screen: a video player child fragment sits in a 16:9 frame above a four-tab
 * pager (chat, anchor, rank, related), and the screen also drives a timed treasure-box mission.
 * The mission flow goes getMissionList → setTreatureBoxTaskInfo → startTreatureTask, whose
 * CountDownTimer feeds progress and state to the chat fragment and, in landscape, to the player
 * fragment. openTreatureBox plays an opening animation, then calls completeTreatureBoxTask, which
 * shows the award via showTreatureBoxGift and starts the next mission if the server names one.
 * taskId, taskToke, taskTip, taskError and treatureProgress are shared by all these callbacks.
 * onCreateView must run first, since nearly every method uses mRootView, chatFragment or
 * playFragment.
 */
package cn.brivovia.live.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.agoo.wrap.PushWrapper;
import cn.brivovia.account.AccountManager;
import cn.brivovia.account.bind.phone.PhoneBindCallback;
import cn.brivovia.account.bind.phone.PhoneBindHelper;
import cn.brivovia.account.common.state.AccountStatus;
import cn.brivovia.gamemanager.activity.ActivityLauncher;
import cn.brivovia.gamemanager.startup.init.component.UserInfoLoader;
import cn.brivovia.gamemanager.startup.init.component.ServiceHub;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.NotifySubscribe;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.StatPage;
import cn.brivovia.library.stat.tracking.StatTracker;
import cn.brivovia.library.storage.simpledatastorage.DataStorage;
import cn.brivovia.library.uilib.generic.TabLayout;
import cn.brivovia.library.uilib.generic.TabSelectedListenerWrapper;
import cn.brivovia.library.util.ScreenUtil;
import cn.brivovia.live.R;
import cn.brivovia.live.adapter.RoomPagerAdapter;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftConfigManage;
import cn.brivovia.live.common.dao.GiftConfigDaoUtil;
import cn.brivovia.live.common.util.DateTimeUtil;
import cn.brivovia.live.common.util.DisplayUtil;
import cn.brivovia.live.common.util.anim.CustomAnimationDrawable;
import cn.brivovia.live.fragment.danmu.ChatFragment;
import cn.brivovia.live.helper.PopupHelper;
import cn.brivovia.live.model.pojo.GiftConfigModel;
import cn.brivovia.live.model.pojo.RoomTaskList;
import cn.brivovia.live.model.request.CompleteMissionRequest;
import cn.brivovia.live.model.request.PaymentAccountRequest;
import cn.brivovia.live.model.request.StartMissionRequest;
import cn.brivovia.live.model.request.UnfinishedMissionListRequest;
import cn.brivovia.live.view.ResizeRelativeLayout;
import cn.brivovia.live.view.widget.TreatureBoxProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Subscribes to account status events; onNotify refetches the mission list when the status becomes
 * LOGIN.
 */
@NotifySubscribe(value = {
"base_biz_account_status_change"
})
@StatPage(value = "直播房间")
public class RoomFragment extends LiveBaseFragment implements TabLayout.a, ResizeRelativeLayout.OnInterceptTouchListener {
    // Video player child fragment placed into flVideo; in landscape it also receives treasure-box
    // progress, state and tiro tips.
    PlayFragment playFragment;
    // First pager tab; it receives every treasure-box update, decides back-press handling in
    // portrait and decides touch interception on the root layout.
    ChatFragment chatFragment;

    private RoomAnchorFragment anchorFragment;
    private RoomRelatedFragment relatedFragment;
    private RoomContributionListFragment contributionListFragment;

    // Shared storage where the current room id, game id and anchor id are cached for other
    // components to read.
    DataStorage mStorage;

    private TabLayout mTab;
    // Tab titles, in the same order as the fragment list built in initView.
    private String[] mTabTitles;

    private ViewPager viewPager;
    private RoomPagerAdapter viewPagerAapter;

    private int widthScreen1_3;

    private FrameLayout flVideo;
    // Game id from the arguments; Bundle.getInt yields 0 when the key is absent.
    private int gameId;
    // -1 until setAnchorId is called.
    private int anchorId = -1;
    // Mission type; a value of 1 makes startTreatureTask show the tiro tip instead of starting a
    // countdown.
    public int taskType = -1;
    // -1 means missions were not loaded yet, 0 means no mission is available (set on the no-task
    // error codes or when nextMissionId is 0), and any positive value is the mission id sent to
    // the start and complete requests.
    public int taskId = -1;
    /**
     * 是不是因为错误态拉取任务*/
    public boolean taskError = false;
    // Remaining-time text shown in the tip bubble; every timer tick rewrites it, onFinish resets
    // it, and its length sets where the colored span ends.
    public String taskFinishDurtion = "0秒";
    // Progress value accumulated per timer tick; it is reset to 0 when a new countdown starts,
    // when the open animation ends and in onDestroyView.
    public float treatureProgress = 0;
    // Token returned by the start-mission response and passed back to the complete-mission
    // request.
    public String taskToke = "";
    // Message shown by showTreatureBoxTaskTip2 when there is no mission or the last start failed;
    // the request callbacks rewrite it.
    String taskTip = "";

    // Video type given to PlayFragment; initView picks HLS only on SDK 23.
    private static final int TYPE_FLV = 0;
    private static final int TYPE_HLS = 1;

    // Stream url from the arguments; when roomId is missing, onCreateView derives the room id from
    // it.
    private String url;
    String roomId;

    private String anchorNick;
    private String chatContent;

    // Countdown for the current mission; it is replaced on each new mission and cancelled in
    // onDestroyView.
    CountDownTimer treatureBoxTimer;
    // Only the tip created in showTreatureBoxTaskTip is kept here, so that timer ticks can refresh
    // its text and onFinish can dismiss it.
    PopupWindow popupTreatureBoxTip;

    // Source stat parameters read in initStat and reported by addStatForShow.
    private String fromAction;
    private String fromA1;
    private String fromA2;
    private String fromPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and child fragments are built only once; on later calls the existing
        // mRootView is reused and the arguments are not re-read.
        if (mRootView == null) {
            mRootView = (ResizeRelativeLayout) inflater.inflate(R.layout.live_room, null);
            //初始化一些公共的信息
            mStorage = ServiceHub.getInstance().getDataStorage();

            Bundle bundle = this.getBundleArguments();
            roomId = bundle.getString("roomId");
            url = bundle.getString("url");
            // Takes the room id from the last path segment of the url. For example,
            // "…/live/123?a=1" yields "123" from the text between the last "/" before "?" and the
            // "?", and "…/live/123" yields "123". If there is no "/", lastIndexOf returns -1, so
            // the substring starts at index 0.
            if (TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(url)) {
                if (url.indexOf("?") >= 0) {
                    roomId = url.substring(url.lastIndexOf("/", url.lastIndexOf("?")) + 1, url.lastIndexOf("?"));
                } else {
                    roomId = url.substring(url.lastIndexOf("/") + 1, url.length());
                }
            }
            fromPage = bundle.getString("fromPage");
            gameId = bundle.getInt("gameId");
            // The room and game ids are cached before the child fragments are created, so the
            // stored values match this room.
            mStorage.put("live_cache_current_room_id", roomId);
            mStorage.put("live_cache_current_room_game_id", gameId);
            ((ResizeRelativeLayout) mRootView).onInterceptTouchListener = this;
            flVideo = (FrameLayout) mRootView.findViewById(R.id.id_video);
            // 根据屏幕尺寸确定宽高比
            int width = DisplayUtil.getDeviceWidth(getContext());
            // A 16:9 frame at full device width; for example, a width of 1080 gives 1080*9/16 =
            // 607 after integer division.
            int height = width * 9 / 16;
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, height);
            flVideo.setLayoutParams(params);
            viewPager = (ViewPager) mRootView.findViewById(R.id.id_viewpager);
            // The title order must match the fragment order added in initView, or tabs would be
            // labelled with the wrong page.
            mTabTitles = new String[]{
                getContext().getString(R.string.tab_title_chat),
                getContext().getString(R.string.tab_title_anchor),
                getContext().getString(R.string.tab_title_rank),
                getContext().getString(R.string.tab_title_other)
            };
            mTab = (TabLayout) mRootView.findViewById(R.id.id_pager_tab);
            // Default tip until a mission request reports something else.
            taskTip = getString(R.string.live_treaturebox_no_finish_task);
            String id = roomId;
            StatTracker.getInstance().addStat("visit_liveroom", "", "", id);
            // initView needs roomId, url, flVideo, viewPager, mTab and mTabTitles, all of which
            // are set above.
            initView();
            initStat();
        }
        // The views are built into mRootView above; the returned view comes from the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // roomId is passed as both integer arguments. A null or non-numeric id makes
        // Integer.valueOf throw NumberFormatException, which is swallowed, so the danmu service is
        // then not initialised for this room.
        try {
            DanmuService.getInstance(getContext()).init(Integer.valueOf(roomId), Integer.valueOf(roomId));
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the countdown so its ticks no longer reach the destroyed views; the progress and
        // tip popup are cleared with it.
        if (treatureBoxTimer != null) {
            treatureBoxTimer.cancel();
        }
        treatureProgress = 0;
        if (popupTreatureBoxTip != null && popupTreatureBoxTip.isShowing()) {
            popupTreatureBoxTip.dismiss();
        }
        popupTreatureBoxTip = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the child fragment references; methods that dereference chatFragment or
        // playFragment must not run after this.
        playFragment = null;
        chatFragment = null;
        anchorFragment = null;
        relatedFragment = null;
        contributionListFragment = null;
        // Pairs with the init call in onViewCreated.
        DanmuService.getInstance(getContext()).logout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the video frame fills the parent and touch interception is turned off, so
        // the chat panel does not take touches from the full-screen player.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
            flVideo.setLayoutParams(params);
            ((ResizeRelativeLayout) mRootView).onInterceptTouchListener = null;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the frame returns to the 16:9 size computed as in onCreateView, and
            // interception is restored.
            int width = DisplayUtil.getDeviceWidth(getContext());
            int height = width * 9 / 16;

            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, height);
            flVideo.setLayoutParams(params);
            ((ResizeRelativeLayout) mRootView).onInterceptTouchListener = this;
        }
    }

    @Override
    public boolean onInterceptTouch(MotionEvent event) {
        // The chat fragment decides from the event whether its bottom panel is showing;
        // chatFragment must still be set, which holds between initView and onDestroy.
        return chatFragment.bottomPanelShown(event);
    }

    private void onAccountLoginEvent() {
        // After a login the mission list is fetched again so the treasure box reflects the
        // signed-in account.
        getMissionList();
    }

    private void initView() {
        int videoType = TYPE_FLV;
        // Only API level 23 uses HLS; every other level uses FLV.
        if (Build.VERSION.SDK_INT == 23) {
            videoType = TYPE_HLS;
        }
        // Child fragments are created by class name through loadFragment and then cast, so each
        // name must match the cast type.
        playFragment = (PlayFragment) loadFragment("cn.brivovia.live.fragment.PlayFragment");
        playFragment.setRoomId(roomId);
        playFragment.setUrl(url);
        playFragment.setVideoType(videoType);
        playFragment.setOnExitPressCallback(new PlayFragment.OnExitPress() {
            @Override
            public void onExitPress() {
                // The player's exit control closes the whole hosting activity.
                getActivity().finish();
            }
        });
        playFragment.setEnvironment(getEnvironment());
        playFragment.setRoomFragment(this);

        // commitAllowingStateLoss lets the commit proceed even if the state was already saved; the
        // transaction is then not restored with the saved state.
        getChildFragmentManager().beginTransaction().replace(flVideo.getId(), playFragment).commitAllowingStateLoss();

        // Order: chat, anchor, contribution (rank), related (other), matching mTabTitles.
        List fragmentList = new ArrayList();

        chatFragment = (ChatFragment) loadFragment("cn.brivovia.live.fragment.danmu.ChatFragment");
        chatFragment.setRoomId(roomId);

        anchorFragment = (RoomAnchorFragment) loadFragment("cn.brivovia.live.fragment.RoomAnchorFragment");
        anchorFragment.setRoomId(roomId);

        relatedFragment = (RoomRelatedFragment) loadFragment("cn.brivovia.live.fragment.RoomRelatedFragment");
        relatedFragment.setRoomId(roomId);

        contributionListFragment = (RoomContributionListFragment) loadFragment("cn.brivovia.live.fragment.RoomContributionListFragment");
        contributionListFragment.setRoomId(roomId);

        chatFragment.setEnvironment(getEnvironment());
        anchorFragment.setEnvironment(getEnvironment());
        relatedFragment.setEnvironment(getEnvironment());
        contributionListFragment.setEnvironment(getEnvironment());

        fragmentList.add(chatFragment);
        fragmentList.add(anchorFragment);
        fragmentList.add(contributionListFragment);
        fragmentList.add(relatedFragment);

        viewPagerAapter = new RoomPagerAdapter(getChildFragmentManager(), fragmentList, mTabTitles);
        viewPager.b(fragmentList.size());
        viewPager.setAdapter(viewPagerAapter);
        mTab.a(viewPager);
        mTab.d = new TabSelectedListenerWrapper(this);
        // 更新礼物列表
        GiftConfigManage.getGiftConfigVersion(getFragmentName(), getContext(), new GiftConfigManage.GetGiftConfigListener() {
            @Override
            public void getGiftConfig(boolean isSuccess, GiftConfigModel giftConfigModel, String traceId) {
            }
        });
    }

    private void initStat() {
        // Reads the source stat parameters that addStatForShow reports later.
        Bundle bundle = this.getBundleArguments();
        fromAction = bundle.getString("param_stat_action");
        fromA1 = bundle.getString("param_stat_a1");
        fromA2 = bundle.getString("param_stat_a2");
    }

    @Override
    public boolean goBack() {
        // In landscape, back asks the player to change orientation and consumes the event; in
        // portrait the chat fragment decides whether back is consumed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playFragment.changedOrientation();
            return true;
        }
        return chatFragment.backPressed();
    }

    public void getMissionList() {
        String rid = roomId;
        // Each mission request first loads user info, then sends the uid and the push registration
        // id along with the room id.
        UserInfoLoader.getInstance().load();
        long uid = AccountManager.getUid();
        String pushId = PushWrapper.getRegistrationId(mRootView.getContext());
        new UnfinishedMissionListRequest(rid, uid, pushId).execute(new RequestManager.b_2() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    // Every request callback returns early once the fragment is no longer added or
                    // is detached, so late responses do not touch views or resources.
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    RoomTaskList roomTaskList = (RoomTaskList) JSONObject.parseObject(resultData.getString("key_bundle_result"), RoomTaskList.class);
                    // Only the first unfinished mission is used; an empty or missing list leaves
                    // taskId unchanged.
                    if (roomTaskList != null && roomTaskList.list != null && roomTaskList.list.size() > 0) {
                        RoomTaskList.RoomTask roomTask = roomTaskList.list.get(0);
                        setTreatureBoxTaskInfo(roomTask.missionId, roomTask.missionType);
                    }
                }

                @Override
                public void onRequestError(Request request, Bundle errorBundle, int errorCode, int errorMsg, String errorDesc) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    // Error 5000304 takes the server's description as the tip, falling back to a
                    // default when it is empty, marks the box as having no task and sets taskId to
                    // 0. Any other error only changes the tip and leaves taskId and taskError as
                    // they were.
                    if (errorCode == 5000304) {
                        if (!TextUtils.isEmpty(errorDesc)) {
                            taskTip = errorDesc;
                        } else {
                            taskTip = getString(R.string.live_treaturebox_no_task);
                        }
                        setNoTask();
                        taskId = 0;
                    } else {
                        taskTip = getString(R.string.live_treaturebox_no_finish_task);
                    }
                }
            }

        );
    }

    // Sets the bar to state 1 and shows a bubble above and to the left of it, colouring characters
    // 6 to 10 of the tip text.
    public void showTiroTaskTip(TreatureBoxProgressBar treatureBoxProgressBar) {
        if (treatureBoxProgressBar != null) {
            treatureBoxProgressBar.setState(1);
            TextView tipView = new TextView(getActivity());
            tipView.setGravity(Gravity.CENTER);
            String text = getResources().getString(R.string.live_treaturebox_tiro_start_task_tip);
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5638)), 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setBackgroundResource(R.drawable.live_treaturebox_bubble);
            tipView.setTextSize(13);
            tipView.setTextColor(getResources().getColor(R.color.color_ff3f3f3f));
            tipView.setText(ss);
            // measure(0, 0) measures with unspecified size, so getMeasuredHeight is valid before
            // the popup is shown.
            tipView.measure(0, 0);
            // Held only in a local variable; with outside touch enabled and a background drawable
            // set, it closes on a touch outside it.
            PopupWindow popupTreatureBoxTip = new PopupWindow(getActivity());
            popupTreatureBoxTip.setWidth((int) getResources().getDimension(R.dimen.live_treaturebox_tip_width));
            popupTreatureBoxTip.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupTreatureBoxTip.setTouchable(true);
            popupTreatureBoxTip.setOutsideTouchable(true);
            popupTreatureBoxTip.setFocusable(true);
            popupTreatureBoxTip.setContentView(tipView);
            popupTreatureBoxTip.setBackgroundDrawable(new BitmapDrawable());
            // Offsets are relative to the bar's bottom-left corner. For a 40x40 bar and a 60px
            // tip, xoff is -120 and the y offset is -(60+80) = -140, which lifts the bubble above
            // the bar.
            int xoff = -(treatureBoxProgressBar.getWidth() * 3);
            int yoff = treatureBoxProgressBar.getHeight() * 2;
            popupTreatureBoxTip.showAsDropDown(treatureBoxProgressBar, xoff, -(tipView.getMeasuredHeight() + yoff));
        }
    }

    public void hideTreatureBox() {
        // Null check because chatFragment is cleared in onDestroy.
        if (chatFragment != null) {
            chatFragment.hideTreatureBox();
        }
    }

    public void completeTreatureBoxTask(final String token, final PopupWindow popupTreatureBox, final View viewTreatrueBox, final boolean isNewUser) {
        // Logs the click with the current mission id before the request is sent.
        StatTracker.getInstance().addStat("btn_get_task", String.valueOf(taskId), "", this.roomId);
        String rid = roomId;
        UserInfoLoader.getInstance().load();
        long uid = AccountManager.getUid();
        String pushId = PushWrapper.getRegistrationId(mRootView.getContext());
        // The mission id and the token from startTreatureTask identify the mission being
        // completed.
        String mid = taskId + "";
        new CompleteMissionRequest(rid, uid, pushId, mid, token).execute(new RequestManager.b_2() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                JSONObject jsonObject = JSONObject.parseObject(resultData.getString("key_bundle_result"));
                // fastjson's getIntValue returns 0 for a missing key, so an absent nextMissionId
                // leaves taskId at 0 and the "no task today" branch runs.
                int giftNum = jsonObject.getIntValue("awardNum");
                int giftCategory = jsonObject.getIntValue("awardId");
                // 下一任务ID,如果存在,表示还有下一任务
                taskId = jsonObject.getIntValue("nextMissionId");
                showTreatureBoxGift(giftNum, giftCategory, viewTreatrueBox, popupTreatureBox, isNewUser);
                // Progress is reset in the chat fragment, and also in the player when in
                // landscape, before the next mission can start.
                chatFragment.restoreTreatureBoxProgress();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    playFragment.restoreTreatureBoxProgress();
                }
                // A non-zero next id starts that mission at once. For example, nextMissionId 7
                // sends a start request for mission "7", while 0 only changes the tip.
                if (taskId != 0) {
                    startTreatureTask(roomId);
                } else {
                    taskTip = getString(R.string.live_treaturebox_no_task_today);
                }
                // Refreshes the cached coin balances after the award.
                updateCoinNum();
            }

            @Override
            public void onRequestError(Request request, Bundle errorBundle, int errorCode, int errorMsg, String errorDesc) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Error 5000027 closes the box and starts phone binding. On a successful bind it
                // clicks the box image of the same popup view through TaskExecutor; on failure it
                // shows a toast.
                if (errorCode == 5000027) {
                    popupTreatureBox.dismiss();
                    PhoneBindHelper.bindPhone("liveroom", new PhoneBindCallback() {
                        @Override
                        public void phoneBindCallback(boolean bind, String message, org.json.JSONObject response) {
                            if (bind) {
                                popupTreatureBox.dismiss();
                            TaskExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    viewTreatrueBox.findViewById(R.id.img_treasurebox).performClick();
                                }
                            });
                        } else {
                            ScreenUtil.showToast(R.string.phone_not_bind_failed);
                        }
                    }
                }

            );
                } else if (errorCode == 5000029) {
                    popupTreatureBox.dismiss();
                    ActivityLauncher.getInstance().launch(null);
                } else {
                    showTreatureBoxErrorTip(popupTreatureBox, viewTreatrueBox);
                }
            }
        }

        );
    }

    final void updateCoinNum() {
        {
            UserInfoLoader.getInstance().load();
            long uid = AccountManager.getUid();
            // Fetches the account balance and caches goldNum and silverNum under the live_cache
            // keys; errors are ignored, so the cached values stay as they were.
            new PaymentAccountRequest(uid).execute(new RequestManager.b_2() {
                @Override
                public void onRequestFinished(Request request, Bundle resultData) {
                    if (!isAdded() || isDetached()) {
                        return;
                    }
                    JSONObject json = JSON.parseObject(resultData.getString("key_bundle_result"));
                    ServiceHub.getInstance().getDataStorage().put("live_cache_gold", json.getIntValue("goldNum"));
                    ServiceHub.getInstance().getDataStorage().put("live_cache_silver", json.getIntValue("silverNum"));
                }

                @Override
                public void onRequestError(Request request, Bundle errorBundle, int errorCode, int errorMsg, String errorDesc) {}
            });
        }
    }

    /**
     * 打开宝箱
     * @param isNewUser 是否新用户
     */
    public void openTreatureBox(final boolean isNewUser) {
        // A fresh popup view is inflated for every opening, which lets showTreatureBoxGift and
        // showTreatureBoxErrorTip inflate their one-shot ViewStubs.
        final View viewTreatrueBox = LayoutInflater.from(getContext()).inflate(R.layout.pop_treaturebox, null);
        final PopupWindow popupTreatureBox = PopupHelper.createPopupWindow(getActivity(), viewTreatrueBox, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View btnCloseTreatureBox = viewTreatrueBox.findViewById(R.id.btn_treaturebox_close);
        final long timestamp = System.currentTimeMillis();
        btnCloseTreatureBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupTreatureBox.dismiss();
            }
        });
        popupTreatureBox.setBackgroundDrawable(new BitmapDrawable());
        // The popup is shown over the activity's decor view at (0, 0), sized to match the parent.
        popupTreatureBox.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        ImageView img_treasurebox = (ImageView) viewTreatrueBox.findViewById(R.id.img_treasurebox);
        // The completion request is sent only after the opening animation's onAnimationFinish,
        // using the token saved by the last successful start-mission response.
        CustomAnimationDrawable animationDrawable = new CustomAnimationDrawable(
            (AnimationDrawable) getContext().getResources().getDrawable(R.anim.frame_open_treasure)) {

            @Override
            public void onAnimationFinish() {
                treatureProgress = 0;
                completeTreatureBoxTask(taskToke, popupTreatureBox, viewTreatrueBox, isNewUser);
            }
        };
        img_treasurebox.setBackgroundDrawable(animationDrawable);
        animationDrawable.start();
    }

    /**
     * 展示宝箱帷幕,以及礼包
     *
     * @param giftNum       礼包数量
     * @param giftCategory  礼品种类
     * @param viewTreatrueBox 宝箱视图
     * @param popupTreatureBox 宝箱弹出窗
     * @param isNewUser     是否新用户
     */
    public void showTreatureBoxGift(int giftNum, int giftCategory, View viewTreatrueBox, final PopupWindow popupTreatureBox, boolean isNewUser) {
        // Award ids 1000001 and 1000002 use the certificate layout with a fixed icon for each id;
        // any other id uses the gift layout, whose logo comes from the local gift configuration.
        if (giftCategory == 1000001 || giftCategory == 1000002 ) {
            ((ViewStub) viewTreatrueBox.findViewById(R.id.stub_treaturebox_giftcerttificate)).inflate();
            ImageView btnTreatureBoxCertificateClose = (ImageView) viewTreatrueBox.findViewById(R.id.btn_close);
            btnTreatureBoxCertificateClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    popupTreatureBox.dismiss();
                }
            });
            ImageView imgCertificate = (ImageView) viewTreatrueBox.findViewById(R.id.img_treaturebox_gift);
            if (giftCategory == 1000001) {
                imgCertificate.setBackgroundResource(R.drawable.live_treaturebox_digital_icon);
            } else if (giftCategory == 1000002) {
                imgCertificate.setBackgroundResource(R.drawable.icon_new_user_tag);
            }
            TextView txtGiftNum = (TextView) viewTreatrueBox.findViewById(R.id.text_gift_gum);
            // For example, giftNum 3 shows "x3".
            txtGiftNum.setText("x" + giftNum);
            TextView txtCertificateRewardTip = (TextView) viewTreatrueBox.findViewById(R.id.text_live_reward_tip);
            // The reward line depends on isNewUser.
            String certificateRewardTipString = isNewUser ? getString(R.string.live_treatureboxreward_with_new) : getString(R.string.live_treatureboxreward_in_total);
            SpannableString spannableString = new SpannableString(certificateRewardTipString);
            // Colours the last four characters of the reward line; a 20-character string gets a
            // span from 16 to 20.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5638)), spannableString.length()-4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCertificateRewardTip.setText(spannableString);
            TextView txtCertificateRewardTip2 = (TextView) viewTreatrueBox.findViewById(R.id.text_live_reward_tip2);
            SpannableString spannableString2 = new SpannableString(getString(R.string.live_treatureboxreward_go_to_take));
            // Colours characters 8 to 10 of the follow-up line.
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5638)), 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtCertificateRewardTip2.setText(spannableString2);
        } else {
            ((ViewStub) viewTreatrueBox.findViewById(R.id.stub_treaturebox_gift)).inflate();
            ImageView btnTreatureBoxGiftClose = (ImageView) viewTreatrueBox.findViewById(R.id.btn_close);
            btnTreatureBoxGiftClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    popupTreatureBox.dismiss();
                }
            });
            NGImageView imgTreatrueBox = (NGImageView) viewTreatrueBox.findViewById(R.id.img_treaturebox_gift);
            // The high byte of 0x00FF00 is zero, so this background colour is fully transparent.
            imgTreatrueBox.setBackgroundColor(0x00FF00);
            TextView txtGiftNum = (TextView) viewTreatrueBox.findViewById(R.id.text_gift_gum);
            txtGiftNum.setText("x" + giftNum);
            // When the gift id is not in the local configuration, the image keeps no logo URL and
            // only the count is shown.
            GiftConfigModel.Gift gift = GiftConfigDaoUtil.getGiftByGiftId(getActivity(), giftCategory);
            if (gift != null) {
                imgTreatrueBox.setImageURL(gift.getLogo(), null);
            }

            TextView txtReward = (TextView) viewTreatrueBox.findViewById(R.id.text_live_reward_tip);
            String rewardTipString = isNewUser ? getString(R.string.live_treatureboxreward_with_new) : getString(R.string.live_treatureboxreward_in_total);
            SpannableString spannableString = new SpannableString(rewardTipString);
			spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5638)), spannableString.length()-4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			txtReward.setText(spannableString);

            TextView txtRewardTip2 = (TextView) viewTreatrueBox.findViewById(R.id.text_live_reward_tip2);
            SpannableString spannableString2 = new SpannableString(getString(R.string.live_treatureboxreward_go_to_take));
            spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5638)), 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtRewardTip2.setText(spannableString2);

        }
    }

    public void showTreatureBoxTaskTip(TreatureBoxProgressBar treatureBoxProgressBar) {
        // Shows nothing while taskId is -1, that is, before missions were loaded.
        if (taskId >= 0) {
            TextView tipView = new TextView(getActivity());
            tipView.setGravity(Gravity.CENTER);
            String tip = getResources().getString(R.string.live_treaturebox_task_finish_tip, taskFinishDurtion);
            SpannableString spannableString = new SpannableString(tip);
            // Colours the first taskFinishDurtion.length() characters, so the formatted tip is
            // expected to begin with the duration text; a 5-character duration colours characters
            // 0 to 4.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5638)), 0, taskFinishDurtion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipView.setBackgroundResource(R.drawable.live_treaturebox_bubble);
            tipView.setTextSize(13);
            tipView.setTextColor(getResources().getColor(R.color.color_ff3f3f3f));
            tipView.setText(spannableString);
            tipView.measure(0, 0);
            // Stored in the field so that timer ticks refresh its text and onFinish can dismiss
            // it.
            popupTreatureBoxTip = new PopupWindow(getActivity());
            popupTreatureBoxTip.setWidth((int) getResources().getDimension(R.dimen.live_treaturebox_tip_width));
            popupTreatureBoxTip.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupTreatureBoxTip.setTouchable(true);
            popupTreatureBoxTip.setFocusable(true);
            popupTreatureBoxTip.setOutsideTouchable(true);

            popupTreatureBoxTip.setContentView(tipView);
            popupTreatureBoxTip.setBackgroundDrawable(new BitmapDrawable());
            int xoff = -(treatureBoxProgressBar.getWidth() * 3);
            int height = treatureBoxProgressBar.getHeight();
            // The vertical offset also subtracts the live_treaturebox_margin_top dimension, which
            // places this bubble higher than the other tips.
            popupTreatureBoxTip.showAsDropDown(treatureBoxProgressBar, xoff, -(tipView.getMeasuredHeight() + height + (int) getResources().getDimension(R.dimen.live_treaturebox_margin_top)));
        }
    }

    /**
     * 显示宝箱错误提示
     *
     * @param popupTreatureBox 宝箱弹出窗
     * @param viewTreatrueBox  宝箱视图
     */
    public void showTreatureBoxErrorTip(final PopupWindow popupTreatureBox, View viewTreatrueBox) {
        ((ViewStub) viewTreatrueBox.findViewById(R.id.stub_treaturebox_error_tip)).inflate();
        // The error tip's button only dismisses the box popup.
        Button btnTips = (Button) viewTreatrueBox.findViewById(R.id.btn_link_homepage);
        btnTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupTreatureBox.dismiss();
            }
        });
    }

    // Returns false and shows taskTip when the last start failed or no mission exists; otherwise
    // it returns true and shows nothing. When taskId is -1 it starts an asynchronous fetch, but
    // this call still sees -1 and taskError false and returns true. For example, with taskError
    // true and taskId 5 it shows the tip, returns false and retries the start request.
    public boolean showTreatureBoxTaskTip2(TreatureBoxProgressBar treatureBoxProgressBar) {

        if(taskId < 0) {
            //主动拉取一次任务信息
            getMissionList();
        }

        boolean hasTask = true;
        if (taskError || taskId == 0) {
            TextView tipView = new TextView(getActivity());
            tipView.setGravity(Gravity.CENTER);
            tipView.setBackgroundResource(R.drawable.live_treaturebox_bubble);
            tipView.setTextSize(13);
            tipView.setTextColor(getResources().getColor(R.color.color_ff3f3f3f));
            tipView.setText(taskTip);
            tipView.measure(0, 0);
            PopupWindow popupTreatureBoxTip = new PopupWindow(getActivity());
            popupTreatureBoxTip.setWidth((int) getResources().getDimension(R.dimen.live_treaturebox_tip_width));
            popupTreatureBoxTip.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupTreatureBoxTip.setTouchable(true);
            popupTreatureBoxTip.setOutsideTouchable(true);
            popupTreatureBoxTip.setFocusable(true);
            popupTreatureBoxTip.setContentView(tipView);
            popupTreatureBoxTip.setBackgroundDrawable(new BitmapDrawable());
            int xoff = -(treatureBoxProgressBar.getWidth() * 3);
            int yoff = treatureBoxProgressBar.getHeight() * 2;
            popupTreatureBoxTip.showAsDropDown(treatureBoxProgressBar, xoff, -(tipView.getMeasuredHeight() + yoff));
            hasTask = false;
        }

        if (taskError && taskId > 0) {
            startTreatureTask(roomId);
        }
        // Cleared on every call, so a failed start triggers at most one retry per call.
        taskError = false;
        return hasTask;
    }

    // Called with the first mission from getMissionList; it stores the id and type and then
    // requests the mission start.
    public void setTreatureBoxTaskInfo(int taskId, int taskType) {
        this.taskType = taskType;
        this.taskId = taskId;
        startTreatureTask(roomId);
    }

    final void startTreatureTask(final String rid) {
        UserInfoLoader.getInstance().load();
        long uid = AccountManager.getUid();
        String pushId = PushWrapper.getRegistrationId(mRootView.getContext());
        String mid = taskId + "";
        // The request sends the room id passed in, not necessarily the roomId field.
        new StartMissionRequest(rid, uid, pushId, mid).execute(new RequestManager.b_2() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(resultData.getString("key_bundle_result"));
                taskToke = jsonObject.getString("token");
                // leftTime is the number of seconds until the box can be opened; it sets the
                // countdown length and the per-tick step.
                final int lastTime = jsonObject.getIntValue("leftTime");
                taskType = jsonObject.getIntValue("missionType");
                //是新手任务
                if (taskType == 1) {
                    // 直接显示
                    int orientation = getResources().getConfiguration().orientation;
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏下
                        chatFragment.showTiroTip();
                    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏下
                        playFragment.showTiroTip();
                    }
                } else {
                    // Cancels any previous countdown, so at most one timer drives the box at a
                    // time.
                    if (treatureBoxTimer != null) {
                        treatureBoxTimer.cancel();
                        treatureBoxTimer = null;
                    }
                    // The box state is set to 0 in the chat fragment, and in the player when in
                    // landscape, before the countdown starts.
                    chatFragment.treatureBoxNum(0);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        playFragment.treatureBoxNum(0);
                    }
                    treatureProgress = 0;
                    // Ticks once per second for leftTime seconds.
                    treatureBoxTimer = new CountDownTimer(lastTime*1000,1000) {
                        @Override
                        public void onTick(long l) {
                            // If the activity is gone, the timer cancels itself instead of
                            // touching resources.
                            if(getActivity() == null){
                                if(treatureBoxTimer != null){
                                    treatureBoxTimer.cancel();
                                    treatureBoxTimer = null;
                                }
                            }else {
                                taskFinishDurtion = DateTimeUtil.calculateCountdownTime(l);
                                if (popupTreatureBoxTip != null) {
                                    if (popupTreatureBoxTip.isShowing()) {
                                        // Refreshes the stored tip in place so that its shown
                                        // remaining time follows the countdown.
                                        TextView contentView = (TextView) popupTreatureBoxTip.getContentView();
                                        String tip = getResources().getString(R.string.live_treaturebox_task_finish_tip, taskFinishDurtion);
                                        SpannableString spannableString = new SpannableString(tip);
                                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff5638)), 0, taskFinishDurtion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        contentView.setBackgroundResource(R.drawable.live_treaturebox_bubble);
                                        contentView.setTextSize(13);
                                        contentView.setTextColor(getResources().getColor(R.color.color_ff3f3f3f));
                                        contentView.setText(spannableString);
                                    }
                                }
                                // Each tick adds the progress dimension divided by leftTime. For
                                // example, a 60px dimension and 30 seconds add 2px per tick, so
                                // progress reaches about 60px at the end.
                                float everyDis = getResources().getDimension(R.dimen.live_treaturebox_progress_everyheight) / lastTime;
                                treatureProgress = everyDis + treatureProgress;
                                chatFragment.treatureBoxProgress(treatureProgress);
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    playFragment.setTreatureBoxProgress(treatureProgress);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {
                            // At the end the box state becomes 2 in the chat fragment, and in the
                            // player when in landscape.
                            taskFinishDurtion = "0秒";
                            chatFragment.treatureBoxNum(2);
                            // If the remaining-time tip was showing, it is closed and the chat
                            // fragment's box button is clicked.
                            if(popupTreatureBoxTip != null){
                                if(popupTreatureBoxTip.isShowing()){
                                    popupTreatureBoxTip.dismiss();
                                    chatFragment.btnTreatureBox.performClick();
                                }
                            }
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                playFragment.treatureBoxNum(2);
                            }
                        }
                    };
                    treatureBoxTimer.start();
                }
            }

            @Override
            public void onRequestError(Request request, Bundle errorBundle, int errorCode, int errorMsg, String errorDesc) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                // Error 5000301 marks that no mission is available and sets taskId to 0. Any other
                // error sets taskError, so that the next showTreatureBoxTaskTip2 shows the tip and
                // retries the start.
                if (errorCode == 5000301) {
                    taskTip = getString(R.string.live_treaturebox_no_task);
                    setNoTask();
                    taskId = 0;
                } else {
                    taskError = true;
                    taskTip = getString(R.string.live_treaturebox_no_finish_task);
                }
            }
        });
    }

    public void requestTiropackageState() {
        UserInfoLoader.getInstance().load();
        long uid = AccountManager.getUid();
        String pushId = PushWrapper.getRegistrationId(getContext());
        // Sends a start request with the literal room id "1" and mission id "1". On success it
        // only shows the tiro tip for the current orientation; the response content and any error
        // are ignored.
        new StartMissionRequest("1", uid, pushId, "1").execute(new RequestManager.b_2() {
            @Override
            public void onRequestFinished(Request request, Bundle resultData) {
                if (!isAdded() || isDetached()) {
                    return;
                }
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏下
                    chatFragment.showTiroTip();
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏下
                    playFragment.showTiroTip();
                }
            }

            @Override
            public void onRequestError(Request request, Bundle errorBundle, int errorCode, int errorMsg, String errorDesc) {

            }
        });

    }

    // Sets box state 3 in the chat fragment, and in the player only when in landscape.
    final void setNoTask() {
        chatFragment.treatureBoxNum(3);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playFragment.treatureBoxNum(3);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ChatFragment getChatFragment() {
        return chatFragment;
    }

    // Stores the anchor id and also caches it in shared storage.
    public void setAnchorId(int anchorId) {

        this.anchorId = anchorId;
        mStorage.put("live_cache_current_anchor_id", this.anchorId);
    }

    public void setAnchorNick(String anchorNick) {
        this.anchorNick = anchorNick;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public String getRoomId() {
        return roomId;
    }

    // Updates the cached room id as well; child fragments keep the id they were given in initView.
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        mStorage.put("live_cache_current_room_id", this.roomId);
    }

    @Override
    public void onNotify(Event event) {
        super.onNotify(event);
        if ("base_biz_account_status_change".equals(event.name)) {
            // Events without bundle data are ignored; only the LOGIN status triggers a mission
            // refetch.
            if (event.bundleData == null) {
                return;
            }
            String status = event.bundleData.getString("account_status");

            if (AccountStatus.LOGIN.name().equals(status)) {
                onAccountLoginEvent();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.c tab) {
        // Cases 0 to 3 follow the fragment order from initView. Each logs a tab stat with the room
        // id; the rank tab also refreshes the contribution list, and the other tab calls the
        // related fragment's checkPtrRefreshComplete.
        switch (tab.e) {
            case 0:
                StatTracker.getInstance().addStat("tab_liveroom", "chat", null, roomId);
                break;

            case 1:
                StatTracker.getInstance().addStat("tab_liveroom", "anchor", null, roomId);
                break;

            case 2:
                contributionListFragment.refreshData();
                StatTracker.getInstance().addStat("tab_liveroom", "rank", null, roomId);
                break;

            case 3:
                relatedFragment.checkPtrRefreshComplete();
                StatTracker.getInstance().addStat("tab_liveroom", "other", null, roomId);
                break;

        }
    }

    public void addStatForShow(boolean isSuccess) {
        // Reports the source parameters read in initStat, with "y" or "n" for whether the show
        // succeeded.
        StatTracker.getInstance().addStat(fromAction, fromA1, fromA2, isSuccess ? "y" : "n");
    }

    @Override
    public void onTabUnselected(TabLayout.c tab) {

    }

    @Override
    public void onTabReselected(TabLayout.c tab) {

    }

}
