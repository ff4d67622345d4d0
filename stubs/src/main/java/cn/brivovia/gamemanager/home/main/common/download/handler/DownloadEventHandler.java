package cn.brivovia.gamemanager.home.main.common.download.handler;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Stand-in for the game-manager host app's handling of its download notifications
 * (base_biz_download_*): the record in the event ("download_record") goes to the shown item of the
 * same game, and the callback redraws it.
 */
public final class DownloadEventHandler {

    public interface Callback {
        void onDownloadItemChanged(DownLoadItemDataWrapper item);
    }

    private static final DownloadEventHandler INSTANCE = new DownloadEventHandler();

    private DownloadEventHandler() {
    }

    public static DownloadEventHandler getInstance() {
        return INSTANCE;
    }

    public static void handleEvent(Event event, List<DownLoadItemDataWrapper> items, Callback callback) {
        if (event.bundle == null) {
            return;
        }
        DownloadRecord record = event.bundle.getParcelable("download_record");
        if (record == null) {
            return;
        }
        for (DownLoadItemDataWrapper item : items) {
            if (item.getGameId() == record.gameId) {
                item.setDownloadRecord(record);
                callback.onDownloadItemChanged(item);
            }
        }
    }
}
