/*
 * Countdown for a treasure box task, created by TreatureTaskCallback with the remaining seconds.
 * Each tick stores the formatted time left on the fragment and rewrites the tip popup if it is
 * showing. Each tick also adds one step to the progress bar on the chat page, and in landscape on
 * the player. When the countdown ends, it resets the time text, sets box state 2 on the chat page
 * (and on the player in landscape) and closes the tip.
 */
package cn.brivovia.live.fragment.room;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.brivovia.live.R;
import cn.brivovia.live.common.util.TimeFormatUtil;

class TreatureTaskTimer extends CountDownTimer {
    final TreatureTaskCallback taskCallback;
    final int taskDuration;

    TreatureTaskTimer(TreatureTaskCallback taskCallback, long millisInFuture, long countDownInterval, int taskDuration) {
        super(millisInFuture, countDownInterval);
        this.taskCallback = taskCallback;
        this.taskDuration = taskDuration;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // If the fragment has lost its activity, the timer cancels itself and clears the
        // fragment's reference so that later ticks stop touching views.
        if (taskCallback.roomFragment.getActivity() == null) {
            taskCallback.roomFragment.treatureBoxTimer.cancel();
            taskCallback.roomFragment.treatureBoxTimer = null;
        } else {
            taskCallback.roomFragment.taskFinishDurtion = TimeFormatUtil.formatDuration(Long.valueOf(millisUntilFinished));
            if (taskCallback.roomFragment.popupTreatureBoxTip != null) {
                if (taskCallback.roomFragment.popupTreatureBoxTip.isShowing()) {
                    TextView tip = (TextView) taskCallback.roomFragment.popupTreatureBoxTip.getContentView();
                    // The tip is rebuilt the same way as in showTreatureBoxTaskTip; the span
                    // colors the first taskFinishDurtion.length() characters, for example indexes
                    // 0 to 3 for a four-character duration.
                    String str = taskCallback.roomFragment.getResources().getString(R.string.tip_roomtask_time, taskCallback.roomFragment.taskFinishDurtion);
                    SpannableString ss = new SpannableString(str);
                    ss.setSpan(new ForegroundColorSpan(taskCallback.roomFragment.getResources().getColor(R.color.color_ff7a24))
                            , 0, taskCallback.roomFragment.taskFinishDurtion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tip.setBackgroundResource(R.drawable.bg_pop_roomtask);
                    tip.setTextSize(13);
                    tip.setTextColor(taskCallback.roomFragment.getResources().getColor(R.color.white));
                    tip.setText(ss);
                }
            }
            // The step is the button height in pixels divided by the task's seconds: a 120 px
            // button and a 60-second task add 2 px per tick, so the total climbs toward the button
            // height.
            float progress = taskCallback.roomFragment.getResources().getDimension(R.dimen.btn_treaturebox_height) / taskDuration;
            taskCallback.roomFragment.treatureProgress += progress;
            taskCallback.roomFragment.chatFragment.treatureBoxProgress(taskCallback.roomFragment.treatureProgress);
            if (taskCallback.roomFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                taskCallback.roomFragment.playFragment.setTreatureBoxProgress(taskCallback.roomFragment.treatureProgress);
            }
        }
    }

    @Override
    public void onFinish() {
        // Resets the text to the same value the field starts with on the fragment.
        taskCallback.roomFragment.taskFinishDurtion = "0秒";
        taskCallback.roomFragment.chatFragment.treatureBoxNum(2);
        if (taskCallback.roomFragment.popupTreatureBoxTip != null) {
            if (taskCallback.roomFragment.popupTreatureBoxTip.isShowing()) {
                taskCallback.roomFragment.popupTreatureBoxTip.dismiss();
            }
        }
        if (taskCallback.roomFragment.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            taskCallback.roomFragment.playFragment.treatureBoxNum(2);
        }
    }
}
