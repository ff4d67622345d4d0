package cn.brivovia.library.uilib.adapter.downloadbtn;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.live.R;

/**
 * Shows a game's download state on its button: the label of the action a tap takes (download,
 * resume, install, open a web game) and the progress of a running download.
 */
public final class DownloadButtonManager {

    private static final DownloadButtonManager INSTANCE = new DownloadButtonManager();

    private DownloadButtonManager() {
    }

    public static DownloadButtonManager getInstance() {
        return INSTANCE;
    }

    public void bindDownloadButton(CircularProgressButton button, Object tag, DownLoadItemDataWrapper item) {
        button.setTag(tag);
        DownloadRecord record = item.getDownloadRecord();
        int label;
        int progress = 0;
        if (item.getGameType() == 2) {
            label = R.string.download_btn_open;
        } else if (record == null) {
            label = R.string.download_btn_download;
        } else if (record.downloadState == 0) {
            label = R.string.download_btn_waiting;
        } else if (record.downloadState == 1) {
            label = R.string.download_btn_pause;
            progress = Math.max(1, Math.min(99, record.progress));
        } else if (record.downloadState == 4) {
            label = R.string.download_btn_install;
        } else {
            label = R.string.download_btn_resume;
        }
        button.setText(label);
        button.setProgress(progress);
    }
}
