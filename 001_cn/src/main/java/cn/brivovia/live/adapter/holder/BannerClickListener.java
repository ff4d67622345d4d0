/*
 * Turns a tap on one banner slot into two events and a callback: the
 * live_close_current_room_fragment notification goes out before the live_msg_monkey_open_room
 * message, and then the tapped entry goes to the holder's setAd.
 */
package cn.brivovia.live.adapter.holder;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.util.BundleUtil;

final class BannerClickListener implements View.OnClickListener {
    final BannerViewHolder holder;

    final int index;

    BannerClickListener(BannerViewHolder holder, int index) {
        this.holder = holder;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        Bundle bundle = new Bundle();
        // The entry is looked up when the tap happens, not when the listener is built, so index
        // must be in range for whatever array holder.data holds at that moment.
        bundle.putString("roomId", String.valueOf(holder.data.array[index].roomId));
        bundle.putString("fromPage", "yb");
        EventCenter.getInstance().getEnvironment().sendNotification(Event.create("live_close_current_room_fragment"));
        EventCenter.getInstance().getEnvironment().sendMessage("live_msg_monkey_open_room", BundleUtil.buildBundle(bundle, null, null, null));

        holder.setAd(holder.data.array[index]);
    }
}
