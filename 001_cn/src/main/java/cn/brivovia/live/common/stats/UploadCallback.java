/*
 * Receives the result of one log upload from StatsStore.sendLogs and, on success, deletes the file
 * the lines were read from. For immediate sends the file is null, so nothing is deleted. Errors do
 * nothing, which leaves the file on disk for a later uploadDirectory call.
 */
package cn.brivovia.live.common.stats;

import cn.brivovia.live.business.liveapi.LiveApiClientException;
import cn.brivovia.live.business.liveapi.ResponseCallback;

import com.google.gson.JsonElement;

import java.io.File;

class UploadCallback implements ResponseCallback {
    final StatsStore owner;
    final File file;

    UploadCallback(StatsStore owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void onSuccess(JsonElement jsonElement) {
        if (this.file != null) {
            this.file.delete();
        }
    }


    @Override
    public void onError(LiveApiClientException e) {

    }
}
