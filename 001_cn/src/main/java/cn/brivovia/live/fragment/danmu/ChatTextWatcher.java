/*
 * Keeps the landscape chat fragment's send button in step with the input: on each text change the
 * trimmed text enables the button when not blank and is passed on to the fragment's listener.
 */
package cn.brivovia.live.fragment.danmu;

import android.text.Editable;
import android.text.TextWatcher;

import cn.brivovia.live.common.util.TextUtil;

/**
 * 横屏聊天输入框输入文本框
 */
class ChatTextWatcher implements TextWatcher {
    final LandScapeChatFragment fragment;

    ChatTextWatcher(LandScapeChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = s.toString().trim();

        if (TextUtil.isNotBlank(content)) {
            fragment._btnSend.setEnabled(true);

        } else {
            fragment._btnSend.setEnabled(false);
        }

        if (fragment.eventListener != null) {
            // Action code 10 carries the trimmed text; the listener may not be set yet, hence the
            // null check.
            fragment.eventListener.action(10, content, -1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
