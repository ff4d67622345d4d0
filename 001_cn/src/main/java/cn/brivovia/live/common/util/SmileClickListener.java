package cn.brivovia.live.common.util;

import android.view.View;

/**
 * Click listener of the chat's smile button, which switches between the emoji panel and the
 * keyboard.
 */
public interface SmileClickListener extends View.OnClickListener {
}
