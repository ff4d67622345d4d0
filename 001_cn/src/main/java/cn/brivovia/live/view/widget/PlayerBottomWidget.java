/*
 * Runs the chat area below the player. resetView rebuilds the portrait bottom bar and releases a
 * previous danmaku view from the surface container. initDanmakuView creates a new danmaku view in
 * that container and configures it. addDanmu shows chat or gift bubbles in chatContainer, or
 * queues them when the container is full. Each shown bubble takes one of five backgrounds by its
 * running position and is then passed to fadeOut, which posts scrollRunnable if set. Calling
 * resetView before initDanmakuView for the same container avoids leaving an older danmaku view
 * attached.
 */
package cn.brivovia.live.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.imageloader.NGImageView;
import cn.brivovia.live.R;
import cn.brivovia.live.common.util.DisplayUtil;
import cn.brivovia.live.fragment.danmu.model.DanmuBean;
import cn.brivovia.live.fragment.danmu.model.DanmuChatBean;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * 播放器中聊天列表的界面
 */
public class PlayerBottomWidget extends RelativeLayout {

    /**
     * Owned by this widget but added as a child of the caller's surface container. resetView
     * releases it only while it is still a child of the container passed to it.
     */
    public d.a.a.c.a.b_2 danmakuView;
    public d.a.a.b.b.a danmakuCallback;
    public d.a.a.b.a.a.c danmakuContext;

    // 滚动控制
    public ScrollView scrollView;
    /**
     * Posted to scrollView for each new bubble when non-null. resetView sets it to null, and this
     * class never assigns it.
     */
    public Runnable scrollRunnable;

    public LinearLayout chatContainer;
    /**
     * Holds beans that arrive while chatContainer has more than 10 children. addDanmu clears it
     * once it reaches 50.
     */
    public Queue<DanmuBean> danmuQueue;
    public int messageCount = 0;

    public boolean autoScroll = true;

    // 用于调整消息背景色
    public int danmuPosition = 0;

    public PlayerActionCallback listener;

    public PlayerBottomWidget(Context context) {
        super(context);
    }

    public PlayerBottomWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerBottomWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 重置界面
     */
    public final void resetView(FrameLayout surfaceContainer, String liveGuestNumber) {
        setBackgroundResource(android.R.color.transparent);

        // Clearing children and both counters means the next message gets position 0 and the first
        // background colour.
        removeAllViews();
        messageCount = 0;
        danmuPosition = 0;

        // If the danmaku view is not a child of this container, it is neither released nor
        // cleared, and the field keeps pointing at it.
        if (danmakuView != null && surfaceContainer.indexOfChild(danmakuView) != -1) {
            danmakuView.m();
            danmakuView.f();
            surfaceContainer.removeView(danmakuView);
            danmakuView = null;
        }

        // Setting the queue to null makes addDanmu return early until a new queue is assigned to
        // the public field.
        if (danmuQueue != null) {
            danmuQueue.clear();
            danmuQueue = null;
        }
        scrollRunnable = null;

        // 重新加载界面
        LayoutInflater.from(getContext()).inflate(R.layout.video_player_bottom_portrait_widget, this);

        ImageView actionButton = (ImageView) findViewById(R.id.btn_fullscreen);
        actionButton.setOnClickListener(new BottomActionTwoClickListener(this));

        TextView guestNumber = (TextView) findViewById(R.id.text_guest_number);
        guestNumber.setText(liveGuestNumber);
    }

    /**
     * 初始化弹幕引擎
     */
    public final void initDanmakuView(FrameLayout surfaceContainer, Context context) {
        // 设置最大显示行数
        Map<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        maxLinesPair.put(1, 3);

        // 设置是否禁止重叠
        Map<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        // Built with the application instance rather than the context argument, which is used only
        // for the status bar height.
        danmakuView = new d.a.a.c.a.b_2(BrivoViaClientApplication.getInstance());
        FrameLayout.LayoutParams enginLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(2131099804));
        enginLP.topMargin = DisplayUtil.getStatusBarHeight(context);
        // Inserted at index 1 so that it sits above the container's first child, offset down by
        // the status bar height. The container therefore needs at least one child already.
        surfaceContainer.addView(danmakuView, 1, enginLP);

        danmakuContext = new d.a.a.b.a.a.c();
        d.a.a.b.a.a.c config = danmakuContext;
        float[] styleValues = {3.0F};
        config.w.a(styleValues);
        config.a(d.a.a.b.a.a.c.c_2.DANMAKU_STYLE, Integer.valueOf(2), styleValues);
        // 关闭重复合并
        if (config.s) {
            config.s = false;
            config.x.c();
            config.a(d.a.a.b.a.a.c.c_2.DUPLICATE_MERGING_ENABLED, Boolean.valueOf(false));
        }
        // 滚动速度
        if (config.k != 1.2F) {
            config.k = 1.2F;
            d.a.a.b.b.b_2 factory = config.z;
            if (factory.e != null && factory.f != null) {
                factory.e.a(1.2F);
                factory.b();
            }
            config.x.b();
            config.x.a();
            config.a(d.a.a.b.a.a.c.c_2.SCROLL_SPEED_FACTOR, Float.valueOf(1.2F));
        }
        config.t = new d.a.a.b.a.a.i();
        if (config.t != null) {
            config.w.a(config.t);
        }
        // 设置最大显示行数
        config.u = true;
        config.a("1018_Filter", maxLinesPair);
        config.x.c();
        config.a(d.a.a.b.a.a.c.c_2.MAXIMUN_LINES, maxLinesPair);
        // 设置是否禁止重叠
        config.v = true;
        config.a("1019_Filter", overlappingEnablePair);
        config.x.c();
        config.a(d.a.a.b.a.a.c.c_2.OVERLAPPING_ENABLE, overlappingEnablePair);

        d.a.a.c.a.b_2 view = danmakuView;
        // view.a_4 must be set before the engine steps, because after h() the code copies
        // engine.a_4 into engine.b.d, so b ends up holding this callback.
        BottomWidgetCallback callback = new BottomWidgetCallback(this);
        view.a_4 = callback;
        if (view.b != null) {
            view.b.d = callback;
        }
        danmakuCallback = new BottomWidgetDelegate(this);
        d.a.a.c.a.b_2 engine = danmakuView;
        d.a.a.b.b.a parser = danmakuCallback;
        d.a.a.b.a.a.c engineContext = danmakuContext;
        engine.h();
        engine.b.a_4 = engineContext;
        engine.b.f = parser;
        engine.b.d = engine.a_4;
        // The context, parser and callback are all set on b before message 5 is sent, and c
        // becomes true only after that.
        engine.b.sendEmptyMessage(5);
        danmakuView.c = true;
    }

    /**
     * 添加大厅消息
     */
    public final void addDanmu(DanmuBean danmuBean) {
        // Does nothing while either chatContainer or danmuQueue is null. Nothing in this class
        // creates either of them, and resetView sets the queue to null.
        if (chatContainer == null || danmuQueue == null) {
            return;
        }
        // At exactly 50 queued beans, both the queue and every shown bubble are discarded and
        // positions restart at 0. Through this method the queue therefore never holds more than
        // 50.
        if (danmuQueue.size() == 50) {
            danmuQueue.clear();
            chatContainer.removeAllViews();
            danmuPosition = 0;
        }
        danmuBean.position = danmuPosition;

        // 子视图超过10个时先放入队列
        if (chatContainer.getChildCount() > 10) {
            danmuQueue.add(danmuBean);
        } else {
            // With 10 or fewer children, a viewType other than 0 or 1 is neither shown nor queued
            // but still advances danmuPosition.
            if (danmuBean.viewType == 0) {
                addChatView((DanmuChatBean) danmuBean);
            } else if (danmuBean.viewType == 1) {
                addGiftView((DanmuGiftBean) danmuBean);
            }
        }
        danmuPosition++;
    }

    /**
     * 添加礼物消息
     */
    private void addGiftView(DanmuGiftBean danmuBean) {
        LinearLayout giftDanmuLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                2130903545, null);
        // The layout is inflated without a parent, so these params, with a 15 px bottom margin,
        // take effect through addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 15;

        TextView textView = (TextView) giftDanmuLayout.findViewById(R.id.danmu_chat_content);
        textView.setText(danmuBean.nickName);
        TextView textNum = (TextView) giftDanmuLayout.findViewById(R.id.danmu_gift_num);
        // Example: a giftNum of 3 is shown as "x3".
        textNum.setText("x" + danmuBean.giftNum);
        NGImageView ngImageView = (NGImageView) giftDanmuLayout.findViewById(R.id.danmu_gift);
        // When giftLogo is null or empty, the gift image is left without a load.
        if (!TextUtils.isEmpty(danmuBean.giftLogo)) {
            ngImageView.loadImage(danmuBean.giftLogo, null);
        }
        chatContainer.addView(giftDanmuLayout, params);
        setBubbleBackground(giftDanmuLayout, danmuBean.position);
        fadeOut(giftDanmuLayout);
    }

    /**
     * 添加大厅聊天消息
     */
    private void addChatView(DanmuChatBean danmuBean) {
        LinearLayout hallDanmu = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                2130903543, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 15;

        TextView textView = (TextView) hallDanmu.findViewById(R.id.danmu_chat_content);
        textView.setText(danmuBean.chatContent);
        chatContainer.addView(hallDanmu, params);
        setBubbleBackground(hallDanmu, danmuBean.position);
        fadeOut(hallDanmu);
    }

    /**
     * 淡出消息布局
     */
    private void fadeOut(LinearLayout layout) {
        // 显示最新消息
        if (scrollRunnable != null) {
            // scrollView is touched only when scrollRunnable is set, so a null scrollView is never
            // reached while the runnable is null.
            scrollView.post(scrollRunnable);
        }

        // Built for the layout's "alpha" property with the single target value 0.0F.
        // DanmuAnimationListener receives both this widget and the layout.
        com.b.a.l animation = com.b.a.l.a(layout, "alpha", new float[]{0.0F});
        animation.b(3500L);
        animation.a(new DanmuAnimationListener(this, layout));
        animation.a();
    }

    /**
     * 设置消息的背景色
     */
    private static void setBubbleBackground(LinearLayout layout, int position) {
        // Backgrounds cycle with period five by position % 5. For example, position 7 gives 7 % 5
        // = 2 and the third drawable. A negative position that is not a multiple of 5 matches no
        // branch and keeps the layout's own background.
        if (position == 0 || position % 5 == 0) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_298);
        } else if (position == 1 || position % 5 == 1) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_705);
        } else if (position == 2 || position % 5 == 2) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_9a1);
        } else if (position == 3 || position % 5 == 3) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_e74);
        } else if (position == 4 || position % 5 == 4) {
            layout.setBackgroundResource(R.drawable.bg_shape_chat_ff9);
        }
    }
}
