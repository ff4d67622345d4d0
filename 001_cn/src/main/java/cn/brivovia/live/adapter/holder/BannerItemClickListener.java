/*
 * Opens the url of the banner item at a fixed index by sending it through the application. It then
 * reports a live entry with source "index" and the holder's stat tag.
 */
package cn.brivovia.live.adapter.holder;

import android.view.View;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.helper.LiveStats;
import cn.brivovia.live.model.pojo.LiveAdItemList;

final class BannerItemClickListener implements View.OnClickListener {
    final BannerHolder holder;
    final LiveAdItemList.AdItemArray adItemArray;
    /**
     * The index captured at bind time into the array kept alongside it.
     */
    final int position;

    BannerItemClickListener(BannerHolder bannerHolder, LiveAdItemList.AdItemArray adItemArray, int i) {
        this.holder = bannerHolder;
        this.adItemArray = adItemArray;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        String str = this.adItemArray.list.get(this.position).url;
        MyApplication.getInstance().sendMessage(str);
        LiveStats.reportLiveEntry(str, "index", this.holder.getStatTag());
    }
}
