/*
 * Runs the live-room video player and its overlays. init() asks LiveClientApi for the room's play
 * info, and initVideoView() takes the first PlayInfo as the stream, wires the VideoView listeners
 * and starts playback through play() and sendVedioInfoRequest(). selectResource() fetches one
 * resource by id when playback ends, stalls, or the user picks another quality. The overlay
 * widgets report taps through action(what, object, extra), and showBar()/hideBar() slide them in
 * and out, with an auto-hide posted on mHandler. EventBus delivers online counts and danmu
 * messages on background threads, and these reach the widgets as mHandler messages. View time,
 * wait time and kadun counts go to VideoStatsReporter, and a Timer resends the kadun count every
 * five minutes.
 */
package cn.brivovia.live.fragment.vedio;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.danmu.DanmuMessageBody.MessageData;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftConfig.Gift;
import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.LiveClientApi;
import cn.brivovia.live.business.liveapi.ResponseCallback;
import cn.brivovia.live.business.liveapi.VideoStatsReporter;
import cn.brivovia.live.business.liveapi.ddl.RoomDetail;
import cn.brivovia.live.business.liveapi.ddl.RoomDetail.PlayInfo;
import cn.brivovia.live.business.update.UpdateConfigStore;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.UiHelper;
import cn.brivovia.live.common.emoji.EmojiParser;
import cn.brivovia.live.common.log.Logger2;
import cn.brivovia.live.common.share.ShareDialogFragment;
import cn.brivovia.live.common.stats2.StatsHelper;
import cn.brivovia.live.common.util.DeviceInfo;
import cn.brivovia.live.common.util.NetworkUtil;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.view.widget.EffectDialog;
import cn.brivovia.live.config.AppPaths;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.event.AnnouncementEvent;
import cn.brivovia.live.event.AnnouncementGoneEvent;
import cn.brivovia.live.event.NetworkStateEvent;
import cn.brivovia.live.event.OfflineEvent;
import cn.brivovia.live.event.OnlineEvent;
import cn.brivovia.live.event.OnlineNumEvent;
import cn.brivovia.live.fragment.danmu.LandScapeChatFragment;
import cn.brivovia.live.fragment.danmu.model.DanmuBean;
import cn.brivovia.live.fragment.danmu.model.DanmuChatBean;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;
import cn.brivovia.live.fragment.room.LandScapeGiftFragment;
import cn.brivovia.live.fragment.room.RoomActivity;
import cn.brivovia.live.fragment.room.RoomFragment;
import cn.brivovia.live.fragment.vedio.widget.PlayerAnnouncementWidget;
import cn.brivovia.live.fragment.vedio.widget.PlayerBottomWidget;
import cn.brivovia.live.fragment.vedio.widget.PlayerMiddleWidget;
import cn.brivovia.live.fragment.vedio.widget.PlayerRightWidget;
import cn.brivovia.live.fragment.vedio.widget.PlayerTopWidget;
import cn.brivovia.live.fragment.vedio.widget.PlayerVolumeBrightWidget;
import cn.brivovia.live.fragment.vedio.widget.WidgetEventListener;

import com.UCMobile.Apollo.ApolloMetaData;
import com.UCMobile.Apollo.IVideoStatistic;
import com.UCMobile.Apollo.SmartMediaPlayer;
import com.UCMobile.Apollo.SmartMediaPlayer.OnBufferingUpdateListener;
import com.UCMobile.Apollo.SmartMediaPlayer.OnCompletionListener;
import com.UCMobile.Apollo.SmartMediaPlayer.OnErrorListener;
import com.UCMobile.Apollo.SmartMediaPlayer.OnInfoListener;
import com.UCMobile.Apollo.SmartMediaPlayer.OnPreparedListener;
import com.UCMobile.Apollo.SmartMediaPlayer.PlayerType;
import com.UCMobile.Apollo.VideoView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the WidgetEventListener for every overlay widget and for the landscape chat dialog, so
 * all of their user actions arrive in action().
 */
public class PlayFragment extends BaseFragmentWrapper implements
		WidgetEventListener {
	public PlayFragment() {
	}

	private String roomId;
	private int videoType;

	static {
		// Runs once, when the class is initialised. A missing native library is only logged, so
		// class loading still succeeds.
		try {
			System.loadLibrary("renderer");
			System.loadLibrary("rotate");
			System.loadLibrary("ffmpeg");
			System.loadLibrary("u3player");
		} catch (UnsatisfiedLinkError e) {
			Logger2.d(e.getMessage());
		}
	}

	/**
	 * roomId and videoType are set as plain fields rather than arguments, so only instances built
	 * here carry them into init() and selectResource().
	 */
	public static PlayFragment newInstance(String roomId, int videoType) {

		PlayFragment playFragment = new PlayFragment();
		playFragment.roomId = roomId;
		playFragment.videoType = videoType;
		return playFragment;
	}

	private FrameLayout rootView;

	@Override
	public Class getHostActivity() {
		return RoomActivity.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts with an empty RoomDetail so calls such as getRoomId() and getTitle() have an
		// object to read before the play-info response arrives.
		roomDetail = new RoomDetail();
		this.videoQuilty = new ArrayList<PlayInfo>();

		orientationEventListener = new OrientationEventListener(getActivity()) {

			@Override
			public void onOrientationChanged(int orientation) {
				// Rounds the sensor angle to the nearest quarter turn. For example, 80 becomes
				// round(0.89)*90 = 90, and 350 becomes round(3.89)*90 = 360, which the modulo
				// turns into 0. Only 90 and 270 change the request, so 0 and 180 never send the
				// screen back to portrait.
				int roundValue = Math.round(orientation / 90f) * 90;
				roundValue = roundValue % 360;

				// The listener can fire after the fragment has detached, and getActivity() is then
				// null.
				if (getActivity() != null) {
					if (90 == roundValue
							&& getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
						getActivity().setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					} else if (270 == roundValue
							&& getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						getActivity().setRequestedOrientation(
								ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}

			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout is inflated without a parent. Keep-screen-on holds for as long as this root
		// view is shown.
		rootView = (FrameLayout) inflater.inflate(R.layout.video_fragment,
				null);
		rootView.setKeepScreenOn(true);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 当前屏幕方向
		orientation = getResources().getConfiguration().orientation;

		// Touches on the root go to the gesture detector first; see mRootViewTouchListener.
		mGestureDetector = new GestureDetector(getActivity(),
				new MyGestureListener());
		rootView.setOnTouchListener(mRootViewTouchListener);

		widgetTopBar = (PlayerTopWidget) view.findViewById(R.id.layout_top_bar);
		widgetTopBar.setListener(this);

		widgetBottomBar = (PlayerBottomWidget) view
				.findViewById(R.id.layout_bottom_bar);
		widgetBottomBar.setListener(this);

		// 音量和亮度
		widgetVolume = (PlayerVolumeBrightWidget) view
				.findViewById(R.id.widget_volume);

		// 视频拉取中，拉取失败布局
		widgetMiddle = (PlayerMiddleWidget) view
				.findViewById(R.id.widget_middle);
		widgetMiddle.setListener(this);

		// 视频右边
		widgetRight = (PlayerRightWidget) view.findViewById(R.id.layout_right);
		widgetRight.setListener(this);

		// 公告
		widgetAnnouncement = (PlayerAnnouncementWidget) view
				.findViewById(R.id.layout_announcement);
		widgetAnnouncement.setListener(this);

		// The black background stays until onPrepared makes it transparent, so no stale frame
		// shows while a stream loads.
		mVideoView = (VideoView) view.findViewById(R.id.videoView);
		mVideoView.setBackgroundResource(R.color.black);

		// 视频顶部展现样式
		widgetTopBar.initPortrait();

		// 底部展现样式
		widgetBottomBar.initPortail(rootView, guestNumber);

		// 公告展现样式
		widgetAnnouncement.initLandspace();

		// Schedules the first auto-hide of the bars, ANIMATION_DURATION ms after the view is
		// created.
		mHandler.postDelayed(runnableBar, ANIMATION_DURATION);

		// Starts the play-info request. Its callbacks use the widgets, so every widget must be
		// bound before this call.
		init();

		// Paired with unregister in onDestroyView, so events stop arriving once the views are
		// gone.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		orientation = newConfig.orientation;

		if (Configuration.ORIENTATION_LANDSCAPE == orientation) {

			// 顶部展现样式
			widgetTopBar.initLandSpace(roomDetail.getTitle(), videoQuilty);

			// The parent must be a RoomFragment, because the landscape bars take their chat draft,
			// treasure progress and box count from it.
			chatContent = ((RoomFragment) getParentFragment()).getChatContent();
			widgetBottomBar
					.initLandspace(rootView, getActivity(), chatContent);

			// 公告样式
			widgetAnnouncement.initLandspace();

			widgetRight.initLandspace(
					((RoomFragment) getParentFragment()).treatureProgress,
					((RoomFragment) getParentFragment()).getChatFragment()
							.treatureBoxNum());

			FrameLayout.LayoutParams vLayoutParams = (FrameLayout.LayoutParams) mVideoView
					.getLayoutParams();
			// -1 is MATCH_PARENT, so in landscape the video fills the root.
			vLayoutParams.height = -1;
			vLayoutParams.width = -1;

			mVideoView.getHolder().setFixedSize(vLayoutParams.height,
					vLayoutParams.width);

		} else if (Configuration.ORIENTATION_PORTRAIT == orientation) {
			// 顶部展现样式
			widgetTopBar.initPortrait();

			// 底部展现样式
			widgetBottomBar.initPortail(rootView, guestNumber);

			// 公告样式
			widgetAnnouncement.initPortail();

			widgetRight.initPortrait();

			int width = ScreenUtil.getScreenWidth(getActivity());
			// Keeps a 16:9 frame in portrait. For example, a width of 1080 gives 1080*9/16 = 607
			// after integer division.
			int height = width * 9 / 16;

			FrameLayout.LayoutParams vLayoutParams = (FrameLayout.LayoutParams) mVideoView
					.getLayoutParams();
			vLayoutParams.height = height;
			vLayoutParams.width = width;

			mVideoView.getHolder().setFixedSize(width, height);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The bottom bar's pause and resume calls are paired, and both happen only in landscape.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			widgetBottomBar.resume();
		}

		// Restarts playback after returning to the fragment, but only when a stream URL is known.
		// Action 7 blanks the URL so the old stream isn't resumed during a quality switch.
		if (TextUtil.isNotBlank(videoSourceUrl)) {
			if (!mVideoView.isPlaying()) {
				startVideoView();
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			widgetBottomBar.pause();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView = null;

		// Stops the periodic kadun report. A cancelled Timer can't schedule again, so this
		// fragment instance gets no new report tasks after this point.
		waTimer.cancel();

		// Sends a final kadun count only when the periodic task never ran and a load wait time was
		// recorded (waitTime is set on the first 702 info event).
		if (!waTimerExecute && waitTime != null) {
			Integer kadunTimes = StatsHelper
					.takeEventCount("action_video_kadun_times_new");
			VideoStatsReporter.reportKadunTimes(roomDetail.getRoomId(),
					kadunTimes, currentTemplateName, cdnIp, cdnNode,
					videoSourceUrl);
		}

		// stopVideoView also reports view time, so this runs while roomDetail and the stream
		// fields are still set.
		stopVideoView();

		AppPaths.clearApolloCache();

		if (orientationEventListener != null) {
			orientationEventListener.disable();
		}
		// Drops the pending auto-hide runnable and any queued widget messages, so nothing touches
		// the views after they are destroyed.
		mHandler.removeCallbacksAndMessages(null);

		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back toggles the orientation rather than leaving.
		changedOrientation();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean action(int what, Object object, int extra) {
		// Code 2 toggles the orientation in every case.
		if (2 == what) {
			changedOrientation();
		} else if (1 == what) {
			// Code 1 leaves landscape if the screen is in landscape; in portrait it finishes the
			// host RoomActivity.
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				changedOrientation();
			} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				((RoomActivity) ((RoomFragment) getParentFragment())
						.getActivity()).finishActivity();
			}

		} else if (7 == what) {
			// Code 7 switches quality. It stops the current stream, clears the URL so onResume
			// won't restart it, then fetches the chosen PlayInfo's resource.
			stopVideoView();

			videoSourceUrl = "";

			widgetMiddle.showBufferView(View.GONE, View.GONE, getResources()
					.getString(R.string.text_video_tip_2));
			// 初始化视频
			selectResource(((PlayInfo) object).getResourceId());

		} else if (3 == what) {
			// Code 3 passes the danmaku mode in extra to the bottom bar.
			widgetBottomBar.setDanmakuStatus(extra, rootView, getActivity());
		} else if (6 == what) {
			// Code 6 reloads the current resource; when that id is 0, selectResource falls back to
			// init().
			selectResource(currentResourceId);
		} else if (4 == what) {
			// Codes 4 and 5 pause and resume the player, and set the bottom bar's play/pause
			// button to match.
			pauseVideoView();
			widgetBottomBar.setBtnPause();

		} else if (5 == what) {
			startVideoView();
			widgetBottomBar.setBtnPlay();

		} else if (8 == what) {
			// Code 8 opens the landscape chat dialog. It passes the current draft, video state and
			// danmaku state, and sets this fragment as the dialog's listener.
			LandScapeChatFragment chatFragment = new LandScapeChatFragment();
			chatFragment.setEventListener(this);
			Bundle bundle = new Bundle();
			bundle.putString("chat_content", chatContent);
			bundle.putBoolean("video_status", widgetBottomBar.getVideoState());
			bundle.putInt("danmaku_status", widgetBottomBar.getChatState());
			chatFragment.setArguments(bundle);
			chatFragment.show(getActivity().getSupportFragmentManager(),
					"landspace_chat");

		} else if (9 == what) { // 发送弹幕消息
			// Code 9 sends the object's string form as a danmu message. A null object becomes the
			// text "null". The cleared draft is also pushed to the parent so both views agree.
			DanmuService.getInstance().sendMessage("" + object);
			widgetBottomBar.clearInputChat();
			chatContent = "";
			((RoomFragment) getParentFragment()).setChatContent(chatContent);
		} else if (10 == what) { // 更新弹幕信息
			// Code 10 copies the dialog's draft into the bottom bar and the parent.
			chatContent = ("" + object);
			widgetBottomBar.setInputText(chatContent);
			((RoomFragment) getParentFragment()).setChatContent(chatContent);
		} else if (11 == what) {
			// Code 11 retries the current resource and shows the buffering view while it loads.
			widgetMiddle.showBufferView(View.VISIBLE, View.GONE, getResources()
					.getString(R.string.text_video_tip_2));
			selectResource(currentResourceId);
		} else if (12 == what) {
			// Code 12 opens the landscape gift dialog.
			LandScapeGiftFragment giftFragment = new LandScapeGiftFragment();
			giftFragment.show(getActivity().getSupportFragmentManager(),
					"GIFT_DIALOGFRAGMENT");
		} else if (13 == what) {
			// Code 13 shares the room, but only once a room id has been loaded.
			if (null != roomDetail.getRoomId()) {
				new ShareDialogFragment().showWithContent(
						getActivity().getSupportFragmentManager(),
						"SHARE_DIALOGFRAGMENT",
						((RoomFragment) getParentFragment()).getAnchorNick(),
						roomDetail.getTitle(), roomDetail.getRecommendImage(),
						roomDetail.getShareUrl(), roomDetail.getRoomId());
			}
		} else if (14 == what) {
			// Code 14 needs a logged-in user and an Integer object. Box state 1 or 2 opens the box
			// and any other value shows the task tip. Neither happens unless
			// showTreatureBoxTaskTip2 returns true.
			if (LoginHelper.isLoggedIn()) {
				boolean bMissionFinished = ((RoomFragment) getParentFragment())
						.showTreatureBoxTaskTip2(widgetRight
								.getTreatureBoxButton());
				if (bMissionFinished) {
					int boxState = (Integer) object;
					if (boxState == 1 || boxState == 2) {
						((RoomFragment) getParentFragment()).openTreatureBox();
					} else {
						((RoomFragment) getParentFragment())
								.showTreatureBoxTaskTip(widgetRight
										.getTreatureBoxButton());
					}

				}
			} else {
				LoginHelper.showLoginTipsDialog(getActivity());
			}
		}

		// Every code, including unknown ones, reports the action as handled.
		return true;
	}

	String currentTemplateName;

	public void onEventBackgroundThread(NetworkStateEvent event) {
		// Delivered on a background thread. A network state of 0 re-requests the play info from
		// the start.
		if (event.networkState == 0) {
			init();
		}
	}

	public void onEventBackgroundThread(OnlineNumEvent onlineNumEvent) {
		// The count is always stored, but the widget is told only in portrait. On rotation back to
		// portrait, initPortail receives the stored value.
		guestNumber = TextUtil.formatCount(onlineNumEvent.getOnlineNum());
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			mHandler.sendEmptyMessage(HANDLER_GUEST_NUMBER);
		}
	}

	/**
	 * online message
	 * 
	 * @param onlineEvent
	 */
	public void onEventBackgroundThread(OnlineEvent onlineEvent) {
	}

	/**
	 * offline message
	 * 
	 * @param offlineEvent
	 */
	public void onEventBackgroundThread(OfflineEvent offlineEvent) {

	}

	/**
	 * receive the chat emoji and gift message
	 * 
	 * @param messageData
	 */
	public void onEventBackgroundThread(MessageData messageData) {
		// Only landscape shows danmu over the video. Type 3 carries chat text and type 6 carries a
		// gift; other types are ignored.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE
				&& messageData != null) {
			if (messageData.getMsgType() == 3) {
				if (TextUtil.isNotBlank(messageData.getContent())) {
					widgetBottomBar.addDanmaku(messageData.getContent());
					// Chat state 1 also lists the message in the bottom bar's chat list. The
					// emoji-parsed text is posted to mHandler rather than set here.
					if (widgetBottomBar.getChatState() == 1) {
						SpannableString chatContent = EmojiParser.parseEmojis(
								getActivity(), messageData.getContent());
						Message.obtain(mHandler, HANDLER_CHAT_CONTENT_ADAPTER,
								chatContent).sendToTarget();
					}
				}
			} else if (messageData.getMsgType() == 6) {
				if (widgetBottomBar.getChatState() == 1) {

					// viewType 1 marks a gift row; chat rows built in mHandler use 0.
					DanmuGiftBean bean = new DanmuGiftBean();
					bean.viewType = 1;
					bean.giftNum = messageData.getGiftNum();
					bean.nickName = messageData.getNickname();
					int giftId = messageData.getGiftId();
					Gift gift = GiftConfigDaoUtil.getGiftByGiftId(
							getActivity(), giftId);
					// An unknown gift id still yields a row, just without a logo.
					if (null != gift) {
						bean.giftLogo = gift.getLogo();
					}

					Message.obtain(mHandler, HANDLER_CHAT_GIFT_ADAPTER, bean)
							.sendToTarget();
				} else if (widgetBottomBar.getChatState() == 0) {
					// In chat state 0 the gift appears as a danmaku with its logo image, so the
					// logo must be decoded first. With no gift config found, nothing is shown.
					final String nickname = messageData.getNickname();
					final int giftNum = messageData.getGiftNum();

					int giftId = messageData.getGiftId();
					Gift gift = GiftConfigDaoUtil.getGiftByGiftId(
							getActivity(), giftId);

					if (null != gift) {
						ImageRequest imageRequest = ImageRequest
								.fromUri(gift.getLogo());
						DataSource<CloseableReference<CloseableImage>> dataSource = Fresco
								.getImagePipeline().fetchDecodedImage(
										imageRequest, null);

						// CallerThreadExecutor runs the callback on whichever thread delivers the
						// decoded bitmap.
						dataSource
								.subscribe(
										new BaseBitmapDataSubscriber() {
											@Override
											protected void onNewResultImpl(
													Bitmap bitmap) {
												if (bitmap != null) {
													widgetBottomBar
															.addDanmaKuShowTextAndImage(
																	nickname,
																	giftNum,
																	new BitmapDrawable(
																			getResources(),
																			bitmap));
												}
											}

											@Override
											protected void onFailureImpl(
													DataSource<CloseableReference<CloseableImage>> dataSource) {
											}
										}, CallerThreadExecutor.getInstance());
					}
				}
			}
		}
	}

	public void onEventMainThread(AnnouncementEvent announcementEvent) {
		widgetAnnouncement.showAnnouncement(announcementEvent);
	}

	public void onEventMainThread(AnnouncementGoneEvent announcementGoneEvent) {
		widgetAnnouncement.hideAnnouncement();
	}

	/**
	 * barState is true while the top and bottom bars are shown. boxState is true when the right
	 * widget needs no slide-in.
	 */
	boolean barState = true;
	boolean boxState = true;
	private View.OnTouchListener mRootViewTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent e) {

			// A gesture the detector consumes, such as a volume or brightness scroll, ends the
			// touch there.
			if (mGestureDetector.onTouchEvent(e)) {

				return true;
			}

			// A plain tap toggles the bars, unless isOtherWidgetRunning() reports that it
			// dismissed the volume widget.
			if (MotionEvent.ACTION_UP == e.getAction()) {
				if (isOtherWidgetRunning()) {
					return true;
				}

				if (barState) {
					hideBar();
				} else {
					showBar();
				}

				return false;
			}

			return false;
		}
	};
	private PlayerTopWidget widgetTopBar;
	/**
	 * Despite the name, this is the auto-hide delay in ms. The slide animations themselves last
	 * 1000 ms.
	 */
	private final int ANIMATION_DURATION = 5000;
	private Runnable runnableBar = new Runnable() {

		@Override
		public void run() {
			hideBar();
		}
	};

	PlayerBottomWidget widgetBottomBar;
	PlayerMiddleWidget widgetMiddle;
	private PlayerRightWidget widgetRight;
	private PlayerAnnouncementWidget widgetAnnouncement;
	PlayerVolumeBrightWidget widgetVolume;

	private int orientation;
	/**
	 * Filled from the play-info response and passed to the landscape top bar as the quality
	 * choices.
	 */
	private List<PlayInfo> videoQuilty; // a list that the quality of the vedio
	RoomDetail roomDetail;
	// GuestNum Handler
	private final int HANDLER_GUEST_NUMBER = 0;
	// ChatConteng Handler
	private final int HANDLER_CHAT_CONTENT_DANMAKU = 1;
	/**
	 * What codes for mHandler. Background-thread event handlers post these so that widget updates
	 * run on the handler's thread.
	 */
	private final int HANDLER_CHAT_CONTENT_ADAPTER = 2;
	private final int HANDLER_CHAT_GIFT_ADAPTER = 3;
	/**
	 * Built with no looper argument, so it binds to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_GUEST_NUMBER:
				widgetBottomBar.setGuestNumber(guestNumber);
				break;
			case HANDLER_CHAT_CONTENT_ADAPTER:
				SpannableString chatContent = (SpannableString) msg.obj;
				DanmuChatBean bean = new DanmuChatBean();
				bean.chatContent = chatContent;
				bean.viewType = 0;
				widgetBottomBar.refreshAdapter(bean);
				break;
			case HANDLER_CHAT_GIFT_ADAPTER:
				widgetBottomBar.refreshAdapter((DanmuBean) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Set in onPrepared from the player metadata, and attached to every statistics report.
	 */
	String cdnIp;
	String cdnNode;
	String videoSourceUrl;
	/**
	 * A value of 0 means no resource is known, and selectResource then falls back to init().
	 */
	int currentResourceId;

	VideoView mVideoView;
	String guestNumber;
	private OrientationEventListener orientationEventListener;
	private String chatContent;

	// wait time
	WaTimerTask waTask;
	/**
	 * Stays null until the first 702 info event measures the load wait.
	 */
	Long waitTime;

	// 下载速度连续为0的最大次数，超过则重新拉流
	private final int MAX_DOWNLOAD_ZERO = 20;

	boolean mIsFirstSuccess = true;
	boolean mIsFirstFail = true;
	/**
	 * Counts consecutive 901 info events whose extra is 0; any non-zero extra resets it.
	 */
	int downloadZeroTimes = 0;

	Timer waTimer = new Timer();
	/**
	 * 5 * 60 * 1000 = 300000 ms, used as both the first delay and the period of the kadun report
	 * task.
	 */
	long waTimerPeriod = 5 * 60 * 1000;
	/**
	 * Set by the first run of WaTimerTask, which tells onDestroyView whether a final report is
	 * still owed.
	 */
	boolean waTimerExecute = false;

	public void init() {
		String channel = DeviceInfo.getChannel(MyApplication.getInstance());
		// Sends the channel and the current network availability along with the room and video
		// type.
		LiveClientApi.getPlayInfo(getVolleyTag(), roomId, channel, videoType,
				NetworkUtil.isNetworkAvailable(getActivity()),
				new ResponseCallback() {

					@Override
					public void onSuccess(JsonElement response) {

						// This local shadows the field; initVideoView stores it.
						RoomDetail roomDetail = GeneralUtil.gson.fromJson(
								response, RoomDetail.class);

						initVideoView(roomDetail);

						// After the stream is set up, the parent loads missions for logged-in
						// users, or the tiro package state otherwise.
						if (LoginHelper.isLoggedIn()) {
							((RoomFragment) getParentFragment())
									.getMissionList();
						} else {
							((RoomFragment) getParentFragment())
									.requestTiropackageState();
						}
					}

					@Override
					public void onError(LiveApiClientException e) {

						// Code 5000101 shows text_live_end and 5000102 shows text_live_no_stream,
						// both without a refresh button. Any other error shows liveError with a
						// refresh button.
						if (e.getCode() == 5000101) {
							String error = getString(R.string.text_live_end);
							String tip = getString(R.string.text_video_tip_3);
							liveEnd(error, tip);
						} else if (e.getCode() == 5000102) {
							String error = getString(R.string.text_live_no_stream);
							String tip = getString(R.string.text_video_tip_2);
							liveEnd(error, tip);
						} else {
							liveError();
						}
					}
				});
	}

	/**
	 * The first PlayInfo becomes the default stream. A null or empty list keeps the previous URL,
	 * id and template name. Every call re-registers all listeners and then calls play(true).
	 */
	public void initVideoView(RoomDetail roomDetail) {
		if (roomDetail != null) {
			this.roomDetail = roomDetail;

			ArrayList<PlayInfo> playInfos = this.roomDetail.getPlayInfos();

			if (playInfos != null) {
				videoQuilty = playInfos;

				if (videoQuilty.size() > 0) {
					videoSourceUrl = videoQuilty.get(0).getPlayUrl();
					currentResourceId = videoQuilty.get(0).getResourceId();
					currentTemplateName = videoQuilty.get(0).getTemplateName();
				}
			}
		}

		// init player
		mVideoView.setPlayerType(PlayerType.R2_PLAYER);

		// Adds the CDN node and IP at upload time, so the values come from the latest onPrepared
		// and are null before it.
		IVideoStatistic videoStatistic = new IVideoStatistic() {

			@Override
			public boolean upload(HashMap<String, String> statInfo) {

				statInfo.put("cdnNode", cdnNode);
				statInfo.put("cdnIp", cdnIp);

				VideoStatsReporter.reportExtras(statInfo);
				return true;
			}
		};
		mVideoView.setStatisticHelper(videoStatistic);

		// When the stream ends, the code reports view time and re-fetches the same resource.
		mVideoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(SmartMediaPlayer sMPlayer) {
				widgetMiddle.showBufferView(View.VISIBLE, View.GONE,
						getResources().getString(R.string.text_video_tip_3));

				logVideoView();
				selectResource(currentResourceId);
			}
		});

		// On error, playback is paused and the video hidden, and the middle widget shows its
		// failure layout.
		mVideoView.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(SmartMediaPlayer sMPlayer, int what, int extra) {
				if (mIsFirstFail) {
					mIsFirstFail = false;
				}
				logVideoView();

				mVideoView.pause();
				mVideoView.setVisibility(View.GONE);
				widgetMiddle.showBufferView(View.GONE, View.VISIBLE, "");
				return false;
			}
		});

		mVideoView.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(SmartMediaPlayer sMPlayer,
					int percent) {
				widgetMiddle.setBufferPercent(percent);
			}
		});
		mVideoView.setOnInfoListener(new OnInfoListener() {

			@Override
			public boolean onInfo(SmartMediaPlayer sMPlayer, int what, int extra) {

				// Codes 701, 702, 901 and 3 are handled; all others are ignored. Every code
				// returns true.
				switch (what) {
				case 701:
					// After the stream has first played, each 701 adds one kadun count and closes
					// the current view-time span.
					if (!mIsFirstSuccess) {
						StatsHelper.countEvent("action_video_kadun_times_new");
						logVideoView();
					}

					widgetMiddle.showBufferView(View.VISIBLE, View.GONE,
							"视频加载中0%");
					break;
				case 702:
					// The first 702 after a new URL counts once, measures the wait since
					// sendVedioInfoRequest marked it, and reports it. It also schedules the
					// periodic kadun task.
					if (mIsFirstSuccess) {
						StatsHelper
								.countEvent("action_video_kadun_times_new");
						waitTime = StatsHelper
								.elapsedSince("action_video_load_wait_time_new");
						// 等待时长上报
						VideoStatsReporter.reportLoadWaitTime(
								roomDetail.getRoomId(), waitTime,
								currentTemplateName, cdnIp, cdnNode,
								videoSourceUrl);
						// 卡顿次数每隔一段时间上报一次（默认5分钟）
						synchronized (waTimer) {
							// The lock and null check ensure only one periodic task is scheduled,
							// however many streams play.
							if (waTask == null) {
								waTask = new WaTimerTask();
								// 周期执行
								waTimer.schedule(waTask, waTimerPeriod,
										waTimerPeriod);
							}
						}

						mIsFirstSuccess = false;
					}

					widgetMiddle.showBufferView(View.GONE, View.GONE, "");

					// Starts the view-time span that logVideoView later measures.
					StatsHelper.markTime("action_video_view_time");

					break;
				case 901:
					if (extra == 0) {
						downloadZeroTimes++;
					} else {
						downloadZeroTimes = 0;
					}

					// A reload happens only after more than MAX_DOWNLOAD_ZERO zero readings in a
					// row. With the limit of 20, the 21st consecutive zero reports a load failure,
					// re-fetches the resource and resets the count.
					if (downloadZeroTimes > MAX_DOWNLOAD_ZERO) {
						VideoStatsReporter.reportLoadFailed(
								roomDetail.getRoomId(), currentTemplateName,
								videoSourceUrl);
						selectResource(currentResourceId);
						downloadZeroTimes = 0;
					}

					break;
				case 3:
					// Only on API level 23 does info code 3 hide the buffering view.
					if (Build.VERSION.SDK_INT == 23) {
						widgetMiddle.showBufferView(View.GONE, View.GONE, "");
					}
					break;
				default:
					break;
				}
				return true;
			}
		});

		mVideoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(SmartMediaPlayer sMPlayer) {
				// A transparent background lets the video surface show through.
				mVideoView.setBackgroundResource(R.color.transparent);

				widgetMiddle.showBufferView(View.VISIBLE, View.GONE,
						getResources().getString(R.string.text_video_tip_2));

				ApolloMetaData metadata = mVideoView.getApolloMetaData();
				if (metadata != null) {
					cdnIp = metadata.getString("ip");

					// The CDN node is the "via" entry of the response headers that the player
					// reports.
					String sHead = metadata.getString("header");
					HashMap<String, String> headers = TextUtil
							.parseHeaders(sHead);
					cdnNode = headers.get("via");
				}
			}
		});

		play(true);
	}

	public void selectResource(final Integer resourceId) {
		// A null or 0 id has no resource to fetch, so the whole play info is requested again.
		if (resourceId != null && resourceId != 0) {
			LiveClientApi.getResource(getVolleyTag(), roomId, resourceId,
					videoType, new ResponseCallback() {

						@Override
						public void onSuccess(JsonElement response) {

							// Expects a "playInfo" object carrying "playUrl" and "templateName".
							JsonObject playObj = response.getAsJsonObject()
									.get("playInfo").getAsJsonObject();

							if (playObj != null) {
								String playUrl = playObj.get("playUrl")
										.getAsString();
								videoSourceUrl = playUrl;
								currentResourceId = resourceId;
								currentTemplateName = playObj.get("templateName").getAsString();
								// Passes false so a re-fetch never shows the no-network dialog.
								play(false);
							}

						}

						@Override
						public void onError(LiveApiClientException e) {
							if (e.getCode() == 5000101) {
								String error = getString(R.string.text_live_end);
								String tip = getString(R.string.text_video_tip_3);
								liveEnd(error, tip);
							} else if (e.getCode() == 5000102) {
								String error = getString(R.string.text_live_no_stream);
								String tip = getString(R.string.text_video_tip_2);
								liveEnd(error, tip);
							} else {
								liveError();
							}

						}
					});
		} else {
			init();
		}

	}

	public void play(boolean showDialog) {
		// Only an initial play with no network shows the dialog. Its positive button plays anyway,
		// and the negative button only closes it.
		if (showDialog && !NetworkUtil.isNetworkAvailable(getActivity())) {
			final EffectDialog builder = new EffectDialog(
					getActivity());
			UiHelper.showDialog(builder, null, getString(R.string.tip_network),
					getString(R.string.tip_network_positive),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.dismiss();
							sendVedioInfoRequest();
						}
					}, getString(R.string.tip_network_negative),
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							builder.dismiss();
						}
					}, false);
		} else {
			sendVedioInfoRequest();
		}

	}

	final void sendVedioInfoRequest() {
		// A null URL skips playback. Otherwise the old stream is stopped, and the first-success
		// flag is reset so the next 702 is measured as a fresh load.
		if (videoSourceUrl != null) {
			stopVideoView();
			mIsFirstSuccess = true;
			StatsHelper.markTime("action_video_load_wait_time_new");
			HashMap<String, String> playConfig = UpdateConfigStore
					.getInstance().getPlayerConfig();
			// Each server-provided player setting is applied before the URI, so it takes effect
			// for this stream.
			if (playConfig.size() > 0) {
				Set<Entry<String, String>> set = playConfig.entrySet();
				for (Entry<String, String> entry : set) {
					mVideoView.setApolloSetting(entry.getKey(), entry.getValue());
				}
			}
			Map<String, String> headers = new HashMap<String, String>();
			// The user agent is "BrivoViaLive" followed by the cached app version name.
			headers.put("User-Agent", "BrivoViaLive"
					+ DeviceInfo.getCachedVersionName(getContext()));
			mVideoView.setVisibility(View.VISIBLE);
			mVideoView.setVideoURI(Uri.parse(videoSourceUrl), headers);
			startVideoView();
		}
	}

	/**
	 * Each of start, pause and stop reports the elapsed view time first, so view time is split at
	 * every player state change.
	 */
	private void startVideoView() {
		logVideoView();
		mVideoView.start();
	}

	private void pauseVideoView() {
		logVideoView();
		mVideoView.pause();
	}

	private void stopVideoView() {
		logVideoView();
		mVideoView.stopPlayback();
	}

	final void logVideoView() {
		// Measures from the last mark of action_video_view_time, which the 702 info event sets.
		Long viewTime = StatsHelper
				.elapsedSince("action_video_view_time");
		VideoStatsReporter.reportViewTime(roomDetail.getRoomId(), viewTime,
				currentTemplateName, cdnIp, cdnNode, videoSourceUrl);
	}

	/**
	 * live end
	 */
	public void liveEnd(String msg, String bufferTip) {
		// Used when the live has ended or has no stream. The refresh button is hidden because
		// retrying won't help.
		widgetMiddle.showBufferView(View.VISIBLE, View.GONE, bufferTip);
		widgetMiddle.setErrorTip(msg);
		widgetMiddle.setVisibilityOfRefreshButton(View.GONE);
	}

	/**
	 * live error
	 */
	public void liveError() {
		// Used for other failures. The refresh button stays visible so the user can retry.
		widgetMiddle.showBufferView(View.GONE, View.VISIBLE, "");
		widgetMiddle.setErrorTip(getString(R.string.text_live_error));
		widgetMiddle.setVisibilityOfRefreshButton(View.VISIBLE);
	}

	/**
	 * 切换横竖屏
	 */
	public void changedOrientation() {
		// Toggles by the current configuration. Leaving landscape disables the sensor listener so
		// it can't flip the screen back. Entering landscape enables the listener when the device
		// supports it, so the two landscape directions follow the sensor.
		Configuration newConfiguratrion = getResources().getConfiguration();

		if (newConfiguratrion.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			widgetAnnouncement.changedOrientation(newConfiguratrion.orientation);
			orientationEventListener.disable();
			// 更改状态栏
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			onChangedStatusBar(Configuration.ORIENTATION_PORTRAIT);
		} else if (newConfiguratrion.orientation == Configuration.ORIENTATION_PORTRAIT) {
			widgetAnnouncement.changedOrientation(newConfiguratrion.orientation);
			if (orientationEventListener.canDetectOrientation()) {
				orientationEventListener.enable();
			}


			// 更改状态栏
			getActivity().setRequestedOrientation(
					ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			onChangedStatusBar(Configuration.ORIENTATION_LANDSCAPE);
		}
		// Brings the bars back and restarts their auto-hide after every toggle.
		showBar();
	}

	/**
	 * Clears FULLSCREEN in both cases. Landscape lets the layout extend under the status bar and
	 * pushes the top bar and announcement down by its height. Portrait removes those flags and
	 * margins.
	 */
	private void onChangedStatusBar(int orientation) {
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {// 恢复到横屏
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

			window.setAttributes(attrs);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widgetTopBar.getLayoutParams();
			params.topMargin = ScreenUtil.getStatusBarHeight(getActivity());

			params = (FrameLayout.LayoutParams) widgetAnnouncement.getLayoutParams();
			params.topMargin = ScreenUtil.getStatusBarHeight(getActivity());

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {// 恢复到竖屏
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

			window.setAttributes(attrs);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) widgetTopBar.getLayoutParams();
			params.topMargin = 0;

			params = (FrameLayout.LayoutParams) widgetAnnouncement.getLayoutParams();
			params.topMargin = 0;
		}
	}

	final void showBar() {
		// Any earlier auto-hide is replaced, so the bars stay up a full ANIMATION_DURATION after
		// the last show.
		mHandler.removeCallbacks(runnableBar);
		mHandler.postDelayed(runnableBar, ANIMATION_DURATION);

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
		}

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(1000);

		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				barState = true;
				boxState = true;
			}

			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});

		ObjectAnimator aTop = ObjectAnimator.ofFloat(widgetTopBar, "translationY",
				new float[] { 0.0F });
		ObjectAnimator aBottom = ObjectAnimator.ofFloat(widgetBottomBar,
				"translationY", new float[] { 0.0F });
		ObjectAnimator aRight = ObjectAnimator.ofFloat(widgetRight, "translationX", new float[] { 0.0F });

		// The right widget slides in only when boxState says it was hidden.
		if (boxState) {
			animatorSet.playTogether(aTop, aBottom);
		} else {
			animatorSet.playTogether(aTop, aBottom, aRight);
		}

		animatorSet.start();

		// In landscape the status bar returns along with the bars.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);

			window.setAttributes(attrs);
			window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	final void hideBar() {
		// Cancels the pending auto-hide, since the bars are hiding now.
		mHandler.removeCallbacks(runnableBar);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Window window = getActivity().getWindow();
			WindowManager.LayoutParams attrs = window.getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

			window.setAttributes(attrs);
			window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.setDuration(1000);

		int topHeight = 0;
		int bottomHeight = widgetBottomBar.getHeight();
		topHeight = widgetTopBar.getHeight();
		int rightWidth = widgetRight.getWidth();
		// In landscape the bottom bar moves by its inner landscape bar's height, and the top bar
		// also clears the status bar. For example, a 120 px top bar under a 60 px status bar moves
		// to -180.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout ll = (LinearLayout) widgetBottomBar
					.findViewById(R.id.ll_bottom_landspace_bar);

			if (ll != null) {
				bottomHeight = ll.getHeight();
				topHeight += ScreenUtil.getStatusBarHeight(getActivity());
			}
		}
		ObjectAnimator aTop = ObjectAnimator.ofFloat(widgetTopBar, "translationY", new float[] { 0.0F,
				-topHeight });
		
		ObjectAnimator aBottom = ObjectAnimator.ofFloat(widgetBottomBar, "translationY", new float[] { bottomHeight });
		
		ObjectAnimator aRight = ObjectAnimator.ofFloat(widgetRight, "translationX",
				new float[] { rightWidth });

		animatorSet.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				barState = false;
				boxState = false;
			}

			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		// All three move out together. The flags turn false only when the animation ends, so a tap
		// during the slide still sees the bars as shown.
		animatorSet.playTogether(aTop, aBottom, aRight);

		animatorSet.start();

		// 隐藏布局
		widgetTopBar.hideVideoQualityPopupwindow();
	}

	/**
	 * Returns the volume widget's hideWidget() result, which makes the tap dismiss that widget
	 * instead of toggling the bars.
	 */
	final boolean isOtherWidgetRunning() {
		return widgetVolume.hideWidget();
	}

	/**
	 * A double tap toggles the orientation. Down and scroll events go to the volume/brightness
	 * widget, whose return values decide whether the touch listener consumes them.
	 */
	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			changedOrientation();
			return false;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			return widgetVolume.onDown(e);

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			return widgetVolume.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	GestureDetector mGestureDetector;

	// 播放中定期上报卡顿次数
	class WaTimerTask extends TimerTask {

		/**
		 * Runs on the Timer's thread and reports only while the player is playing. It sets
		 * waTimerExecute on every run, so onDestroyView skips its final report.
		 */
		@Override
		public void run() {
			if (mVideoView.isPlaying()) {
				Integer kadunTimes = StatsHelper
						.takeEventCount("action_video_kadun_times_new");
				VideoStatsReporter.reportKadunTimes(roomDetail.getRoomId(),
						kadunTimes, currentTemplateName, cdnIp, cdnNode,
						videoSourceUrl);
				Logger2.log("PlayFragment WaTimerTask execute, %s", kadunTimes);
			}
			waTimerExecute = true;
		}
	}

	/**
	 * Shows one box and anchors the parent's tiro tip at the right widget's treasure button.
	 */
	public void showTiroTip() {
		widgetRight.treatureBoxNum(1);
		((RoomFragment) getParentFragment())
				.showTiroTaskTip(widgetRight.getTreatureBoxButton());
	}

	public void setTreatureBoxProgress(float progress) {
		widgetRight.treatureBoxProgress(progress);
	}

	public void treatureBoxNum(int num) {
		widgetRight.treatureBoxNum(num);
		// Marks the right widget as shown, so the next showBar leaves it where it is.
		boxState = true;
	}

	/**
	 * The progress methods forward directly to the right widget.
	 */
	public void restoreTreatureBoxProgress() {
		widgetRight.resotreTreatureBoxProgress();
	}

}
