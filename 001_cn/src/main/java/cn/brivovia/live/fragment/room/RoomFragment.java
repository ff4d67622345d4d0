/*
 * Hosts a live room: a 16:9 video area sits above a three-page pager for chat, guests and
 * rankings, and the tab labels and a sliding underline follow the pager. The fragment also runs
 * the room's treasure box task cycle with this package's callback classes. A login event fetches
 * the mission list and the first mission is started. A countdown then fills the progress bar, and
 * opening the box plays an animation and completes the mission. The reward is shown before the
 * next mission starts. Task state lives in package-visible fields that those callbacks read and
 * write; the chat page is always updated, the player only in landscape.
 */
package cn.brivovia.live.fragment.room;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.adapter.ViewPagerAdapter;
import cn.brivovia.live.business.account.UserPrefs;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftConfig;
import cn.brivovia.live.business.gift.GiftConfigManage;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.anim.FrameAnimationDrawable;
import cn.brivovia.live.common.widget.TreatureBoxProgressBar;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.event.AccountLoginEvent;
import cn.brivovia.live.fragment.danmu.ChatFragment;
import cn.brivovia.live.fragment.vedio.PlayFragment;

import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own page-change listener and touch-intercept listener; onViewCreated registers it on
 * the root layout and initView registers it on the pager.
 */
public class RoomFragment extends BaseFragmentWrapper
        implements ViewPager.OnPageChangeListener, ResizeRelativeLayout.OnInterceptTouchListener {

    private int anchorId = -1;

    private String anchorNick;

    private String chatContent;

    /**
     * Room id taken from the arguments; the callbacks read it when they restart a task.
     */
    String roomId;

    //宝箱
    CountDownTimer treatureBoxTimer;
    /**
     * The time-left tip created by showTreatureBoxTaskTip; TreatureTaskTimer rewrites its text
     * while it is showing, and onDestroyView dismisses and clears it.
     */
    PopupWindow popupTreatureBoxTip;
    /**
     * Mission type from the start response; TreatureTaskCallback treats type 1 as the tiro mission
     * and starts a countdown for any other type.
     */
    public int taskType = -1;
    /**
     * -1 means no mission has been loaded yet, 0 means no task is left, and a positive value is
     * the id of the mission in progress.
     */
    public int taskId = -1;
    /**
     * Set when starting a task fails with anything other than the no-task code;
     * showTreatureBoxTaskTip2 reads it, retries the start and clears it.
     */
    public boolean taskError = false;
    /**
     * Time left on the running task, formatted by TreatureTaskTimer on each tick and inserted into
     * the time tip.
     */
    public String taskFinishDurtion = "0秒";
    /**
     * Accumulated progress-bar height in pixels; it is reset to 0 when a task starts, when the box
     * is opened and when the view is destroyed.
     */
    public float treatureProgress = 0;
    /**
     * Token returned by startMission and sent back by completeTreatureBoxTask.
     */
    public String taskToke = "";
    private ViewPagerAdapter viewPagerAapter;
    /**
     * Player type codes passed to PlayFragment.newInstance.
     */
    private static final int TYPE_HLS = 1;
    private static final int TYPE_FLV = 0;
    private FrameLayout flVideo;
    private LinearLayout llTab;
    // 滚动条
    private View mTabLine;
    // 聊天按钮
    private TextView mChatTextView;
    // 嘉宾按钮
    private TextView mAnchorTextView;
    // 排行榜按钮
    private TextView mRankTextView;

    // 视频页面
    PlayFragment playFragment;

    // 聊天页面
    ChatFragment chatFragment;

    // 嘉宾页面
    private RoomAnchorFragment anchorFragment;

    // 排行榜页面
    private RoomRankListFragment rankListFragment;

    /**
     * One third of the display width in pixels; it is both the underline's width and the distance
     * the underline moves per page.
     */
    private int widthScreen1_3;

    private ViewPager viewPager;

    private ResizeRelativeLayout rootView;
    private String fromPage;

    /**
     * Text shown by showTreatureBoxTaskTip2 when there is no task or an error; the callbacks
     * overwrite it with the matching string resource.
     */
    String taskTip = "";


    @Override
    public Class getHostActivity() {
        return RoomActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a ResizeRelativeLayout for this cast to succeed. Inflating with
        // a null parent means the root's own XML layout params are not applied.
        rootView = (ResizeRelativeLayout) inflater.inflate(R.layout.live_room, null);
        return rootView;
    }

    /**
     * Requires arguments holding a numeric roomId string, because Integer.valueOf parses it for
     * DanmuService and throws NumberFormatException otherwise. initView runs only after the views
     * are found, since it uses viewPager.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arg = getArguments();
        roomId = arg.getString("roomId");
        fromPage = arg.getString("fromPage");
        rootView.setOnInterceptTouchListener(this);
        flVideo = (FrameLayout) rootView.findViewById(R.id.id_video);
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        int width = screenWidth;
        // Video height is width × 9 / 16 in integer math: a 1080 px wide screen gives 9720 / 16 =
        // 607.
        int height = width * 9 / 16;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        flVideo.setLayoutParams(params);

        llTab = (LinearLayout) rootView.findViewById(R.id.layout_room_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_viewpager);
        mTabLine = rootView.findViewById(R.id.iv_tabline);
        mChatTextView = (TextView) rootView.findViewById(R.id.tv_chat);
        mChatTextView.setSelected(true);
        mChatTextView.setOnClickListener(this);
        mAnchorTextView = (TextView) rootView.findViewById(R.id.tv_anchor);
        mAnchorTextView.setOnClickListener(this);
        mRankTextView = (TextView) rootView.findViewById(R.id.tv_rank);
        mRankTextView.setOnClickListener(this);

        Display display = this.getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Each tab gets a third of the width, so a 1080 px display gives a 360 px underline.
        widthScreen1_3 = outMetrics.widthPixels / 3;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLine.getLayoutParams();
        lp.width = widthScreen1_3;
        mTabLine.setLayoutParams(lp);
        // Default tip until a mission response replaces it.
        taskTip = getString(R.string.tip_treaturetip_error_1);

        initView();


        DanmuService.getInstance().init(Integer.valueOf(roomId), Integer.valueOf(roomId));
        // Registers with EventBus so that onEventBackgroundThread receives AccountLoginEvent; the
        // matching unregister is in onDestroy, not onDestroyView.
        EventBus.getDefault().register(this);
    }

    /**
     * Stops the countdown and closes the time tip while the views go away; nulling
     * popupTreatureBoxTip makes later timer code skip the tip.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
        // Pairs with the register and init calls in onViewCreated.
        EventBus.getDefault().unregister(this);
        DanmuService.getInstance().logout();
    }

    /**
     * Landscape makes the video fill the root and removes touch interception; portrait restores
     * the 16:9 size and reinstalls this fragment as the interceptor.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            flVideo.setLayoutParams(params);
            rootView.setOnInterceptTouchListener(null);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int screenWidth = ScreenUtil.getScreenWidth(getActivity());
            int width = screenWidth;
            int height = width * 9 / 16;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            flVideo.setLayoutParams(params);
            rootView.setOnInterceptTouchListener(this);
        }
    }

    /**
     * The root intercepts a touch only when the chat page's bottom panel check says so;
     * chatFragment is assigned in initView, so this relies on initView having run.
     */
    @Override
    public boolean onInterceptTouch(MotionEvent ev) {
        return chatFragment.bottomPanelShown(ev);
    }

    /**
     * A tab click selects one label and jumps the pager to page 0, 1 or 2 without smooth
     * scrolling; onPageSelected sets the same label states when the page changes by swipe.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mChatTextView) {
            mChatTextView.setSelected(true);
            mAnchorTextView.setSelected(false);
            mRankTextView.setSelected(false);
            viewPager.setCurrentItem(0, false);
        } else if (v == mAnchorTextView) {
            mChatTextView.setSelected(false);
            mAnchorTextView.setSelected(true);
            mRankTextView.setSelected(false);
            viewPager.setCurrentItem(1, false);
        } else if (v == mRankTextView) {
            mChatTextView.setSelected(false);
            mAnchorTextView.setSelected(false);
            mRankTextView.setSelected(true);
            viewPager.setCurrentItem(2, false);
        }
    }

    /**
     * Moves the underline with the swipe, using leftMargin = (position + positionOffset) ×
     * widthScreen1_3; halfway from page 1 to page 2 on a 1080 px screen gives 1.5 × 360 = 540.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mTabLine.getLayoutParams();
        lp1.leftMargin = (int) ((position + positionOffset) * widthScreen1_3);
        mTabLine.setLayoutParams(lp1);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    /**
     * Keeps the tab labels in step with the current page; a position outside 0 to 2 changes
     * nothing.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mChatTextView.setSelected(true);
                mAnchorTextView.setSelected(false);
                mRankTextView.setSelected(false);
                break;
            case 1:
                mChatTextView.setSelected(false);
                mAnchorTextView.setSelected(true);
                mRankTextView.setSelected(false);
                break;
            case 2:
                mChatTextView.setSelected(false);
                mAnchorTextView.setSelected(false);
                mRankTextView.setSelected(true);
                break;
        }
    }

    /**
     * EventBus calls this on a background thread after a login event, so the mission list request
     * is issued off the main thread.
     */
    public void onEventBackgroundThread(AccountLoginEvent event) {
        getMissionList();
    }

    /**
     * Requests the unfinished missions for this room and the logged-in user; MissionListCallback
     * starts the first one or records why there is none.
     */
    public void getMissionList() {
        LiveClientApi.getUnfinishMissionList(getVolleyTag(),
                roomId,
                UserPrefs.getInstance().getLoggedInUcid(),
                UserPrefs.getInstance().getPushRegistrationId(),
                new MissionListCallback(this));
    }

    /**
     * Puts the box into state 3 on the chat page, and also on the player in landscape; it is
     * called when the server reports that no task is left.
     */
    final void setNoTask() {
        chatFragment.treatureBoxNum(3);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playFragment.treatureBoxNum(3);
        }
    }

    private void initView() {
        // API level 23 exactly gets the HLS player type, and every other level gets FLV.
        int playerType = (Build.VERSION.SDK_INT == 23) ? TYPE_HLS : TYPE_FLV;
        playFragment = PlayFragment.newInstance(roomId, playerType);
        playFragment.setEnvironment(this.getEnvironment());

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.id_video, playFragment);
        // commitAllowingStateLoss lets the player be added even after the activity state has been
        // saved, instead of throwing.
        transaction.commitAllowingStateLoss();

        List<Fragment> data = new ArrayList<Fragment>();
        // 聊天页面
        chatFragment = new ChatFragment();
        // 嘉宾页面
        anchorFragment = RoomAnchorFragment.newInstance(roomId, fromPage);

        rankListFragment = RoomRankListFragment.newInstance(roomId);

        chatFragment.setEnvironment(this.getEnvironment());
        anchorFragment.setEnvironment(this.getEnvironment());
        rankListFragment.setEnvironment(this.getEnvironment());

        // The list order fixes the page indexes used by onClick and onPageSelected: 0 is chat, 1
        // is guests and 2 is rankings.
        data.add(chatFragment);
        data.add(anchorFragment);
        data.add(rankListFragment);
        viewPagerAapter = new ViewPagerAdapter(getChildFragmentManager(), data);
        // An offscreen limit equal to the page count keeps all three pages alive while they are
        // not visible.
        viewPager.setOffscreenPageLimit(data.size());
        viewPager.setAdapter(viewPagerAapter);
        viewPager.setOnPageChangeListener(this);

        // Starts the gift configuration version check once the pages exist.
        GiftConfigManage.getGiftConfigVersion(getVolleyTag(), getActivity(), new GiftConfigDownloadCallback(this));
    }

    /**
     * In landscape it asks the player to change orientation and reports the press as handled; in
     * portrait it returns the chat page's answer.
     */
    public boolean backPressed() {
        boolean result = true;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            playFragment.changedOrientation();
        } else {
            result = chatFragment.backPressed();
        }
        return result;
    }

    /**
     * Stores the mission from the list response and starts it on the server at once, so taskId
     * must be set before startTreatureTask reads it.
     */
    public void setTreatureBoxTaskInfo(int missionId, int missionType) {
        taskType = missionType;
        taskId = missionId;
        startTreatureTask(roomId);
    }

    /**
     * Sends the current taskId as a string; TreatureTaskCallback receives either the token and
     * remaining time or the error that sets taskTip.
     */
    final void startTreatureTask(String roomId) {
        LiveClientApi.startMission(getVolleyTag(),
                roomId,
                UserPrefs.getInstance().getLoggedInUcid(),
                UserPrefs.getInstance().getPushRegistrationId(),
                taskId + "",
                new TreatureTaskCallback(this));
    }

    /**
     * Finishes the mission with the token from startMission. The popup and its content view go to
     * TreatureBoxCompleteCallback, which inflates the reward or error tip into them.
     */
    public void completeTreatureBoxTask(String token, PopupWindow popup, View view) {
        LiveClientApi.completeMission(getVolleyTag(),
                roomId,
                UserPrefs.getInstance().getLoggedInUcid(),
                UserPrefs.getInstance().getPushRegistrationId(),
                taskId + "",
                token,
                new TreatureBoxCompleteCallback(this, view, popup));
    }

    /**
     * Shows a full-screen popup and plays the box opening animation; TreatureBoxAnimation
     * completes the task when the animation ends.
     */
    public void openTreatureBox() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_treaturebox, null);
        PopupWindow popup = UiHelper.showPopup(getActivity(), contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View view_mongolayer = contentView.findViewById(R.id.view_mongolayer);
        // Time the popup was shown, captured for MaskClickListener's two-second check.
        long exitTime = System.currentTimeMillis();
        view_mongolayer.setOnClickListener(new MaskClickListener(this, exitTime, popup));
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);

        ImageView iv_treasurebox = (ImageView) contentView.findViewById(R.id.img_treasurebox);
        FrameAnimationDrawable frad = new TreatureBoxAnimation(this,
                (AnimationDrawable) getResources().getDrawable(R.anim.frame_open_treasure),
                popup, contentView);
        iv_treasurebox.setBackgroundDrawable(frad);
        frad.start();
    }

    /**
     * Inflates one of two reward layouts into the open popup. Award ids 1000001 and 1000002 use
     * the diamond layout with a fixed image and also refresh the balance; any other id is looked
     * up in the local gift table for its logo. Each ViewStub can be inflated only once, so this
     * must run once per popup.
     */
    public void showTreatureBoxGift(int awardNum, int awardId, View view, PopupWindow popup) {
        if (awardId == 1000001 || awardId == 1000002) {
            //钻石宝箱
            refreshPayInfo();
            ((ViewStub) view.findViewById(R.id.stub_treaturebox_giftcerttificate)).inflate();

            ImageView iv_close = (ImageView) view.findViewById(R.id.btn_close);
            iv_close.setOnClickListener(new GiftCertificateCloseListener(this, popup));

            ImageView iv_gift_pic = (ImageView) view.findViewById(R.id.item_pic);
            if (awardId == 1000001) {
                iv_gift_pic.setBackgroundResource(R.drawable.img_gold_diamond);
            } else if (awardId == 1000002) {
                iv_gift_pic.setBackgroundResource(R.drawable.img_silver_diamond);
            }

            TextView tv_gift_num = (TextView) view.findViewById(R.id.text_gift_number);
            // For awardNum 3 the count label reads x3.
            tv_gift_num.setText("x" + awardNum);

            TextView tv_reward_gift_text = (TextView) view.findViewById(R.id.text_live_reward_tip);
            SpannableString ss = new SpannableString(getString(R.string.text_live_gift_tip));
            // Colors the last four characters of the first tip string, for example indexes 16 to
            // 19 of a 20-character string, so the string needs at least four characters.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24)), ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_reward_gift_text.setText(ss);

            TextView tv_reward_gift_text2 = (TextView) view.findViewById(R.id.text_live_reward_tip2);
            SpannableString ss2 = new SpannableString(getString(R.string.text_live_gift_tip2));
            // Colors characters 8 and 9 of the second tip, so that resource string must be at
            // least 10 characters long.
            ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24)), 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_reward_gift_text2.setText(ss2);

        } else {
            ((ViewStub) view.findViewById(R.id.stub_treaturebox_gift)).inflate();
            ImageView iv_close = (ImageView) view.findViewById(R.id.btn_close);
            iv_close.setOnClickListener(new GiftCloseListener(this, popup));

            SimpleDraweeView iv_gift_pic = (SimpleDraweeView) view.findViewById(R.id.item_pic);
            TextView tv_gift_num = (TextView) view.findViewById(R.id.text_gift_number);
            tv_gift_num.setText("x" + awardNum);

            GiftConfig.Gift gift = GiftConfigDaoUtil.getGiftByGiftId(getActivity(), awardId);
            // A gift id missing from the table leaves the image unset while the count is still
            // shown.
            if (gift != null) {
                iv_gift_pic.setImageURI(Uri.parse(gift.getLogo()));
            }

            TextView tv_reward_gift_text = (TextView) view.findViewById(R.id.text_live_reward_tip);
            SpannableString ss = new SpannableString(getString(R.string.text_live_gift_tip));
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24)), ss.length() - 4, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_reward_gift_text.setText(ss);

            TextView tv_reward_gift_text2 = (TextView) view.findViewById(R.id.text_live_reward_tip2);
            SpannableString ss2 = new SpannableString(getString(R.string.text_live_gift_tip2));
            ss2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24)), 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_reward_gift_text2.setText(ss2);
        }
    }

    /**
     * Fetches the balance so that PayInfoCallback can store the new gold and silver counts after a
     * diamond award.
     */
    private void refreshPayInfo() {
        LiveClientApi.getAccountBalance(this.getVolleyTag(),
                UserPrefs.getInstance().getLoggedInUcid(),
                new PayInfoCallback(this));
    }

    /**
     * Sets the progress bar to 1 and shows a small tip popup above it, with characters 6 to 9 of
     * the tip colored.
     */
    public void showTiroTaskTip(TreatureBoxProgressBar progress_treasurebox) {
        progress_treasurebox.setNum(1);
        TextView tipContent = new TextView(getActivity());
        tipContent.setGravity(Gravity.CENTER);

        String str = getResources().getString(R.string.tip_treaturetip_1);
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24))
                , 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipContent.setBackgroundResource(R.drawable.bg_pop_roomtask);
        tipContent.setTextSize(13);
        tipContent.setTextColor(getResources().getColor(R.color.white));
        tipContent.setText(ss);
        // Measuring with unspecified specs gives the text's natural height before the tip is
        // shown, and the y offset below needs that height.
        tipContent.measure(0, 0);
        PopupWindow popup = new PopupWindow(getActivity());
        int width = (int) getResources().getDimension(R.dimen.pop_treaturebox_tip_width);
        popup.setWidth(width);
        popup.setHeight(LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setContentView(tipContent);
        popup.setBackgroundDrawable(new BitmapDrawable());
        // showAsDropDown places the popup under the anchor, and the negative offsets move it left
        // by three bar widths and up by two bar heights plus the tip height. A 40×40 bar and a 60
        // px tip give x = -120 and y = -(80 + 60) = -140.
        int x = -(3 * progress_treasurebox.getWidth());
        int y = 2 * progress_treasurebox.getHeight();
        popup.showAsDropDown(progress_treasurebox, x, -(y + tipContent.getMeasuredHeight()));
    }

    /**
     * Creates the time-left tip and keeps it in popupTreatureBoxTip so each timer tick can refresh
     * its text. The colored span covers the first taskFinishDurtion.length() characters of the
     * formatted string.
     */
    public void showTreatureBoxTaskTip(TreatureBoxProgressBar progress_treasurebox) {
        TextView tipContent = new TextView(getActivity());
        tipContent.setGravity(Gravity.CENTER);

        String str = getResources().getString(R.string.tip_roomtask_time, taskFinishDurtion);
        SpannableString ss = new SpannableString(str);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24))
                , 0, taskFinishDurtion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipContent.setBackgroundResource(R.drawable.bg_pop_roomtask);
        tipContent.setTextSize(13);
        tipContent.setTextColor(getResources().getColor(R.color.white));
        tipContent.setText(ss);
        tipContent.measure(0, 0);
        popupTreatureBoxTip = new PopupWindow(getActivity());
        popupTreatureBoxTip.setWidth((int) getResources().getDimension(R.dimen.pop_treaturebox_tip_width));
        popupTreatureBoxTip.setHeight(LayoutParams.WRAP_CONTENT);
        popupTreatureBoxTip.setTouchable(true);
        popupTreatureBoxTip.setFocusable(true);
        popupTreatureBoxTip.setOutsideTouchable(true);
        popupTreatureBoxTip.setContentView(tipContent);
        popupTreatureBoxTip.setBackgroundDrawable(new BitmapDrawable());
        int x = -(3
                * progress_treasurebox.getWidth());

        // The upward lift here is a padding dimension plus one bar height, rather than the two bar
        // heights used by the other tips.
        int y = (int) getResources().getDimension(R.dimen.pop_treaturebox_tip_padding)
                + progress_treasurebox.getHeight();

        popupTreatureBoxTip.showAsDropDown(progress_treasurebox,
                x, -(y
                        + tipContent.getMeasuredHeight()));
    }

    /**
     * Inflates the error stub into the open box popup; its retry button only dismisses the popup.
     */
    public void showTreatureBoxErrorTip(PopupWindow popup, View view) {
        ((ViewStub) view.findViewById(R.id.stub_treaturebox_error_tip)).inflate();
        Button iv_retry = (Button) view.findViewById(R.id.btn_treaturebox_retry);
        iv_retry.setOnClickListener(new RetryDismissListener(this, popup));
    }

    /**
     * Decides what a box tap shows. A taskId below 0 first requests the mission list, and the
     * checks below then use the current state. With the error flag set or taskId 0, it shows
     * taskTip and returns false; otherwise it returns true. After an error with a known task it
     * restarts that task, and the error flag is always cleared before returning.
     */
    public boolean showTreatureBoxTaskTip2(TreatureBoxProgressBar progress_treasurebox) {
        boolean taskShown = true;
        if (taskId < 0) {
            getMissionList();
        }
        if (taskError || taskId == 0) {
            TextView tipContent = new TextView(getActivity());
            tipContent.setGravity(Gravity.CENTER);
            tipContent.setBackgroundResource(R.drawable.bg_pop_roomtask);
            tipContent.setTextSize(13);
            tipContent.setTextColor(getResources().getColor(R.color.white));
            tipContent.setText(taskTip);
            tipContent.measure(0, 0);
            PopupWindow popup = new PopupWindow(getActivity());
            int width = (int) getResources().getDimension(R.dimen.pop_treaturebox_tip_width);
            popup.setWidth(width);
            popup.setHeight(LayoutParams.WRAP_CONTENT);
            popup.setTouchable(true);
            popup.setOutsideTouchable(true);
            popup.setFocusable(true);
            popup.setContentView(tipContent);
            popup.setBackgroundDrawable(new BitmapDrawable());
            int x = -(3 * progress_treasurebox.getWidth());
            int y = 2 * progress_treasurebox.getHeight();
            popup.showAsDropDown(progress_treasurebox, x, -(y + tipContent.getMeasuredHeight()));
            taskShown = false;
        }
        if (taskError && taskId > 0) {
            startTreatureTask(roomId);
        }
        taskError = false;
        return taskShown;
    }

    /**
     * Starts a mission with fixed room and mission values of "1", using UserPrefs.getUcid() rather
     * than getLoggedInUcid; TiroPackageStateCallback shows the tiro tip on success.
     */
    public void requestTiropackageState() {
        LiveClientApi.startMission(getVolleyTag(),
                "1",
                UserPrefs.getInstance().getUcid(),
                UserPrefs.getInstance().getPushRegistrationId(),
                "1",
                new TiroPackageStateCallback(this));

    }


    public LinearLayout getLinearTab() {
        return llTab;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ChatFragment getChatFragment() {
        return chatFragment;
    }


    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorNick() {
        return anchorNick;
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

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
