package cn.brivovia.live.business.gift;

/**
 * Told when the user's gift package has arrived.
 */
public interface OnGiftPackageDownloadListener {
    void getGiftPackage(GiftPackage giftPackage);
}
