package cn.brivovia.gamemanager.download;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;

/**
 * Stand-in for the game-manager host app's lookup of the download records of games. This program
 * downloads no games, so no game has a record.
 */
public final class DownloadStateLoader {

    private DownloadStateLoader() {
    }

    public static void loadDownloadState(List<DownLoadItemDataWrapper> items) {
        for (DownLoadItemDataWrapper item : items) {
            item.setDownloadRecord(null);
        }
    }
}
