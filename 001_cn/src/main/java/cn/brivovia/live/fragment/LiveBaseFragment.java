/*
 * Measures how long each live page stays in the foreground and reports it, tagged with a start id
 * shared across pages. onResume records the start time. onPause computes the elapsed milliseconds
 * and sends a "live_action_use_time" stat with the page's class name and the start id. The shared
 * start id is set on the first create and renewed after a long gap between pause and resume.
 */
package cn.brivovia.live.fragment;

import android.os.Bundle;

import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.library.stat.log.event.StatEvent;
import cn.brivovia.live.LiveStartTracker;
import cn.brivovia.live.stat.WalogHelper;

public class LiveBaseFragment extends BrivoviaBizFragment {

    private long startTime = 0;
    private long endTime = 0;

    // Renews the start id when the page is resumed more than a minute after it was paused
    private void updateStartId() {
        // endTime is 0 until the first onPause, so the first resume never renews the id.
        if (endTime > 0) {
            // The gap is in milliseconds; for example, a pause at 1000 and a resume at 70000 give
            // 69000, which is above 60000, so the id is renewed.
            long secondsBetween = startTime - endTime;
            if (secondsBetween > 60 * 1000) {
                LiveStartTracker.Holder.INSTANCE.startId = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no id yet; the id lives in a single shared holder, so only the first live
        // fragment created sets it.
        if (LiveStartTracker.Holder.INSTANCE.startId == 0L) {
            LiveStartTracker.Holder.INSTANCE.startId = System.currentTimeMillis();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
        updateStartId();
    }

    @Override
    public void onPause() {
        super.onPause();
        endTime = System.currentTimeMillis();
        // Elapsed foreground time in milliseconds since the last onResume.
        long secondsBetween = endTime - startTime;

        StatEvent logItem = StatEvent.create("live_action_use_time");
        logItem.put("use_time", String.valueOf(secondsBetween));
        logItem.put("pg", this.getClass().getName());
        logItem.put("start_id", String.valueOf(LiveStartTracker.Holder.INSTANCE.startId));
        WalogHelper.sendStat("ctBase", logItem);
    }
}
