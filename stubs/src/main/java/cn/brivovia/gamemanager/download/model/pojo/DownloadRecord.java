package cn.brivovia.gamemanager.download.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the game-manager host app's record of one game download.
 */
public class DownloadRecord implements Parcelable {

    /** 0 waiting, 1 running, 2 paused, 3 failed, 4 downloaded */
    public int downloadState;
    /** why a failed download stopped (400, 401: it can be retried) */
    public int errorState;
    public int gameId;
    public String pkgName;
    public int progress;

    public DownloadRecord() {
    }

    protected DownloadRecord(Parcel in) {
        downloadState = in.readInt();
        errorState = in.readInt();
        gameId = in.readInt();
        pkgName = in.readString();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(downloadState);
        dest.writeInt(errorState);
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DownloadRecord> CREATOR = new Creator<DownloadRecord>() {
        @Override
        public DownloadRecord createFromParcel(Parcel in) {
            return new DownloadRecord(in);
        }

        @Override
        public DownloadRecord[] newArray(int size) {
            return new DownloadRecord[size];
        }
    };
}
