package cn.brivovia.gamemanager.download;

import android.util.Log;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

/**
 * Stand-in for the game-manager host app's download records, which this program doesn't keep:
 * retry and toggle requests are logged.
 */
public final class DownloadRecordHelper {

    private DownloadRecordHelper() {
    }

    public static void retryDownload(DownloadRecord record, String from) {
        Log.i("DownloadRecordHelper", "retry download of game " + record.gameId);
    }

    public static void toggleDownload(DownloadRecord record) {
        Log.i("DownloadRecordHelper", "toggle download of game " + record.gameId);
    }
}
