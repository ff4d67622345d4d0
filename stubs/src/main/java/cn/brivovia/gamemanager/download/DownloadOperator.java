package cn.brivovia.gamemanager.download;

import android.util.Log;

/**
 * Stand-in for the game-manager host app's download engine, which this program doesn't have:
 * requests to pause or resume a game download are logged.
 */
public final class DownloadOperator {

    private DownloadOperator() {
    }

    public static void pauseDownload(int gameId, String pkgName, boolean byUser) {
        Log.i("DownloadOperator", "pause download of game " + gameId + " " + pkgName);
    }

    public static void resumeDownload(int gameId, String pkgName) {
        Log.i("DownloadOperator", "resume download of game " + gameId + " " + pkgName);
    }
}
