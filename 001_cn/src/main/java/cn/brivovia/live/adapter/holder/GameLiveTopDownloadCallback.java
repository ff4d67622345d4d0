/*
 * Redraws the head row's download button when the game's download state changes. It hands each
 * changed item to the holder's download controller, with null as the middle argument.
 */
package cn.brivovia.live.adapter.holder;

import cn.brivovia.gamemanager.home.main.common.download.handler.DownloadEventHandler;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

/**
 * Shows a change of the game's download on the head's download button.
 */
final class GameLiveTopDownloadCallback implements DownloadEventHandler.Callback {

    final GameLiveTopHolder holder;

    GameLiveTopDownloadCallback(GameLiveTopHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDownloadItemChanged(DownLoadItemDataWrapper item) {
        // The holder's downloadController and downloadButton are read at each change, so both must
        // be set before any change arrives.
        holder.downloadController.bindDownloadButton(holder.downloadButton, null, item);
    }
}
