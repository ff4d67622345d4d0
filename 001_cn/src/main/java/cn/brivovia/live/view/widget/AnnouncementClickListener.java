/*
 * Handles a click on the announcement marquee. When the widget's titleText is non-empty, it hides
 * the marquee layout and opens that text through LiveHelper.openLiveUrl. An empty title leaves the
 * click without effect.
 */
package cn.brivovia.live.view.widget;

import android.view.View;

import cn.brivovia.live.LiveHelper;

import java.util.HashMap;

final class AnnouncementClickListener implements View.OnClickListener {
	final PlayerAnnouncementWidget widget;
    AnnouncementClickListener(PlayerAnnouncementWidget paw) {
		this.widget = paw;
	}

	@Override
	public final void onClick(View paramView)
    {
        if (this.widget.titleText.length() > 0)
        {
            this.widget.marqueeLayout.setVisibility(View.GONE);
            HashMap localHashMap = new HashMap();
            localHashMap.put("room_id", widget.tailText);
            LiveHelper.openLiveUrl(widget.titleText);
        }
    }
}
