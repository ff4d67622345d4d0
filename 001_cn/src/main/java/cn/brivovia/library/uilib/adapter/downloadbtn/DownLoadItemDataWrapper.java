/*
 * Carries a game's download-button data between components as a Parcelable. wrapper copies the
 * game's id, name, package, type and url once, so later changes to the Game are not seen. The
 * download record, the extraction progress and the stat info are set afterwards. The parcel
 * constructor and writeToParcel must read and write the fields in the same order.
 */
package cn.brivovia.library.uilib.adapter.downloadbtn;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.base.pojo.Game;

import org.json.JSONObject;

/**
 * A game as a download button shows it: the game, its download record if it has one, and the
 * statistics of where its download was asked for.
 */
public class DownLoadItemDataWrapper implements Parcelable {

    private int gameId;
    private String gameName;
    private String pkgName;
    private int gameType;
    private String serverUrl;
    private String statInfo;
    private int extractingProgress;
    private DownloadRecord downloadRecord;
    /**
     * True when the wrapper was made from a null game; in that case every other field keeps its
     * default (0 or null).
     */
    private boolean contentNull;

    private DownLoadItemDataWrapper() {
    }

    /**
     * A null game gives a wrapper rather than a null, so callers check isContentNull instead of
     * null.
     */
    public static DownLoadItemDataWrapper wrapper(Game game) {
        DownLoadItemDataWrapper item = new DownLoadItemDataWrapper();
        item.contentNull = game == null;
        if (game != null) {
            item.gameId = game.getGameId();
            item.gameName = game.getGameName();
            item.pkgName = game.getPkgName();
            item.gameType = game.getGameType();
            item.serverUrl = game.getUrl();
        }
        return item;
    }

    public boolean isContentNull() {
        return contentNull;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameIdStr() {
        return String.valueOf(gameId);
    }

    public String getGameName() {
        return gameName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getGameType() {
        return gameType;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public DownloadRecord getDownloadRecord() {
        return downloadRecord;
    }

    public void setDownloadRecord(DownloadRecord downloadRecord) {
        this.downloadRecord = downloadRecord;
    }

    /**
     * Stored as JSON text so it can be written to a parcel; a null argument clears it.
     */
    public void setStatInfo(JSONObject statInfo) {
        this.statInfo = statInfo == null ? null : statInfo.toString();
    }

    public int getExtractingProgress() {
        return extractingProgress;
    }

    public void setExtractingProgress(int extractingProgress) {
        this.extractingProgress = extractingProgress;
    }

    /**
     * The field order here must match writeToParcel exactly; reordering or adding a field on only
     * one side shifts every value that follows.
     */
    protected DownLoadItemDataWrapper(Parcel in) {
        gameId = in.readInt();
        gameName = in.readString();
        pkgName = in.readString();
        gameType = in.readInt();
        serverUrl = in.readString();
        statInfo = in.readString();
        extractingProgress = in.readInt();
        // DownloadRecord's class loader is needed to rebuild the nested record; a null record
        // written by writeParcelable reads back as null.
        downloadRecord = in.readParcelable(DownloadRecord.class.getClassLoader());
        // The boolean travels as an int, 1 for true and 0 for false, because it is written with
        // writeInt.
        contentNull = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(gameName);
        dest.writeString(pkgName);
        dest.writeInt(gameType);
        dest.writeString(serverUrl);
        dest.writeString(statInfo);
        dest.writeInt(extractingProgress);
        // The flags are passed on so the nested record is written under the same conditions as
        // this wrapper.
        dest.writeParcelable(downloadRecord, flags);
        dest.writeInt(contentNull ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownLoadItemDataWrapper> CREATOR = new Creator<DownLoadItemDataWrapper>() {
        @Override
        public DownLoadItemDataWrapper createFromParcel(Parcel in) {
            return new DownLoadItemDataWrapper(in);
        }

        @Override
        public DownLoadItemDataWrapper[] newArray(int size) {
            return new DownLoadItemDataWrapper[size];
        }
    };
}
