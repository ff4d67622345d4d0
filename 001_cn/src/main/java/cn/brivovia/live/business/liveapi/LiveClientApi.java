/*
 * Builds the client's calls to the live API. Each public method packs its arguments into a data
 * map and passes it, with an endpoint path, to newRequest or newRequestWithTimeout. Those wrap the
 * map in an envelope with a timestamp id and common client parameters, build the URL from the
 * configured base, the version and the path, and hand everything to RequestSender at high
 * priority. Each call returns the queued Volley request, or null when RequestSender gives up
 * before queueing, and results come back through the given ResponseCallback. A cacheable flag,
 * chosen per method, lets a successful response be stored under the path.
 */
package cn.brivovia.live.business.liveapi;

import cn.brivovia.live.app.MyApplication;
import cn.brivovia.live.common.GeneralUtil;
import cn.brivovia.live.common.util.FileUtil;
import cn.brivovia.live.config.AppConfig;

import com.android.volley.Request;

import android.util.Base64;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;

public class LiveClientApi {

    /**
     * Delegates with the default 2500 ms timeout, which most calls here use. Four calls pass a
     * longer one directly: 7500 ms for setAlipayInfo, updateUserDetail and uploadImage, and 10000
     * ms for updateRecommendImage.
     */
    private static Request newRequest(String tag, String path, String version, HashMap data, ResponseCallback callback, boolean appendPublicParams, boolean cacheable) {
        return newRequestWithTimeout(tag, path, version, data, callback, appendPublicParams, cacheable, 2500);
    }

    /**
     * The URL is AppConfig.url applied to the base, followed by version and path, so version "v1"
     * and path "/GameClientApiController/list" append "v1/GameClientApiController/list"; path must
     * therefore start with a slash. The path is also passed as RequestSender's cacheFlag, which
     * ResponseListener uses as the cache key, so cached responses are keyed by endpoint alone, not
     * by the data sent. The result is null when there is no network or the body cannot be
     * serialized, and in that case the callback has already received onError.
     */
    private static Request newRequestWithTimeout(String tag, String path, String version, HashMap data, ResponseCallback callback, boolean appendPublicParams, boolean cacheable, int timeout) {
        String url = AppConfig.url("http://api.example/api/client/") + version + path;
        HashMap apiParams = new HashMap();

        // The id is the current time in milliseconds, so each request carries a fresh value; the
        // caller's data stays nested under its own key rather than being merged into the envelope.
        GeneralUtil.putMapValue(apiParams, "id", System.currentTimeMillis());
        GeneralUtil.putMapValue(apiParams, "client", GeneralUtil.buildCommonParams());
        GeneralUtil.putMapValue(apiParams, "data", data);

        // HIGH priority lets these API calls be taken from Volley's queue ahead of the
        // LOW-priority log uploads sent by LogClientApi.
        Request request = RequestSender.sendRequest(tag, url, apiParams, callback, cacheable, path, MyApplication.getInstance(), timeout, Request.Priority.HIGH);
        return request;
    }

    /**
     * Sends an empty data map; the envelope still carries the id and the client parameters.
     */
    public static Request getAlipayAuthInfo(String tag, ResponseCallback callback) {
        return newRequest(tag, "/CertificationApiController/getAlipayAuthInfo", "v1", new HashMap(), callback, true, false);
    }

    /**
     * Allows 7500 ms, three times the default, and is never cached.
     */
    public static Request setAlipayInfo(String tag, Integer ucid, String authCode, ResponseCallback callback) {
        HashMap data = new HashMap();
        GeneralUtil.putMapValue(data, "authCode", authCode);
        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequestWithTimeout(tag, "/CertificationApiController/setAlipayInfo", "v1", data, callback, true, false, 7500);
    }

    /**
     * The list goes into the data map as given. The response is cached under the path alone, so
     * calls with different position ids share one cache key.
     */
    public static Request getAdItemLists(String tag, List<Integer> positionIds, ResponseCallback callback) {
        HashMap data = new HashMap();
        GeneralUtil.putMapValue(data, "positionIds", positionIds);

        return newRequest(tag, "/AdClientApiController/getAdItemLists", "v1", data, callback, true, true);
    }

    /**
     * Every page is cacheable here, unlike the category and room lists below, which cache only
     * their first page.
     */
    public static Request getGameList(String tag, int offset, int size, ResponseCallback callback) {
        HashMap data = new HashMap();
        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/GameClientApiController/list", "v1", data, callback, true, true);
    }

    public static Request getCategoryList(String tag, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();
        // Only the first page is cached: offset 0 gives true and offset 16 gives false. The
        // comparison unboxes offset, so a null offset throws NullPointerException before any
        // request is built.
        boolean cacheable = offset == 0;

        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/CategoryClientApiController/list", "v1", data, callback, true, cacheable);
    }

    public static Request getHotRoomList(String tag, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();
        // only the first page of the default size is cached
        boolean cacheable = (offset == 0 & size==16);

        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/RoomClientApiController/hotList", "v1", data, callback, true, cacheable);
    }

    public static Request getOnAirRoomList(String tag, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();
        // only the first page of the default size is cached
        boolean cacheable = (offset == 0 & size==16);

        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/RoomClientApiController/onAirList", "v1", data, callback, true, cacheable);
    }

    /**
     * startTimeRange is sent alongside the paging values, and the result is never cached.
     */
    public static Request getLatestHotRoomList(String tag, int offset, int size, int startTimeRange, ResponseCallback callback) {
        HashMap data = new HashMap();
        GeneralUtil.putMapValue(data, "startTimeRange", startTimeRange);
        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/RoomClientApiController/lastestHotList", "v1", data, callback, true, false);
    }

    /**
     * Category and game room lists are not cached at any offset, unlike getCategoryList.
     */
    public static Request getRoomListByCategory(String tag, String categoryId, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "categoryId", categoryId);
        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/RoomClientApiController/listByCategory", "v1", data, callback, true, false);
    }

    public static Request getRoomListByGame(String tag, String gameId, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "gameId", gameId);
        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/RoomClientApiController/listByGame", "v1", data, callback, true, false);
    }

    public static Request getRelevantRoomList(String tag, Integer roomId, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "roomId", roomId);
        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/RoomClientApiController/relevantList", "v1", data, callback, true, false);
    }

    /**
     * The Wi-Fi flag is sent as a boolean next to the room, uuid and play type, and play info is
     * always fetched fresh, never cached.
     */
    public static Request getPlayInfo(String tag, String roomId, String uuid, Integer playType, boolean isWifi, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "roomId", roomId);
        GeneralUtil.putMapValue(data, "uuid", uuid);
        GeneralUtil.putMapValue(data, "playType", playType);
        GeneralUtil.putMapValue(data, "isWifi", isWifi);

        return newRequest(tag, "/ChannelClientApiController/playInfo", "v1", data, callback, true, false);
    }

    public static Request getIdols(String tag, Integer ucid, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);
        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/FollowClientApiController/getIdols", "v1", data, callback, true, false);
    }

    public static Request getViewHistoryList(String tag, String uuid, Integer offset, Integer size, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uuid", uuid);
        GeneralUtil.putMapValue(data, "offset", offset);
        GeneralUtil.putMapValue(data, "size", size);

        return newRequest(tag, "/ViewClientApiController/getViewHistoryList", "v1", data, callback, true, false);
    }

    public static Request setUserPushStatus(String tag, String deviceToken, Integer status, ResponseCallback callback) {
        HashMap data = new HashMap();
        GeneralUtil.putMapValue(data, "deviceToken", deviceToken);
        GeneralUtil.putMapValue(data, "status", status);

        return newRequest(tag, "/UserSettingApiController/setUserPushStatus", "v1", data, callback, true, false);
    }

    /**
     * Sends the device token alone, while setUserPushStatus adds the status and initDeviceToken
     * adds the ucid.
     */
    public static Request getUserPushStatus(String tag, String deviceToken, ResponseCallback callback) {
        HashMap data = new HashMap();
        GeneralUtil.putMapValue(data, "deviceToken", deviceToken);

        return newRequest(tag, "/UserSettingApiController/getUserPushStatus", "v1", data, callback, true, false);
    }

    public static Request initDeviceToken(String tag, Integer ucid, String deviceToken, ResponseCallback callback) {
        HashMap data = new HashMap();
        GeneralUtil.putMapValue(data, "deviceToken", deviceToken);
        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/UserSettingApiController/deviceTokenInit", "v1", data, callback, true, false);
    }

    public static Request submitFeedback(String tag, int ucid, String feedbackContent, String QQAccount, ResponseCallback callback) {
        HashMap data = new HashMap();

        // ucid is sent only when positive: ucid 0 gives a data map with just content and qq, while
        // 42 adds a ucid key as well.
        if (ucid > 0) {
            GeneralUtil.putMapValue(data, "ucid", ucid);
        }

        GeneralUtil.putMapValue(data, "content", feedbackContent);
        GeneralUtil.putMapValue(data, "qq", QQAccount);

        return newRequest(tag, "/FeedbackApiController/submitFeedback", "v1", data, callback, true, false);
    }

    public static Request getConfigList(String tag, ResponseCallback callback) {
        // One of three calls here, with getAdItemLists and getGameList, whose successful responses
        // are cached every time.
        return newRequest(tag, "/ConfigClientApiController/getList", "v1", new HashMap(), callback, true, true);
    }

    public static Request checkUpgrade(String tag, ResponseCallback callback) {
        return newRequest(tag, "/ClientInfoApiController/upgrade", "v1", new HashMap(), callback, true, false);
    }

    public static Request getAnchorInfo(String tag, String roomId, int ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "roomId", roomId);
        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/AnchorClientApiController/getAnchorInfo", "v1", data, callback, true, false);
    }

    /**
     * Sends the follower's ucid, the followed user's idolUcid and the device token; cancelFollow
     * sends the same two ids without the token.
     */
    public static Request followUser(String tag, int ucid, int idolUcid, String deviceToken, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);
        GeneralUtil.putMapValue(data, "idolUcid", idolUcid);
        GeneralUtil.putMapValue(data, "deviceToken", deviceToken);

        return newRequest(tag, "/FollowClientApiController/follow", "v1", data, callback, true, false);
    }

    public static Request cancelFollow(String tag, int ucid, int idolUcid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);
        GeneralUtil.putMapValue(data, "idolUcid", idolUcid);

        return newRequest(tag, "/FollowClientApiController/cancelFollow", "v1", data, callback, true, false);
    }

    public static Request updateUserDetail(String tag, int ucid, int gender, String userName, String headIcon, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);
        GeneralUtil.putMapValue(data, "gender", gender);
        GeneralUtil.putMapValue(data, "userName", userName);

        // headIcon must not be null, since length() is called on it. An empty string leaves the
        // avatar key out, so only ucid, gender and userName are sent.
        if (headIcon.length() > 0) {
            GeneralUtil.putMapValue(data, "avatar", headIcon);
        }

        // Uses 7500 ms, the same longer timeout as setAlipayInfo and uploadImage.
        return newRequestWithTimeout(tag, "/UserSettingApiController/updateUserDetailByUid", "v1", data, callback, true, false, 7500);
    }

    public static Request getUserInfo(String tag, int ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/UserSettingApiController/getUserInfoByUid", "v1", data, callback, true, false);
    }

    /**
     * num is passed as a double, so fractional amounts go into the data map without rounding here.
     */
    public static Request withdraw(String tag, Integer uid, double num, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);
        GeneralUtil.putMapValue(data, "num", num);

        return newRequest(tag, "/AnchorIncomeClientApiController/withdraw", "v1", data, callback, true, false);
    }

    /**
     * The withdraw calls key the user as uid, while the certification calls below key the user as
     * ucid.
     */
    public static Request sendWithdrawSms(String tag, Integer uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/AnchorIncomeClientApiController/sendSms", "v1", data, callback, true, false);
    }

    public static Request validateWithdrawSmsCode(String tag, Integer uid, String smsCode, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);
        GeneralUtil.putMapValue(data, "smsCode", smsCode);

        return newRequest(tag, "/AnchorIncomeClientApiController/validateSmsCode", "v1", data, callback, true, false);
    }

    /**
     * ucid is taken as a String here, while validateSmsCode takes an Integer for the same key;
     * callers convert accordingly.
     */
    public static Request sendSms(String tag, String ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/CertificationApiController/sendSms", "v1", data, callback, true, false);
    }

    public static Request validateSmsCode(String tag, Integer ucid, String smsCode, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);
        GeneralUtil.putMapValue(data, "smsCode", smsCode);

        return newRequest(tag, "/CertificationApiController/validateSmsCode", "v1", data, callback, true, false);
    }

    public static Request getAgreement(String tag, String ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/CertificationApiController/getAgreement", "v1", data, callback, true, false);
    }

    public static Request getAnchorBasicInfo(String tag, String ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/CertificationApiController/getAnchorBasicInfo", "v1", data, callback, true, false);
    }

    /**
     * Sends mobile and operator; checkVerifyCode sends the same mobile key together with
     * verifyCode.
     */
    public static Request sendVerifyCode(String tag, String operator, String mobile, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "mobile", mobile);
        GeneralUtil.putMapValue(data, "operator", operator);

        return newRequest(tag, "/AnchorClientApiController/sendVerifyCode", "v1", data, callback, true, false);
    }

    public static Request checkVerifyCode(String tag, String verifyCode, String mobile, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "mobile", mobile);
        GeneralUtil.putMapValue(data, "verifyCode", verifyCode);

        return newRequest(tag, "/AnchorClientApiController/checkVerifyCode", "v1", data, callback, true, false);
    }

    /**
     * Reads the whole file into memory and encodes it with NO_WRAP, so the result contains no line
     * breaks. A missing file yields an empty string instead of an exception.
     */
    public static String encodeFileBase64(String filePath) {
        try {
            return Base64.encodeToString(FileUtil.readFileBytes(new File(filePath)), Base64.NO_WRAP);
        } catch (FileNotFoundException e) {
            return "";
        }
    }

    /**
     * The file is read and encoded on the calling thread before the request is built, so a large
     * image delays the caller; the 7500 ms timeout covers only the network call. A missing file
     * still produces a request, with an empty base64Image.
     */
    public static Request uploadImage(String tag, String operator, String filePath, ResponseCallback callback) {
        String base64Image = encodeFileBase64(filePath);
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "base64Image", base64Image);
        GeneralUtil.putMapValue(data, "operator", operator);

        return newRequestWithTimeout(tag, "/AnchorClientApiController/imageUpload", "v1", data, callback, true, false, 7500);
    }

    public static Request getApplyStatus(String tag, int ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/AnchorClientApiController/getApplyStatus", "v1", data, callback, true, false);
    }

    public static Request getTodayIncomeDetail(String tag, int uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/AnchorIncomeClientApiController/getTodayIncomeDetail", "v1", data, callback, true, false);
    }

    public static Request getAnchorCertification(String tag, int ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/AnchorClientApiController/getAnchorCertification", "v1", data, callback, true, false);
    }

    public static Request getCanWithdrawNum(String tag, int uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/AnchorIncomeClientApiController/getCanWithdrawNum", "v1", data, callback, true, false);
    }

    public static Request getAnchorWithdrawState(String tag, ResponseCallback callback) {
        return newRequest(tag, "/AnchorIncomeClientApiController/getAnchorWithdrawState", "v1", new HashMap(), callback, true, false);
    }

    /**
     * Several parameters go under server keys that differ from their names: phoneNo as mobile,
     * perfectNo as cardNo, dateImage as recommendImageId, personImage as cardImageId and certImage
     * as groupImageId.
     */
    public static Request saveApply(String tag, int ucid, String name, String qq, int gender, String phoneNo, String perfectNo, String dateImage, String personImage, String certImage, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);
        GeneralUtil.putMapValue(data, "name", name);
        GeneralUtil.putMapValue(data, "gender", gender);
        GeneralUtil.putMapValue(data, "mobile", phoneNo);
        GeneralUtil.putMapValue(data, "qq", qq);
        GeneralUtil.putMapValue(data, "cardNo", perfectNo);
        GeneralUtil.putMapValue(data, "recommendImageId", dateImage);
        GeneralUtil.putMapValue(data, "cardImageId", personImage);
        GeneralUtil.putMapValue(data, "groupImageId", certImage);

        return newRequest(tag, "/AnchorClientApiController/applySave", "v1", data, callback, true, false);
    }

    public static Request getWithdrawFlow(String tag, int uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/AnchorIncomeClientApiController/getWithdrawFlow", "v1", data, callback, true, false);
    }

    public static Request getHistoryIncomeFlow(String tag, int uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/AnchorIncomeClientApiController/getHistoryIncomeFlow", "v1", data, callback, true, false);
    }

    /**
     * Takes image data that is already encoded, unlike uploadImage, and allows 10000 ms, the
     * longest timeout in this class.
     */
    public static Request updateRecommendImage(String tag, int ucid, String base64Image, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "base64Image", base64Image);
        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequestWithTimeout(tag, "/AnchorClientApiController/recommendImageUpdate", "v1", data, callback, true, false, 10000);
    }

    /**
     * Neither the gift version flag nor the gift list is cached.
     */
    public static Request getGiftVersionFlag(String tag, ResponseCallback callback) {
        return newRequest(tag, "/GiftClientApiController/getGiftVersionFlag", "v1", new HashMap(), callback, true, false);
    }

    public static Request getGiftList(String tag, ResponseCallback callback) {
        return newRequest(tag, "/GiftClientApiController/getGiftList", "v1", new HashMap(), callback, true, false);
    }

    public static Request getUserPackage(String tag, int uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/GiftClientApiController/getUserPackage", "v1", data, callback, true, false);
    }

    public static Request giveGift(String tag, int giftId, int giftNum, int toUserId, int fromUserId, int roomId, ResponseCallback callback) {
        HashMap data = new HashMap();

        // toUserId is sent as anchorUid and fromUserId as fansUid.
        GeneralUtil.putMapValue(data, "giftId", giftId);
        GeneralUtil.putMapValue(data, "giftNum", giftNum);
        GeneralUtil.putMapValue(data, "anchorUid", toUserId);
        GeneralUtil.putMapValue(data, "fansUid", fromUserId);
        GeneralUtil.putMapValue(data, "fromPackage", roomId);

        return newRequest(tag, "/GiftClientApiController/giveGift", "v1", data, callback, true, false);
    }

    /**
     * resourceType is sent under the key playType, the same key getPlayInfo uses.
     */
    public static Request getResource(String tag, String roomId, int resourceId, int resourceType, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "roomId", roomId);
        GeneralUtil.putMapValue(data, "resourceId", resourceId);
        GeneralUtil.putMapValue(data, "playType", resourceType);

        return newRequest(tag, "/ResourceClientApiController/getResource", "v1", data, callback, true, false);
    }

    /**
     * The two service flags are sent under the keys packageComsume and silverComsume.
     */
    public static Request updateSetting(String tag, int uid, int packageMoreService, int moneyMoreService, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);
        GeneralUtil.putMapValue(data, "packageComsume", packageMoreService);
        GeneralUtil.putMapValue(data, "silverComsume", moneyMoreService);

        return newRequest(tag, "/PaySettingClientApiController/updateSetting", "v1", data, callback, true, false);
    }

    public static Request getUserPayInfo(String tag, int ucid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "ucid", ucid);

        return newRequest(tag, "/UserSettingApiController/getUserPayInfoByUid", "v1", data, callback, true, false);
    }

    public static Request getAccount(String tag, int uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/PaymentClientApiController/getAccount", "v1", data, callback, true, false);
    }

    /**
     * num is sent under the key silverNum.
     */
    public static Request recharge(String tag, int uid, int num, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);
        GeneralUtil.putMapValue(data, "silverNum", num);

        return newRequest(tag, "/SilverAccountClientApiController/recharge", "v1", data, callback, true, false);
    }

    public static Request getAccountBalance(String tag, int uid, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "uid", uid);

        return newRequest(tag, "/PaymentClientApiController/getAccount", "v1", data, callback, true, false);
    }

    /**
     * ucid is sent under uid and date under dt. The three mission calls share roomId, uid and dt,
     * and completeMission adds the token.
     */
    public static Request startMission(String tag, String roomId, int ucid, String date, String missionId, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "roomId", roomId);
        GeneralUtil.putMapValue(data, "uid", ucid);
        GeneralUtil.putMapValue(data, "dt", date);
        GeneralUtil.putMapValue(data, "missionId", missionId);

        return newRequest(tag, "/MissionClientApiController/startMission", "v1", data, callback, true, false);
    }

    public static Request completeMission(String tag, String roomId, int ucid, String date, String missionId, String token, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "roomId", roomId);
        GeneralUtil.putMapValue(data, "uid", ucid);
        GeneralUtil.putMapValue(data, "dt", date);
        GeneralUtil.putMapValue(data, "missionId", missionId);
        GeneralUtil.putMapValue(data, "token", token);

        return newRequest(tag, "/MissionClientApiController/completeMission", "v1", data, callback, true, false);
    }

    public static Request getUnfinishMissionList(String tag, String roomId, int ucid, String date, ResponseCallback callback) {
        HashMap data = new HashMap();

        GeneralUtil.putMapValue(data, "roomId", roomId);
        GeneralUtil.putMapValue(data, "uid", ucid);
        GeneralUtil.putMapValue(data, "dt", date);

        return newRequest(tag, "/MissionClientApiController/getUnfinishMissionList", "v1", data, callback, true, false);
    }

}
