package cn.brivovia.live.business.gift;

/**
 * Told when a new gift list has been downloaded and stored.
 */
public interface OnGiftConfigDownloadListener {
    void onGiftConfigDownload();
}
