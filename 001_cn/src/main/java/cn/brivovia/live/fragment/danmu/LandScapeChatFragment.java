/*
 * Shows the landscape chat input as a dialog that opens with the soft keyboard and closes itself
 * once the keyboard goes away. After the first layout, the on-screen bottom of the bottom bar is
 * stored as a baseline. mRunnable then polls every 300 ms: it marks the keyboard as shown when
 * that bottom differs from the baseline and, once shown, dismisses the dialog when the bottom
 * equals the baseline again. Sends go to the WidgetEventListener as action 9 after a login check,
 * and ChatTextWatcher reads _btnSend and eventListener directly.
 */
package cn.brivovia.live.fragment.danmu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.business.account.LoginHelper;
import cn.brivovia.live.common.util.TextUtil;
import cn.brivovia.live.fragment.vedio.widget.WidgetEventListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 横屏聊天输入框界面<br/>
 * 追加实现输入框弹起检测机制<br/>
 * 在安全范围内配置合理的时间延迟，可检测输入框弹起或收起事件<br/>
 */
public class LandScapeChatFragment extends DialogFragment {


    EditText inputChat;
    /**
     * Package-visible so ChatTextWatcher can enable or disable it on every text change.
     */
    Button _btnSend;
    /**
     * Must be set through setEventListener before the user sends, since both send paths call it
     * without a null check.
     */
    WidgetEventListener eventListener;
    InputMethodManager im;
    /**
     * 判断键盘是否弹起的机制需要
     */
    AtomicBoolean keyboardStarted;

    /**
     * Screen y of the bottom bar's bottom edge at first layout, used as the keyboard-closed
     * baseline.
     */
    int layoutBottomLocation = 0;
    /**
     * Reused buffer for getLocationOnScreen; index 1 holds the y coordinate.
     */
    private int[] coords = new int[2];
    /**
     * Becomes true the first time polling sees the bar away from the baseline; only after that can
     * a return to the baseline dismiss the dialog.
     */
    boolean isKeyboardShow = false;
    private LinearLayout llBottomBar;

    /**
     * Handles no messages itself; it only schedules mRunnable.
     */
    private Handler mUIHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    });
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the comparison until the first layout has recorded the baseline, and again
            // after a hide has cleared the flag.
            if (keyboardStarted.get()) {

                // Example: a bar at y 980 with height 60 gives a baseline of 1040; if the resized
                // window moves the bar bottom to 600, the values differ and the keyboard counts as
                // shown.
                if (layoutBottomLocation != getLayoutCoordinates()) {
                    onSoftKeyboardShow();
                } else {
                    if (isKeyboardShow) {
                        onSoftKeyboardHide();
                    }
                }
            }

            // Reposts itself, so after the first 500 ms delay the loop runs every 300 ms until
            // onDestroyView removes it.
            mUIHandler.postDelayed(this, 300 < 50 ? 50 : 300);

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyboardStarted = new AtomicBoolean(false);
        im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.fragment_room_landspace_chat, null);
        // Removes itself after the first callback, so the baseline comes only from the first
        // layout pass and later layouts, keyboard resizes included, leave it unchanged.
        linear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutBottomLocation = getLayoutCoordinates();
                keyboardStarted.set(true);
                linear.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        return linear;


    }

    private TextWatcher textWatcher = new ChatTextWatcher(this);


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //设置输入法强制显示
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE|
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be set; blank or missing chat_content leaves the input empty and the send
        // button in its layout's default state.
        String chatContent = getArguments().getString("chat_content");
        llBottomBar = (LinearLayout) view.findViewById(R.id.ll_bottom_landspace_bar);
        //点击scollview收起键盘
        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scroll_top);
        // Any touch on the scroll area dismisses the dialog; returning false lets the touch carry
        // on to the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissAllowingStateLoss();
                return false;
            }
        });
        inputChat = (EditText) view.findViewById(R.id.input_chat_landspace);
        if (TextUtil.isNotBlank(chatContent)) {
            inputChat.setText(chatContent);
            //设置光标位置
            inputChat.setSelection(chatContent.length());
        }
        inputChat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Sends only when the editor action id equals KeyEvent.KEYCODE_BACK and the text
                // is not blank; returning false keeps the default editor handling.
                if (actionId == KeyEvent.KEYCODE_BACK) {
                    if (TextUtil.isNotBlank(inputChat.getText().toString())) {
                        if (LoginHelper.isLoggedIn()) {
                            eventListener.action(9, inputChat.getText(), -1);
                            inputChat.setText("");

                        } else {

                            LoginHelper.showLoginTipsDialog(getActivity());

                        }
                    }
                }
                return false;
            }
        });
        _btnSend = (Button) view.findViewById(R.id.btn_send_landspace);
        // Pre-filled text enables the button here because the text watcher is attached only at the
        // end of this method, after setText has already run.
        if (TextUtil.isNotBlank(chatContent)) {
            _btnSend.setEnabled(true);
        }

        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This path has no blank check of its own; the button's enabled state, kept by
                // ChatTextWatcher, decides whether a click can arrive.
                if (LoginHelper.isLoggedIn()) {
                    eventListener.action(9, inputChat.getText(), -1);
                    inputChat.setText("");

                } else {

                    LoginHelper.showLoginTipsDialog(getActivity());

                }

            }
        });

        inputChat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        inputChat.addTextChangedListener(textWatcher);
        mUIHandler.postDelayed(mRunnable, 500);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.Room_Landscape_Dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the pending poll; without it mRunnable would keep reposting itself after the
        // view is gone.
        mUIHandler.removeCallbacks(mRunnable);
        inputChat.setOnFocusChangeListener(null);
        inputChat.removeTextChangedListener(textWatcher);
    }


    /**
     * Returns the bottom bar's bottom edge in screen pixels: its on-screen y plus its height.
     */
    final int getLayoutCoordinates() {
        llBottomBar.getLocationOnScreen(coords);
        return coords[1] + llBottomBar.getHeight();
    }


    /**
     * 键盘收起时调用，关闭DialogFragment<br/>
     */
    public void onSoftKeyboardHide() {
        // Clearing keyboardStarted stops further comparisons in mRunnable before the dialog is
        // dismissed.
        if (isKeyboardShow) {
            isKeyboardShow = false;
            keyboardStarted.set(false);
            //隐藏输入法时重置为 stateHidden|adjustResize
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dismissAllowingStateLoss();

        }
    }


    /**
     * 键盘弹出时调用<br/>
     */
    public void onSoftKeyboardShow() {
        if (!isKeyboardShow) {
            isKeyboardShow = true;
        }
    }

    public void setEventListener(WidgetEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
