/*
 * Runs the chat panel of a live room: a list of chat and gift lines, a text input with a send
 * button, an emoji panel, gift and treasure-box buttons, and animated gift banners. Chat, gift and
 * connection events arrive through EventBus on a background thread, are built into beans and
 * posted to uiHandler, which appends them to the adapter and, in portrait, starts a banner in one
 * of two slots or queues it until a slot frees. The input text is mirrored into the parent
 * RoomFragment and sending reads it back from there, so the fragment must be hosted by a
 * RoomFragment. The soft keyboard and the emoji panel are toggled against each other through
 * isKeyboardShow and isSmileShow, kept in step by focus changes, a global layout listener and the
 * smile button's tag.
 */
package cn.brivovia.live.fragment.danmu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.adapter.BaseFragmentWrapper;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.business.danmu.DanmuMessageBody;
import cn.brivovia.live.business.danmu.DanmuService;
import cn.brivovia.live.business.gift.GiftConfig;
import cn.brivovia.live.common.emoji.EmojiParser;
import cn.brivovia.live.common.emoji.EmojiRegistry;
import cn.brivovia.live.common.util.SmileClickListener;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.common.widget.CirclePageIndicator;
import cn.brivovia.live.common.widget.TreatureBoxProgressBar;
import cn.brivovia.live.db.GiftConfigDaoUtil;
import cn.brivovia.live.event.AnchorEvent;
import cn.brivovia.live.event.ConnectEvent;
import cn.brivovia.live.fragment.danmu.adapter.ChattingAdapter;
import cn.brivovia.live.fragment.danmu.adapter.SmilePagerAdapter;
import cn.brivovia.live.fragment.danmu.model.DanmuGiftBean;
import cn.brivovia.live.fragment.danmu.model.DanmuMessageBean;
import cn.brivovia.live.fragment.room.PortraitGiftFragment;
import cn.brivovia.live.fragment.room.RoomFragment;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import de.greenrobot.event.EventBus;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registers with EventBus in onViewCreated and unregisters in onDestroyView, so events are only
 * handled while the view exists.
 */
public class ChatFragment extends BaseFragmentWrapper {

    /**
     * Set by AnchorEvent; chat lines whose uid equals it get the highlight colour. It stays 0
     * until the first AnchorEvent arrives.
     */
    private int mAnchorId;

    /**
     * The what codes uiHandler switches on: a plain chat line, or a gift that may also trigger a
     * banner.
     */
    private final int HANDLER_MESSAGE = 0;
    private final int HANDLER_GIFT = 2;

    private ListView listChat;
    ChattingAdapter mChatAdapter;
    EditText inputChat;
    Button btnSend;
    ImageView btnSmile;
    View emojiView;
    private ImageView btnSendGift;
    public TreatureBoxProgressBar btnTreatureBox;

    private RelativeLayout rootView;
    /**
     * layoutBottomLocation is the bottom bar's screen bottom edge recorded just before the
     * keyboard is requested; the layout listener compares later positions against it.
     */
    int layoutBottomLocation, orientation;

    LinearLayout layoutBottom, layoutGiftAnim1, layoutGiftAnim2;
    /**
     * Gifts waiting for a free banner slot. It is filled and drained on the handler thread and
     * emptied on landscape rotation and in onDestroyView.
     */
    Queue<DanmuGiftBean> giftBeanQueue;

    private InputMethodManager im;
    /**
     * Gates the global layout listener, which does nothing until openSoftKeyboard sets this;
     * onDestroyView resets it.
     */
    AtomicBoolean keyboardStarted;
    //是否启动键盘输入法
    boolean isKeyboardShow = false, isSmileShow = false;
    private int bottomMargin = 0;
    /**
     * Reused by getLayoutCoordinates so that each layout pass does not allocate a new array.
     */
    private int[] coords;

    @Override
    public Class getHostActivity() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coords = new int[2];
        keyboardStarted = new AtomicBoolean(false);
        giftBeanQueue = new ConcurrentLinkedQueue<DanmuGiftBean>();
        // Needs an attached activity, which onCreate guarantees.
        im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mAnchorId = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_room_chat, null);
        // The listener watches the bottom bar's position to notice when the keyboard is dismissed
        // without a focus change; onDestroyView removes it again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        // Used by bottomPanelShown to shift the hit box of the bottom bar upward.
        bottomMargin = getResources().getDimensionPixelOffset(R.dimen.video_chat_bottom_margin);
        layoutBottom = (LinearLayout) rootView.findViewById(R.id.layout_bottom);
        layoutGiftAnim1 = (LinearLayout) rootView.findViewById(R.id.layout_gift_effect_anim1);
        layoutGiftAnim2 = (LinearLayout) rootView.findViewById(R.id.layout_gift_effect_anim2);

        listChat = (ListView) rootView.findViewById(R.id.list_chat);
        mChatAdapter = new ChattingAdapter(getActivity());
        listChat.setAdapter(mChatAdapter);
        //聊天输入
        btnSend = (Button) rootView.findViewById(R.id.btn_send);
        btnSmile = (ImageView) rootView.findViewById(R.id.btn_smile);
        inputChat = (EditText) rootView.findViewById(R.id.input_chat);
        inputChat.setCursorVisible(true);
        inputChat.setOnFocusChangeListener(inputTextFocusChangeListener);
        inputChat.addTextChangedListener(inputTextWatcher);
        inputChat.setOnClickListener(this);
        inputChat.setOnEditorActionListener(onEditorActionListener);
        // TYPE_NULL first, then setRawInputType to plain text: the input method is told the field
        // takes text without the key listener being replaced.
        inputChat.setInputType(InputType.TYPE_NULL);
        inputChat.setRawInputType(InputType.TYPE_CLASS_TEXT);
        inputChat.setTextIsSelectable(true);
        btnSend.setOnClickListener(this);
        btnSmile.setOnClickListener(smileClickListener);

        btnSendGift = (ImageView) rootView.findViewById(R.id.btn_send_gift);
        btnSendGift.setOnClickListener(this);

        btnTreatureBox = (TreatureBoxProgressBar) rootView.findViewById(R.id.btn_treaturebox);
        btnTreatureBox.setOnClickListener(this);

        // Registered only after every view field is bound, since the event handlers post work that
        // touches the adapter and layouts.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The following clean-up undoes everything onViewCreated and the animations set up, so
        // nothing runs against a destroyed view.
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
        giftBeanQueue.clear();
        // Drops pending messages and delayed runnables, including banner removals, the next queued
        // banner, delayed keyboard opening and the delayed emoji panel insertion.
        uiHandler.removeCallbacksAndMessages(null);
        if (layoutGiftAnim1.getChildCount() > 0) {
            for (int i = 0; i < layoutGiftAnim1.getChildCount(); i++) {
                layoutGiftAnim1.getChildAt(i).clearAnimation();
            }
        }
        if (layoutGiftAnim2.getChildCount() > 0) {
            for (int i = 0; i < layoutGiftAnim2.getChildCount(); i++) {
                layoutGiftAnim2.getChildAt(i).clearAnimation();
            }
        }
        im.hideSoftInputFromWindow(inputChat.getWindowToken(), 0);
        inputChat.setTextIsSelectable(false);
        inputChat.setOnFocusChangeListener(null);
        inputChat.clearFocus();
        // Stops the layout listener logic should a layout pass still fire.
        keyboardStarted.set(false);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Kept so uiHandler only starts banners while in portrait.
        orientation = newConfig.orientation;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Scrolls to the newest line; with an empty adapter this passes -1.
            listChat.setSelection(mChatAdapter.getCount() - 1);

            // The text watcher has been writing the trimmed input into the parent, so the typed
            // text survives the rotation by being read back here.
            String content = ((RoomFragment) getParentFragment()).getChatContent();
            inputChat.setText(content);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Banners only run in portrait, so gifts waiting for a slot are discarded rather than
            // shown later.
            giftBeanQueue.clear();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == btnSend) {
            sendChatContent();
        } else if (view == inputChat) {
            // When the emoji panel was open, the keyboard is opened 500 ms after the panel is
            // removed; otherwise it opens immediately.
            if (isSmileShow) {
                openKeyboardAndRemoveSmileView(500);
            } else {
                openKeyboardAndRemoveSmileView(0);
            }
        } else if (view == btnSendGift) {
            if (LoginHelper.isLoggedIn()) {
                // Before the gift dialog opens, the emoji panel and keyboard are closed and the
                // smile button is reset to its emoji state.
                btnSmile.setTag("smile");
                btnSmile.setImageResource(R.drawable.btn_selector_smile);
                removeSmileView();
                closeSoftKeyboard();
                PortraitGiftFragment giftDialog = new PortraitGiftFragment();
                giftDialog.show(getActivity().getSupportFragmentManager(), "PORTRAIT_GIFT");
            } else {
                LoginHelper.showLoginTipsDialog(getActivity());
            }
        } else if (view == btnTreatureBox) {
            if (LoginHelper.isLoggedIn()) {
                // The parent decides first; only when it returns true does the box count choose
                // between opening the box (1 or 2) and showing the task tip.
                if (((RoomFragment) getParentFragment()).showTreatureBoxTaskTip2(btnTreatureBox)) {
                    if (btnTreatureBox.getNum() == 1 || btnTreatureBox.getNum() == 2) {
                        ((RoomFragment) getParentFragment()).openTreatureBox();
                    } else {
                        ((RoomFragment) getParentFragment()).showTreatureBoxTaskTip(btnTreatureBox);
                    }
                }
            } else {
                LoginHelper.showLoginTipsDialog(getActivity());
            }
        }
    }

    public void onEventMainThread(AnchorEvent anchorEvent) {
        // Runs on the main thread; the background handlers below read this value when colouring
        // lines.
        mAnchorId = anchorEvent.getAnchorId();
    }

    //弹幕消息监听
    public void onEventBackgroundThread(DanmuMessageBody.MessageData messageData) {
        // Type 3 becomes a coloured chat line and type 6 becomes a gift bean; any other type is
        // ignored.
        if (messageData.getMsgType() == 3) {
            String name = messageData.getNickname();
            if (TextUtil.isEmpty(name)) {
                // An empty nickname falls back to a fixed default so the name span still has
                // something to cover.
                name = "星河用户";
            }
            String content = messageData.getContent();
            String finalName = name + "：" + content;
            final SpannableString spannableString = EmojiParser.parseEmojis(getActivity(), finalName);
            int color = getResources().getColor(R.color.color_5a9cef);
            // User type 1 or a sender equal to the current anchor id switches the name colour to
            // the highlight colour.
            if (messageData.getUserType() == 1 || messageData.getUid() == mAnchorId) {
                color = getResources().getColor(R.color.color_ff5858);
            }
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            // The span covers the name plus the full-width colon, e.g. name "abc" gives the range
            // 0..4 over "abc：", leaving the content in its default colour.
            spannableString.setSpan(span, 0, name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Only the message posting hops to the UI thread here; parsing and span building stay
            // on the background thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DanmuMessageBean danmuMessageBean = new DanmuMessageBean();
                    danmuMessageBean.message = spannableString;
                    Message msg = Message.obtain(uiHandler, HANDLER_MESSAGE, danmuMessageBean);
                    msg.sendToTarget();
                }
            });
        } else if (messageData.getMsgType() == 6) {
            DanmuGiftBean danmuGiftBean = new DanmuGiftBean();
            danmuGiftBean.viewType = 2;//礼物展示
            danmuGiftBean.giftNum = messageData.getGiftNum();
            danmuGiftBean.nickName = messageData.getNickname();
            danmuGiftBean.totalPrice = messageData.getGiftCost();
            int giftID = messageData.getGiftId();
            // Looked up on the background thread; when no gift matches, logo and price stay at
            // their defaults, so the price check in uiHandler will not start a banner.
            GiftConfig.Gift gift = GiftConfigDaoUtil.getGiftByGiftId(getActivity(), giftID);
            if (gift != null) {
                danmuGiftBean.giftLogo = gift.getLogo();
                danmuGiftBean.price = gift.getGoldPrice();
            }
            // Posted straight from the background thread; the handler delivers it on its own
            // looper.
            Message msg = Message.obtain(uiHandler, HANDLER_GIFT, danmuGiftBean);
            msg.sendToTarget();
        }
    }

    public void onEventBackgroundThread(ConnectEvent connectEvent) {
        // The whole text of the connection notice gets one colour.
        SpannableString finalContent = new SpannableString(connectEvent.getContent());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_ff7a24));
        finalContent.setSpan(span, 0, connectEvent.getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        DanmuMessageBean danmuMessageBean = new DanmuMessageBean();
        danmuMessageBean.message = finalContent;
        Message msg = Message.obtain(uiHandler, HANDLER_MESSAGE, danmuMessageBean);
        msg.sendToTarget();
    }

    /**
     * Created as a field initialiser, so it is bound to the looper of the thread that constructs
     * the fragment; all adapter and view changes from events go through here.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == HANDLER_MESSAGE) {
                mChatAdapter.refresh((DanmuMessageBean) message.obj);
            } else if (HANDLER_GIFT == message.what) {
                DanmuGiftBean danmuGiftBean = (DanmuGiftBean) message.obj;
                mChatAdapter.refresh(danmuGiftBean);
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Price is divided by 1000 to get a scale: e.g. price 1500 gives 1.5, so a
                    // single gift starts a banner; price 200 gives 0.2, so at least 10 gifts are
                    // needed; below 0.1 there is no banner.
                    float giftPrice = danmuGiftBean.price / 1000f;
                    if (giftPrice >= 1f && danmuGiftBean.giftNum >= 1) {
                        addGiftEffect(danmuGiftBean);
                    } else if (giftPrice >= 0.1f && giftPrice < 1f && danmuGiftBean.giftNum >= 10) {
                        addGiftEffect(danmuGiftBean);
                    }
                }
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });

    /**
     * @return true if the emoji panel or the soft keyboard was closed
     */
    public boolean backPressed() {
        boolean flag = false;
        // The emoji panel takes priority over the keyboard; only one of them is closed per back
        // press.
        if (emojiView != null && layoutBottom.indexOfChild(emojiView) != -1) {
            layoutBottom.removeView(emojiView);
            btnSmile.setTag("smile");
            btnSmile.setImageResource(R.drawable.btn_selector_smile);
            flag = true;
        } else if (isKeyboardShow) {
            closeSoftKeyboard();
            btnSmile.setTag("smile");
            btnSmile.setImageResource(R.drawable.btn_selector_smile);
            flag = true;
        }
        return flag;
    }

    /**
     * @return true if a touch outside the bottom panel closed the keyboard or the emoji panel
     */
    public boolean bottomPanelShown(MotionEvent event) {
        boolean flag = false;
        // Builds the bottom bar's box in screen coordinates, moved up by bottomMargin: e.g. top
        // 1800, margin 20, height 100 gives a y range of 1780 to 1880, with both edges excluded.
        int[] location = new int[2];
        layoutBottom.getLocationOnScreen(location);
        int startX = location[0];
        int startY = location[1] - bottomMargin;
        int endX = startX + layoutBottom.getWidth();
        int endY = startY + layoutBottom.getHeight();
        Rect mRect = new Rect();
        layoutBottom.getHitRect(mRect);
        // A touch inside the box returns false at once so the bar's own controls keep working.
        if (event.getX() > startX && event.getX() < endX && event.getY() > startY && event.getY() < endY) {
            return false;
        } else {
            // Outside the box the keyboard is closed in preference to the emoji panel; only one is
            // closed per touch.
            if (isKeyboardShow) {
                closeSoftKeyboard();
                btnSmile.setTag("smile");
                btnSmile.setImageResource(R.drawable.btn_selector_smile);
                flag = true;
            } else if (emojiView != null && layoutBottom.indexOfChild(emojiView) != -1) {
                layoutBottom.removeView(emojiView);
                isSmileShow = false;
                btnSmile.setTag("smile");
                btnSmile.setImageResource(R.drawable.btn_selector_smile);
                flag = true;
            }
        }
        return flag;
    }


    /**
     * Returns the screen y of the bottom bar's lower edge; the value drops while the keyboard
     * pushes the bar up.
     */
    final int getLayoutCoordinates() {
        layoutBottom.getLocationOnScreen(coords);
        return coords[1] + layoutBottom.getHeight();
    }

    private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendChatContent();
            }
            // Returning false leaves the input method's default handling of the action in place.
            return false;
        }
    };

    final void sendChatContent() {
        if (LoginHelper.isLoggedIn()) {
            // Reads the text from the parent, which holds the trimmed copy the text watcher
            // stored, not from the EditText.
            String input = ((RoomFragment) getParentFragment()).getChatContent();
            DanmuService.getInstance().sendMessage(input);
            // Clearing the field triggers the watcher, which already stores an empty string in the
            // parent; the next line sets it again explicitly.
            inputChat.setText("");
            ((RoomFragment) getParentFragment()).setChatContent("");
        } else {
            LoginHelper.showLoginTipsDialog(getActivity());
        }
    }

    /**
     * Resets the smile button, removes the emoji panel if it is shown, then opens the keyboard
     * after the given delay in milliseconds through uiHandler.
     */
    final void openKeyboardAndRemoveSmileView(int time) {
        btnSmile.setTag("smile");
        btnSmile.setImageResource(R.drawable.btn_selector_smile);
        removeSmileView();
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openSoftKeyboard();
            }
        }, time);
    }

    /**
     * Guarded by isKeyboardShow so a repeat call does not re-record the bar position; the position
     * is recorded before the keyboard is asked to appear so the layout listener can see the bar
     * move up.
     */
    final void openSoftKeyboard() {
        if (!isKeyboardShow) {
            keyboardStarted.set(true);
            layoutBottomLocation = getLayoutCoordinates();
            im.showSoftInput(inputChat, 0);
            isKeyboardShow = true;
            inputChat.requestFocus();
        }
    }

    /**
     * Only asks the input method to hide; isKeyboardShow is reset later by onSoftKeyboardHide
     * through focus loss or the layout listener.
     */
    final void closeSoftKeyboard() {
        if (isKeyboardShow) {
            im.hideSoftInputFromWindow(inputChat.getWindowToken(), 0);
        }
    }

    private View.OnFocusChangeListener inputTextFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus changes are treated as the keyboard appearing or going away.
            if (hasFocus) {
                onSoftKeyboardShow();
            } else {
                onSoftKeyboardHide();
            }
        }
    };

    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed text decides the send button state, so whitespace alone leaves it disabled,
            // and the trimmed text is what the parent stores.
            String content = s.toString().trim();
            if (content.length() > 0) {
                btnSend.setEnabled(true);
            } else {
                btnSend.setEnabled(false);
            }
            ((RoomFragment) getParentFragment()).setChatContent(content);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Does nothing unless the keyboard was marked shown, so the focus listener and the layout
     * listener cannot both act on one hide. If the emoji panel was requested while typing, this is
     * where it is finally added.
     */
    final void onSoftKeyboardHide() {
        if (isKeyboardShow) {
            isKeyboardShow = false;
            if (isSmileShow) {
                btnSmile.setTag("keyboard");
                btnSmile.setImageResource(R.drawable.btn_selector_keyboard);
                addSmileView();
            }
            listChat.setSelection(mChatAdapter.getCount() - 1);
        }
    }

    /**
     * Showing the keyboard always closes the emoji panel and drops the reference so addSmileView
     * builds a fresh one next time.
     */
    final void onSoftKeyboardShow() {
        if (!isKeyboardShow) {
            isKeyboardShow = true;
            isSmileShow = false;
            btnSmile.setTag("smile");
            btnSmile.setImageResource(R.drawable.btn_selector_smile);
            if (emojiView != null && layoutBottom.indexOfChild(emojiView) != -1) {
                layoutBottom.removeView(emojiView);
                emojiView = null;
            }
        }
    }

    private SmileClickListener smileClickListener = new SmileClickListener() {

        @Override
        public void onClick(View view) {
            // The tag holds the state the button offers: "smile" opens the emoji panel, "keyboard"
            // switches back to typing.
            if ("smile".equals(view.getTag())) {
                // Set before closing the keyboard so onSoftKeyboardHide knows to add the panel
                // once the keyboard is gone.
                isSmileShow = true;
                if (isKeyboardShow) {
                    // the emoji panel is added once the keyboard has been hidden
                    closeSoftKeyboard();
                } else {
                    view.setTag("keyboard");
                    ((ImageView) view).setImageResource(R.drawable.btn_selector_keyboard);
                    addSmileView();
                }
            } else {
                openKeyboardAndRemoveSmileView(500);
            }
        }
    };

    /**
     * Acts only when isSmileShow is set, and clears it before removing the panel.
     */
    private void removeSmileView() {
        if (isSmileShow) {
            isSmileShow = false;
            if (emojiView != null && layoutBottom.indexOfChild(emojiView) != -1) {
                layoutBottom.removeView(emojiView);
                emojiView = null;
            }
        }
    }

    /**
     * Builds a new panel each time and adds it to the bottom bar 200 ms later; the emojiView
     * reference is set at once, so the removal checks use indexOfChild to tell whether it is
     * actually attached.
     */
    final void addSmileView() {
        emojiView = LayoutInflater.from(getActivity()).inflate(R.layout.view_emoji, null);
        ViewPager emojiPager = (ViewPager) emojiView.findViewById(R.id.pager_emoji);
        CirclePageIndicator pageIndicator = (CirclePageIndicator) emojiView.findViewById(R.id.indicator_emoji);
        SmilePagerAdapter pagerAdapter = new SmilePagerAdapter(getActivity(), EmojiRegistry.getAllSorted(), new SmilePagerAdapter.SmileInsertAction() {
            @Override
            public void insertSmile(TextView textView, Object object) {
                // A String is an emoji code to append; the whole text is then re-parsed so earlier
                // and new emojis render as images.
                if (object instanceof String) {
                    String content = inputChat.getText().toString();
                    content += (String) object;
                    SpannableString spannableString = EmojiParser.parseEmojis(getActivity(), content);
                    inputChat.setText(spannableString);
                    // Trick to force move cursor to the end.
                    inputChat.setSelection(inputChat.getText().length());
                } else {
                    // Any non-String object is treated as delete and sends a delete key press to
                    // the field.
                    int del = KeyEvent.KEYCODE_DEL;
                    inputChat.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, del));
                }
            }
        });
        emojiPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(emojiPager);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layoutBottom.addView(emojiView);
            }
        }, 200);
    }

    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        private boolean keyboardLayoutShown = false;

        @Override
        public void onGlobalLayout() {
            // Ignores layout passes until openSoftKeyboard has recorded a starting position.
            if (!keyboardStarted.get()) {
                return;
            }
            // the bottom bar moves up while the keyboard is open and back down once it is hidden
            int location = getLayoutCoordinates();
            // A bar above the recorded position means the keyboard is up; once it returns to that
            // position or lower after being up, the keyboard counts as hidden.
            if (location < layoutBottomLocation) {
                keyboardLayoutShown = true;
            } else if (keyboardLayoutShown) {
                keyboardLayoutShown = false;
                onSoftKeyboardHide();
            }
        }
    };

    final LinearLayout initGiftAnimLayout(LinearLayout layout, DanmuGiftBean giftBean) {
        LinearLayout animLayout;
        // The price threshold picks the high-value layout or the default one before colours are
        // applied.
        if (giftBean.price / 1000 >= 1f) {
            animLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_gift_effect_anim_high, null);
        } else {
            animLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_gift_effect_anim_default, null);
        }
        TextView textName = (TextView) animLayout.findViewById(R.id.text_nickname);
        TextView textNum = (TextView) animLayout.findViewById(R.id.text_gift_num);
        TextView textTip = (TextView) animLayout.findViewById(R.id.text_gift_tip);
        TextView textTip2 = (TextView) animLayout.findViewById(R.id.text_gift_tip_2);
        textName.setText(giftBean.nickName);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.anim_gift_margin_right);
        // Added to the slot before styling, so the slot's child count of one marks it busy at
        // once.
        layout.addView(animLayout, params);
        giftEffectResource(animLayout, textName, textTip, textTip2, textNum, giftBean);
        return animLayout;
    }

    private void giftEffectResource(LinearLayout animLayout, TextView textName, TextView textTip, TextView textTip2, TextView textNum, DanmuGiftBean giftBean) {
        // Styles by price scale and count: e.g. scale 1.5 with 600 gifts falls in 520 to 1313 and
        // gets background 6; scale 0.5 with 3 gifts matches no range and keeps the layout's own
        // look.
        float totalScale = giftBean.price / 1000f;
        if (totalScale >= 1f) {
            if (giftBean.giftNum >= 66 && giftBean.giftNum < 520) {
                animLayout.setBackgroundResource(R.drawable.bg_gift_effect_7);
                textTip.setTextColor(getResources().getColor(R.color.color_e04f0f));
                textNum.setTextColor(getResources().getColor(R.color.white));
                textTip2.setShadowLayer(5, 0, 0, getResources().getColor(R.color.color_f7700e));
                textNum.setShadowLayer(5, 0, 0, getResources().getColor(R.color.color_f7700e));
            } else if (giftBean.giftNum >= 520 && giftBean.giftNum < 1314) {
                animLayout.setBackgroundResource(R.drawable.bg_gift_effect_6);
                textTip.setTextColor(getResources().getColor(R.color.color_610e2e));
                textNum.setTextColor(getResources().getColor(R.color.white));
                textTip2.setShadowLayer(5, 0, 0, getResources().getColor(R.color.color_dd246b));
                textNum.setShadowLayer(5, 0, 0, getResources().getColor(R.color.color_dd246b));
            } else if (giftBean.giftNum >= 1314) {
                animLayout.setBackgroundResource(R.drawable.bg_gift_effect_5);
                textTip.setTextColor(getResources().getColor(R.color.color_0c618e));
                textTip2.setShadowLayer(5, 0, 0, getResources().getColor(R.color.color_0284d1));
                textNum.setTextColor(getResources().getColor(R.color.white));
                textNum.setShadowLayer(5, 0, 0, getResources().getColor(R.color.color_0284d1));
            }
        } else if (totalScale >= 0.1f && totalScale < 1f) {
            if (giftBean.giftNum >= 5 && giftBean.giftNum < 100) {
                animLayout.setBackgroundResource(R.drawable.bg_gift_effect_3);
                textName.setTextColor(getResources().getColor(R.color.color_c55800));
                textTip.setTextColor(getResources().getColor(R.color.color_e16c0d));
                textTip2.setTextColor(getResources().getColor(R.color.color_ffe6a1));
                textNum.setTextColor(getResources().getColor(R.color.color_ffe6a1));
            } else if (giftBean.giftNum >= 100 && giftBean.giftNum < 520) {
                animLayout.setBackgroundResource(R.drawable.bg_gift_effect_2);
                textName.setTextColor(getResources().getColor(R.color.color_f5fa9d));
                textTip.setTextColor(getResources().getColor(R.color.color_fedd4d));
                textTip2.setTextColor(getResources().getColor(R.color.color_ffe6a1));
                textNum.setTextColor(getResources().getColor(R.color.color_ffe6a1));
            } else if (giftBean.giftNum >= 520) {
                animLayout.setBackgroundResource(R.drawable.bg_gift_effect_1);
                textName.setTextColor(getResources().getColor(R.color.color_ffe6a2));
                textTip.setTextColor(getResources().getColor(R.color.white));
                textTip2.setTextColor(getResources().getColor(R.color.color_ffe6a1));
                textNum.setTextColor(getResources().getColor(R.color.color_ffe6a1));
            }
        }
    }

    /**
     * Maps the total price to how long a banner stays after sliding in: e.g. 50 gives 2000 ms, 500
     * gives 3000 ms, 999 or more gives 4000 ms.
     */
    private int effectDurtion(int totalMoney) {
        int effectDurtion = 2000;
        if (totalMoney >= 100 && totalMoney < 999) {
            effectDurtion = 3000;
        } else if (totalMoney >= 999) {
            effectDurtion = 4000;
        }
        return effectDurtion;
    }

    final void addGiftEffect(final DanmuGiftBean giftBean) {
        // both animation slots are busy: queue the gift
        if (layoutGiftAnim1.getChildCount() == 1 && layoutGiftAnim2.getChildCount() == 1) {
            giftBeanQueue.add(giftBean);
        } else {
            // The first slot is filled in preference to the second.
            if (layoutGiftAnim1.getChildCount() == 0) {
                LinearLayout animLayout = initGiftAnimLayout(layoutGiftAnim1, giftBean);
                transAnimForGiftEffect(layoutGiftAnim1, animLayout, giftBean);
            } else if (layoutGiftAnim2.getChildCount() == 0) {
                LinearLayout animLayout = initGiftAnimLayout(layoutGiftAnim2, giftBean);
                transAnimForGiftEffect(layoutGiftAnim2, animLayout, giftBean);
            }
        }
    }

    final void transAnimForGiftEffect(final LinearLayout parentLayout, final LinearLayout childLayout,
                                      final DanmuGiftBean giftBean) {
        // The banner slides in from the left by its configured width over 500 ms, then stays for
        // the price-based duration.
        final int effectDurtion = effectDurtion(giftBean.totalPrice);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(childLayout, "translationX",
                (new float[]{-getResources().getDimension(R.dimen.gift_effect_anim_width), 0.0f}));
        transAnim.setDuration(500L);

        transAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Writes the count on every animation frame; the value does not change between
                // frames.
                TextView textNum = (TextView) childLayout.findViewById(R.id.text_gift_num);
                textNum.setText(String.valueOf(giftBean.giftNum));
            }
        });
        transAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Frees the slot, then reuses it right away for the next queued gift, so
                        // queued banners play one after another in whichever slot frees first.
                        parentLayout.removeView(childLayout);
                        DanmuGiftBean nextGiftBean = giftBeanQueue.poll();
                        //执行下一轮动画
                        if (nextGiftBean != null) {
                            LinearLayout animLayout = initGiftAnimLayout(parentLayout, nextGiftBean);
                            transAnimForGiftEffect(parentLayout, animLayout, nextGiftBean);
                        }
                    }
                }, effectDurtion);
            }
        });
        transAnim.start();
    }


    public void treatureBoxProgress(float progress) {

        btnTreatureBox.setProgress(progress);
        // The progress is stored before execute is called on the widget.
        btnTreatureBox.execute();
    }

    public void treatureBoxNum(int num) {
        // The count set here is what onClick checks (1 or 2) to decide whether to open the box.
        btnTreatureBox.setNum(num);
    }

    public int treatureBoxNum() {
        return btnTreatureBox.getNum();
    }

    public void restoreTreatureBoxProgress() {
        // Delegates resetting the treasure-box widget's progress to its clear method.
        btnTreatureBox.clear();
    }

    /**
     * Asks the parent RoomFragment to show the task tip anchored to the treasure-box button.
     */
    public void showTiroTip() {
        ((RoomFragment) getParentFragment()).showTiroTaskTip(btnTreatureBox);
    }
}
