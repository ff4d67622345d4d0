/*
 * Runs the bottom control bar of a video player in one of two layouts. The portrait layout has a
 * fullscreen button and a guest count. The landscape layout has gift, chat input, send, chat-mode,
 * pause/play and refresh buttons. Each tap is passed to the WidgetEventListener as an integer
 * action code, with an optional string and int argument, so setListener must be called before any
 * tap is handled. Incoming chat goes to one of two places, chosen by chatState: scrolling danmaku
 * drawn over the video by a DanmakuView added to an outside container, or a side column of fading
 * item views fed through refreshAdapter with an overflow queue. The shared fields chatState,
 * mDanmakuView, cacheChat and scrollBottomRunnable are torn down and rebuilt by initPortail,
 * initLandspace and setDanmakuStatus.
 */
package cn.brivovia.live.fragment.vedio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.common.emoji.EmojiParser;
import cn.brivovia.live.common.util.ScreenUtil;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.CenteredImageSpan;
import cn.brivovia.live.fragment.danmu.model.DanmuBean;
import cn.brivovia.live.fragment.danmu.model.DanmuChatBean;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class PlayerBottomWidget extends RelativeLayout {

    /**
     * The chat-mode button steps through these in order: danmaku, then side list, then closed,
     * then danmaku again.
     */
    public final static int CHAT_STATE_DANMAKU = 0;
    public final static int CHAT_STATE_ADAPTER = 1;
    public final static int CHAT_STATE_CLOSE = 2;

    /**
     * Read by addDanmaku, refreshAdapter's callers, resume and pause; it is assigned only in
     * initPortail and setDanmakuStatus, never by the button click itself.
     */
    int chatState = CHAT_STATE_DANMAKU;
    /**
     * True while playing; only setBtnPause and setBtnPlay change it.
     */
    private boolean videoState = true;

    /**
     * Running index of side-list messages, stored in each bean to pick its background colour;
     * reset to 0 on close, on initPortail and when the queue reaches 50.
     */
    private int chatPosition = 0;

    Context context;

    private DanmakuContext mDanmakuContext;
    private BaseDanmakuParser mBaseDanmakuParser;

    /**
     * Exists only in side-list mode, so startAlphaAnimator scrolls the column only in that mode.
     */
    private Runnable scrollBottomRunnable;

    ScrollView scrollChat;
    LinearLayout chatLayout;
    DanmakuView mDanmakuView;

    /**
     * Overflow queue for side-list items waiting for a visible slot; null outside side-list mode,
     * which is what makes refreshAdapter a no-op there.
     */
    Queue<DanmuBean> cacheChat;

    WidgetEventListener widgetEventListener;

    public PlayerBottomWidget(Context context) {
        super(context);
        this.context = context;
    }

    public PlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PlayerBottomWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Switches to portrait: resets to danmaku mode, discards any danmaku view and queued chat, and
     * inflates the portrait layout into this widget without creating a new danmaku view.
     */
    public void initPortail(FrameLayout container, String guest) {
        this.setBackgroundResource(android.R.color.transparent);
        this.removeAllViews();
        chatState = CHAT_STATE_DANMAKU;
        chatPosition = 0;
        // The danmaku view is torn down only if it still belongs to the given container; nulling
        // it makes addDanmaku, pause and resume skip it afterwards.
        if (mDanmakuView != null && container.indexOfChild(mDanmakuView) != -1) {
            mDanmakuView.clearDanmakusOnScreen();
            mDanmakuView.release();
            container.removeView(mDanmakuView);
            mDanmakuView = null;
        }
        if (cacheChat != null) {
            cacheChat.clear();
            cacheChat = null;
        }
        scrollBottomRunnable = null;
        LayoutInflater.from(context).inflate(R.layout.video_player_bottom_portrait_widget, this);
        ImageView btnFullScreen = (ImageView) findViewById(R.id.btn_fullscreen);
        btnFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fullscreen button sends code 2 with no payload.
                widgetEventListener.action(2, null,-1);
            }
        });

        TextView textGuestNumber = (TextView) findViewById(R.id.text_guest_number);
        textGuestNumber.setText(guest);
    }

    /**
     * The danmaku view is created first, inside the outside container rather than this widget, and
     * then the landscape controls are inflated over any previous layout.
     */
    public void initLandspace(FrameLayout container, Activity activity, String inputHintStr) {
        this.removeAllViews();
        initDanmuku(container, activity);
        LayoutInflater.from(context).inflate(R.layout.video_player_bottom_landspace_widget, this);
        ImageView btnSendGift = (ImageView) findViewById(R.id.btn_send_gift);
        final TextView inputChat = (TextView) findViewById(R.id.input_chat_landspace);
        inputChat.setText(inputHintStr);
        Button btnSendLandspace = (Button) findViewById(R.id.btn_send_landspace);
        // Send starts enabled only when the shown text is non-blank; otherwise it keeps the
        // layout's default state.
        if (TextUtil.isNotBlank(inputHintStr)) {
            btnSendLandspace.setEnabled(true);
        }
        ImageView btnDanmu = (ImageView) findViewById(R.id.btn_danmu);
        final ImageView btnPause = (ImageView) findViewById(R.id.btn_video_pause);
        // The tag records what the next tap should request; it starts at "pause" to match
        // videoState being true.
        btnPause.setTag("pause");
        ImageView btnRefresh = (ImageView) findViewById(R.id.btn_video_refresh);

        btnSendGift.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gifts need a logged-in user; otherwise only the login prompt is shown and no
                // action is sent.
                if (LoginHelper.isLoggedIn()){
                    widgetEventListener.action(12, null,-1);
                }else{
                    LoginHelper.showLoginTipsDialog(context);
                }
            }
        });
        inputChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the text field only reports code 8; it does not edit the text here.
                widgetEventListener.action(8, null,-1);
            }
        });
        btnSendLandspace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginHelper.isLoggedIn()){
                    // Sends whatever the field shows, which setInputText or clearInputChat may
                    // have replaced.
                    String inputChatStr = inputChat.getText().toString();
                    widgetEventListener.action(9, inputChatStr,-1);
                }else{
                    LoginHelper.showLoginTipsDialog(context);
                }
            }
        });
        btnDanmu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes the next mode in the cycle as the int argument but leaves
                // chatState unchanged; the mode changes only when setDanmakuStatus is called.
                if (chatState == CHAT_STATE_DANMAKU) {
                    widgetEventListener.action(3, null, CHAT_STATE_ADAPTER);
                } else if (chatState == CHAT_STATE_ADAPTER) {
                    widgetEventListener.action(3, null ,CHAT_STATE_CLOSE);
                } else if (chatState == CHAT_STATE_CLOSE) {
                    widgetEventListener.action(3, null, CHAT_STATE_DANMAKU);
                }
            }
        });
        btnPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag chooses code 4 or 5; only setBtnPause and setBtnPlay update it, not this
                // click.
                if (btnPause.getTag().equals("pause")) {
                    widgetEventListener.action(4, null ,-1);
                } else if (btnPause.getTag().equals("play")) {
                    widgetEventListener.action(5, null ,-1);
                }
            }
        });

        btnRefresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetEventListener.action(6, null ,-1);
            }
        });

    }

    public void setListener(WidgetEventListener widgetEventListener) {
        this.widgetEventListener = widgetEventListener;
    }

    public int getChatState() {
        return chatState;
    }

    public boolean getVideoState() {
        return videoState;
    }

    /**
     * Null-checked because these views exist only after initLandspace. Blank input restores the
     * hint text and disables send.
     */
    public void setInputText(String str) {
        TextView inputChat = (TextView) findViewById(R.id.input_chat_landspace);
        Button btnSend = (Button) findViewById(R.id.btn_send_landspace);
        if (btnSend != null && inputChat != null) {
            if (TextUtil.isNotBlank(str)) {
                inputChat.setText(str);
                btnSend.setEnabled(true);
            } else {
                btnSend.setEnabled(false);
                inputChat.setText(getResources().getString(R.string.hint_send));
            }
        }
    }

    /**
     * Needs the landscape layout; after this the pause button's next tap sends code 5.
     */
    public void setBtnPause() {
        videoState = false;
        ImageView btnPlay = (ImageView) findViewById(R.id.btn_video_pause);
        btnPlay.setTag("play");
        btnPlay.setImageResource(R.drawable.video_play);
    }

    /**
     * Needs the landscape layout; after this the next tap sends code 4.
     */
    public void setBtnPlay() {
        videoState = true;
        ImageView btnPause = (ImageView) findViewById(R.id.btn_video_pause);
        btnPause.setTag("pause");
        btnPause.setImageResource(R.drawable.video_play_pause);
    }

    /**
     * Needs the landscape layout: resets the field to the hint and disables send.
     */
    public void clearInputChat() {
        TextView inputChat = (TextView) findViewById(R.id.input_chat_landspace);
        inputChat.setText(getResources().getString(R.string.hint_send));
        Button btnSend = (Button) findViewById(R.id.btn_send_landspace);
        btnSend.setEnabled(false);
    }

    /**
     * A no-op when the current layout has no guest count view.
     */
    public void setGuestNumber(String guest) {
        TextView guestNumber = (TextView) findViewById(R.id.text_guest_number);
        if (guestNumber != null) {
            guestNumber.setText(guest);
        }
    }

    /**
     * Stores the new mode even when the chat-mode button is missing, but applies its effects only
     * when the button exists.
     */
    public void setDanmakuStatus(int chatState, FrameLayout container, Activity activity) {
        this.chatState = chatState;
        ImageView btnDanmu = (ImageView) findViewById(R.id.btn_danmu);
        if (btnDanmu != null) {
            if (this.chatState == CHAT_STATE_DANMAKU) {
                btnDanmu.setImageResource(R.drawable.video_play_danmu);
                // Builds a fresh danmaku view in the container and starts it once prepared.
                initDanmuku(container, activity);
            } else if (this.chatState == CHAT_STATE_ADAPTER) {
                btnDanmu.setImageResource(R.drawable.video_play_danmu_portrait);
                // Entering side-list mode removes the danmaku view so addDanmaku and pause skip
                // it.
                if (mDanmakuView != null) {
                    mDanmakuView.clearDanmakusOnScreen();
                    mDanmakuView.release();
                    container.removeView(mDanmakuView);
                    mDanmakuView = null;
                }
                if (cacheChat == null) {
                    cacheChat = new ConcurrentLinkedQueue<>();
                }
                if (scrollBottomRunnable == null) {
                    // Created once and reused for every post; it reads scrollChat when it runs, so
                    // assigning that field just below is soon enough.
                    scrollBottomRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // Scrolls to the end so the newest item is visible.
                            scrollChat.fullScroll(View.FOCUS_DOWN);
                        }
                    };
                }
                scrollChat = (ScrollView) findViewById(R.id.scrollview_chat);
                chatLayout = (LinearLayout) findViewById(R.id.ll_chat);
                chatLayout.removeAllViews();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollChat.getLayoutParams();
                // Changes the existing params object in place. For example, a 1080-pixel-high,
                // 1920-pixel-wide screen gives a 540 by 640 column.
                params.height = ScreenUtil.getScreenHeight(context) / 2;
                params.width = ScreenUtil.getScreenWidth(context) / 3;

            } else if (this.chatState == CHAT_STATE_CLOSE) {
                btnDanmu.setImageResource(R.drawable.video_play_danmu_disable);
                // Restarting the position restarts the colour cycle when the list is reopened.
                chatPosition = 0;
                if (chatLayout != null) {
                    chatLayout.removeAllViews();
                }
                // Nulling the queue also stops finished animations from pulling further items in.
                if (cacheChat != null) {
                    cacheChat.clear();
                    cacheChat = null;
                }
                scrollBottomRunnable = null;
            }
        }
    }


    /**
     * Creates and prepares a new DanmakuView in the container, configured with per-type line and
     * overlap limits. The view starts drawing only after its prepared callback fires.
     */
    public void initDanmuku(FrameLayout mContainer, Activity activity) {
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 3);   //滚动弹幕最大显示3行

        // Keys are danmaku type ids; the listed types are kept from overlapping each other.
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);
        mDanmakuView = new DanmakuView(context);
        FrameLayout.LayoutParams danmakuParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.danmaku_height));
        danmakuParams.topMargin = ScreenUtil.getStatusBarHeight(activity);
        // Index 1 places the view right after the container's first child, so the container must
        // already hold at least one child.
        mContainer.addView(mDanmakuView, 1, danmakuParams);

        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3.0f)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer())
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);


        mDanmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void prepared() {
                // Without starting here the prepared view would never draw.
                mDanmakuView.start();
            }

            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

        });

        // The parser supplies an empty set, so every danmaku shown arrives live through addDanmaku
        // or addDanmaKuShowTextAndImage.
        mBaseDanmakuParser = new BaseDanmakuParser() {
            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
        mDanmakuView.prepare(mBaseDanmakuParser, mDanmakuContext);
        mDanmakuView.enableDanmakuDrawingCache(true);
    }

    /**
     * Messages are dropped silently unless the mode is danmaku, the text has at most 20 characters
     * and no emoji, and the view exists and is running; msg must be non-null.
     */
    public void addDanmaku(String msg) {
        if (chatState == CHAT_STATE_DANMAKU && msg.length() <= 20 && !EmojiParser.containsEmoji(context, msg) && mDanmakuView != null && !mDanmakuView.isPaused()) {
            BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(1);
            if (danmaku != null) {
                danmaku.text = msg;
                danmaku.padding = 5;
                danmaku.isLive = true;
                // Scheduled 1200 ms after the view's current time, so it enters just after being
                // added.
                danmaku.time = mDanmakuView.getCurrentTime() + 1200;
                // Scales with screen density: at density 3.0 the size is 30 * 2.4 = 72.
                danmaku.textSize = 30 * (mBaseDanmakuParser.getDisplayer().getDensity() - 0.6f);
                danmaku.textColor = Color.WHITE;
                danmaku.textShadowColor = Color.BLACK;
                mDanmakuView.addDanmaku(danmaku);
            }
        }
    }


    /**
     * Gated only by the danmaku view existing and running, not by chatState or message length.
     */
    public void addDanmaKuShowTextAndImage(String nickName, int num, Drawable giftDrawable) {
        if (mDanmakuView != null && !mDanmakuView.isPaused()) {
            BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(1);
            if (danmaku != null) {
                // With a three-character nickname, the image span below covers indexes 5 to 7, the
                // third and fourth characters of the fixed text after the name.
                String giftStr = nickName + "送出礼物 x" + num;
                SpannableStringBuilder ssb = new SpannableStringBuilder(giftStr);
                // The drawable needs bounds set before an image span can measure and draw it.
                giftDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.gift_item_size), (int) getResources().getDimension(R.dimen.gift_item_size));
                CenteredImageSpan imgSpan = new CenteredImageSpan(giftDrawable);
                ssb.setSpan(imgSpan, nickName.length() + 2, nickName.length() + 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_ff5927));
                // Colours the whole line, including the name and count.
                ssb.setSpan(colorSpan, 0, giftStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                danmaku.text = ssb;
                danmaku.padding = 5;
                danmaku.isLive = false;
                danmaku.priority = 1;
                danmaku.time = mDanmakuView.getCurrentTime() + 1200;
                danmaku.textSize = 23 * (mBaseDanmakuParser.getDisplayer().getDensity() - 0.6f);
                danmaku.textColor = Color.WHITE;
                // Unlike chat danmaku, gift lines have no visible shadow.
                danmaku.textShadowColor = Color.TRANSPARENT;
                mDanmakuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Does nothing unless the side list is active. The bean's position is fixed on arrival, before
     * it is shown or queued. Items with a viewType other than 0 or 1 are dropped but still use up
     * a position.
     */
    public void refreshAdapter(DanmuBean bean) {
        if (chatLayout != null && cacheChat != null) {
            // When 50 items are waiting, the whole backlog and all visible items are discarded and
            // numbering restarts from 0.
            if (cacheChat.size() == 50) {
                cacheChat.clear();
                chatLayout.removeAllViews();
                chatPosition = 0;
            }
            bean.position = chatPosition;
            // Items are added directly while at most 10 are visible, so up to 11 can show; with 11
            // present, a new item waits in the queue.
            if (chatLayout.getChildCount() > 10) {
                cacheChat.add(bean);
            } else {
                if (bean.viewType == 0) {
                    addChatTextView((DanmuChatBean) bean);
                } else if (bean.viewType == 1) {
                    addGiftView((DanmuGiftBean) bean);
                }
            }
            chatPosition++;
        }

    }

    /**
     * The view is added to the column during inflation, before its background and fade are
     * applied.
     */
    final void addGiftView(DanmuGiftBean bean) {
        LinearLayout layout = inflateGiftView(bean);
        setLinearLayoutBackground(layout, bean.position);
        startAlphaAnimator(layout);
    }


    final void addChatTextView(DanmuChatBean bean) {
        LinearLayout layout = inflateChatView(bean);
        setLinearLayoutBackground(layout, bean.position);
        startAlphaAnimator(layout);
    }

    /**
     * Fades the item out over 3.5 s, then removes it and shows one queued item in its place, so
     * the backlog drains at the rate items expire.
     */
    private void startAlphaAnimator(final LinearLayout layout) {
        if (scrollBottomRunnable != null) {
            // Posted so the scroll runs after the new child has been laid out.
            scrollChat.post(scrollBottomRunnable);
        }
        // With a single value the animation runs from the current alpha down to 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "alpha", 0f);
        anim.setDuration(3500L);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                layout.clearAnimation();
                chatLayout.removeView(layout);
                if (cacheChat != null && cacheChat.size() > 0) {
                    // poll can still return null if the queue is emptied between the size check
                    // and this call.
                    DanmuBean bean = cacheChat.poll();
                    if (bean != null) {
                        if (bean.viewType == 0) {
                            addChatTextView((DanmuChatBean) bean);
                        } else if (bean.viewType == 1) {
                            addGiftView((DanmuGiftBean) bean);
                        }
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        anim.start();
    }

    /**
     * Picks one of five backgrounds by position modulo 5; for example, position 7 gives remainder
     * 2 and the third background.
     */
    private void setLinearLayoutBackground(LinearLayout layout, int pos) {
        if (pos == 0 || pos % 5 == 0) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_298);
        } else if (pos == 1 || pos % 5 == 1) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_705);
        } else if (pos == 2 || pos % 5 == 2) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_9a1);
        } else if (pos == 3 || pos % 5 == 3) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_e74);
        } else if (pos == 4 || pos % 5 == 4) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_ff9);
        }
    }

    private LinearLayout inflateChatView(DanmuChatBean bean) {
        // Inflated with no parent, so the XML root's layout params are ignored and the
        // wrap-content params with a 15-pixel bottom margin are used instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_message_chat_land, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 15;
        TextView chatText = (TextView) layout.findViewById(R.id.text_chat_content);
        chatText.setText(bean.chatContent);
        chatLayout.addView(layout, layoutParams);
        return layout;
    }

    private LinearLayout inflateGiftView(DanmuGiftBean bean) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.list_item_message_gift_land, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 15;
        TextView nickName = (TextView) layout.findViewById(R.id.text_chat_content);
        nickName.setText(bean.nickName);
        TextView giftNum = (TextView) layout.findViewById(R.id.text_gift_num);
        giftNum.setText("x" + bean.giftNum);
        SimpleDraweeView giftImage = (SimpleDraweeView) layout.findViewById(R.id.item_pic);
        // Without a logo the image keeps whatever the layout defines.
        if (!TextUtils.isEmpty(bean.giftLogo)) {
            giftImage.setImageURI(Uri.parse(bean.giftLogo));
        }
        chatLayout.addView(layout, layoutParams);
        return layout;
    }


    /**
     * Resumes only a prepared, paused danmaku view in danmaku mode.
     */
    public void resume() {
        if (chatState == CHAT_STATE_DANMAKU && mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Also clears visible danmaku, so a resumed view starts empty rather than showing stale lines.
     */
    public void pause() {
        if (chatState == CHAT_STATE_DANMAKU && mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
            mDanmakuView.clearDanmakusOnScreen();
        }
    }
}
