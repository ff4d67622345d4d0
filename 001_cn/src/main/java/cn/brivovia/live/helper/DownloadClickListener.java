/*
 * Maps a click on a download button to one download action, using the button's state first and
 * then its caption. If the binder has no item, or the item is empty, the click does nothing. A
 * button in progress state that is not transparent pauses the download, and a transparent button
 * toggles the record. Otherwise the caption picks an action: resume or retry, start a download
 * with stat info, open the app, install, ask to delete, or retry after a cancel. Most actions are
 * sent as bus messages carrying the item or record in a Bundle, not carried out here.
 */
package cn.brivovia.live.helper;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.gamemanager.download.DownloadOperator;
import cn.brivovia.gamemanager.download.DownloadRecordHelper;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.library.stat.StatInfoHelper;
import cn.brivovia.library.uilib.adapter.cpb.ButtonState;
import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.live.app.MyApplication;

import org.json.JSONObject;

final class DownloadClickListener implements View.OnClickListener {
    /**
     * Read when the click happens, not when the listener is built, so it sees whatever item the
     * binder holds at that moment.
     */
    final DownloadButtonBinder owner;
    final String roomId;
    final String source;

    DownloadClickListener(DownloadButtonBinder downloadButtonBinder, String source, String roomId) {
        this.owner = downloadButtonBinder;
        this.source = source;
        this.roomId = roomId;
    }

    public final void onClick(View view) {
        if (this.owner.downloadItem != null && !this.owner.downloadItem.isContentNull()) {
            DownloadRecord downloadRecord = this.owner.downloadItem.getDownloadRecord();
            int gameId = this.owner.downloadItem.getGameId();
            String pkgName = this.owner.downloadItem.getPkgName();
            // The cast works because the binder only attaches this listener to a
            // CircularProgressButton.
            CircularProgressButton circularProgressButton = (CircularProgressButton) view;
            String buttonText = circularProgressButton.getText().toString();
            // The state checks come before the caption checks, so in progress or transparent mode
            // the caption plays no part in the choice.
            if (ButtonState.PROGRESS == circularProgressButton.getState() && !circularProgressButton.isTransparentMode) {
                DownloadOperator.pauseDownload(gameId, pkgName, true);
            } else if (circularProgressButton.isTransparentMode) {
                if (downloadRecord != null) {
                    DownloadRecordHelper.toggleDownload(downloadRecord);
                }
            } else if (buttonText.equals(this.owner.resumeLabel)) {
                // A plain resume runs when there is no record or its downloadState is not 3. With
                // state 3, only errorState 400 or 401 leads to a retry, and any other error code
                // does nothing.
                if (downloadRecord == null || downloadRecord.downloadState != 3) {
                    DownloadOperator.resumeDownload(gameId, pkgName);
                } else if (downloadRecord.errorState == 400) {
                    DownloadRecordHelper.retryDownload(downloadRecord, "");
                } else if (downloadRecord.errorState == 401) {
                    DownloadRecordHelper.retryDownload(downloadRecord, "");
                }
            } else if (buttonText.equals(this.owner.downloadLabel)) {
                Bundle bundle = new Bundle();
                // Turns the numeric id into text for the stat fields, so gameId 123 becomes "123".
                String gameIdText = "" + this.owner.downloadItem.getGameId();
                JSONObject statInfo;
                // For "zone" the last stat field repeats the game id. For "liveroom" it is the
                // room id. Any other source gets an empty JSON object, which still replaces the
                // item's earlier stat info.
                if ("zone".equals(this.source)) {
                    statInfo = StatInfoHelper.buildStatInfo("btn_liveroom_down", "livezone", gameIdText, gameIdText);
                } else if ("liveroom".equals(this.source)) {
                    statInfo = StatInfoHelper.buildStatInfo("btn_liveroom_down", "liveroom", gameIdText, this.roomId);
                } else {
                    statInfo = new JSONObject();
                }
                this.owner.downloadItem.setStatInfo(statInfo);
                // The whole item is sent, with the check-before-download flag set, for a handler
                // elsewhere to start the download.
                bundle.putParcelable("bundle_download_item_data_wrapper", this.owner.downloadItem);
                bundle.putBoolean("bundle_download_check_before_download", true);
                EventCenter.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
            } else if (buttonText.equals(this.owner.openLabel)) {
                // Game type 1 launches the installed package by name, and type 2 forwards the
                // item's server URL to the application. Any other type does nothing.
                if (this.owner.downloadItem.getGameType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pkg_name", pkgName);
                    EventCenter.getInstance().getEnvironment().sendMessage("base_biz_launch_app", bundle);
                } else if (this.owner.downloadItem.getGameType() == 2) {
                    MyApplication.getInstance().sendMessage(this.owner.downloadItem.getServerUrl());
                }
            } else if (buttonText.equals(this.owner.installLabel)) {
                // Sends the same message as a fresh download but leaves the item's current stat
                // info in place.
                Bundle bundle = new Bundle();
                bundle.putParcelable("bundle_download_item_data_wrapper", this.owner.downloadItem);
                bundle.putBoolean("bundle_download_check_before_download", true);
                EventCenter.getInstance().getEnvironment().sendMessage("download_start_download_app", bundle);
            } else if (buttonText.equals(this.owner.deleteLabel)) {
                Bundle bundle = new Bundle();
                // Deletion is not done here; a notification asks for the user's confirmation, with
                // the record attached.
                bundle.putParcelable("download_record", this.owner.downloadItem.getDownloadRecord());
                EventCenter.getInstance().getEnvironment()
                        .sendNotification(Event.create("base_biz_prompt_to_ask_delete_download_record", bundle));
            } else if (buttonText.equals(this.owner.cancelLabel)) {
                if (downloadRecord != null) {
                    // Only runs when a record exists; it restarts the download and clears the
                    // extracting progress back to 0.
                    DownloadRecordHelper.retryDownload(downloadRecord, "");
                    this.owner.downloadItem.setExtractingProgress(0);
                }
            }
        }
    }
}
