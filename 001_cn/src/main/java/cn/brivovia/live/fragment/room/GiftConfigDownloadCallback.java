/*
 * Listener that RoomFragment.initView hands to the gift config version check; its download
 * callback has an empty body, so the room takes no action on that event.
 */
package cn.brivovia.live.fragment.room;

import cn.brivovia.live.business.gift.OnGiftConfigDownloadListener;

class GiftConfigDownloadCallback implements OnGiftConfigDownloadListener{
    final RoomFragment roomFragment;

    GiftConfigDownloadCallback(RoomFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    @Override
    public void onGiftConfigDownload() {
    }
}
