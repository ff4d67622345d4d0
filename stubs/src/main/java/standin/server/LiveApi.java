/*
 * Loads rooms, users, gifts, games and categories from one JSON file and answers each API method
 * name through call, which returns JSON or throws ApiError with a state code. call, payNotify and
 * the chat server's queries lock the instance, and combine re-enters call for each sub-request.
 * Each gift given is appended to an in-memory ledger, and the star, contribution, room-rank and
 * income views are summed from it.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * Stand-in for the live service's data and rules behind the API paths that the app calls
 * (Controller/method): rooms, anchors, games, categories, ads, gifts and users come from a data
 * file; follows, watch history, balances, the gift ledger, missions, anchor applications,
 * certifications, withdrawals and pay settings are kept in memory while it runs.
 */
public class LiveApi {
    public static final int OK = 2000000;
    /** Mission awards that are diamonds (the balance's gold and silver), as the room screen shows them. */
    static final int GOLD_DIAMOND = 1000001;
    static final int SILVER_DIAMOND = 1000002;

    /** A refusal with the service's state code. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final JsonObject data;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> rooms = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> games = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private final Map<String, Integer> idolPush = new HashMap<>();
    private final Map<String, Boolean> devicePush = new HashMap<>();
    private final Map<String, List<JsonObject>> history = new HashMap<>();
    private final List<JsonObject> ledger = new ArrayList<>();
    private final Map<String, JsonObject> runningMissions = new HashMap<>();
    private final Set<String> finishedMissions = new LinkedHashSet<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, String> images = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Set<String> paidOrders = new LinkedHashSet<>();
    private final Map<Integer, Integer> chatOnline = new HashMap<>();
    private final String smsCode;
    private final long reviewMillis;
    private int nextUcid = 90000;

    public LiveApi(File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        index("users", "ucid", users);
        index("rooms", "roomId", rooms);
        for (JsonObject r : rooms.values()) {
            // startTime is fixed at load: startedMinutesAgo 30 gives 1,800,000 ms before the file
            // was read.
            r.addProperty("startTime", System.currentTimeMillis() - 60000L * i(r, "startedMinutesAgo", 0));
        }
        index("gifts", "id", gifts);
        index("games", "gameId", games);
        index("categories", "categoryId", categories);
        for (JsonObject u : users.values()) {
            // nextUcid ends above the largest loaded ucid and is never below 90000, so register
            // never reuses a loaded id.
            nextUcid = Math.max(nextUcid, i(u, "ucid") + 1);
            for (JsonElement idol : arr(u, "follows")) {
                follows.computeIfAbsent(i(u, "ucid"), k -> new LinkedHashSet<>()).add(idol.getAsInt());
            }
        }
        smsCode = str(data, "smsCode", "123456");
        reviewMillis = 1000L * i(data, "reviewSeconds", 60);
    }

    private void index(String key, String id, Map<Integer, JsonObject> into) {
        for (JsonElement e : arr(data, key)) {
            into.put(i(e.getAsJsonObject(), id), e.getAsJsonObject());
        }
    }

    /** Runs one API method, e.g. "RoomClientApiController/hotList", on the request's data. */
    public synchronized JsonElement call(String method, JsonObject d) {
        switch (method) {
            case "ConfigClientApiController/getList": return configList();
            case "AdClientApiController/getAdItemLists": return adItemLists(d);
            case "AdClientApiController/getColumnList": return columnList(d);
            case "CombineClientApiController/invoke": return combine(d);
            case "GameClientApiController/list": return page(d.has("gameId") ? List.of(game(d)) : new ArrayList<>(games.values()), d);
            case "CategoryClientApiController/list": return page(new ArrayList<>(categories.values()), d);
            case "RoomClientApiController/hotList": return roomPage(r -> true, d);
            case "RoomClientApiController/onAirList": return roomPage(r -> bool(r, "live"), d);
            case "RoomClientApiController/lastestHotList": return latestHot(d);
            case "RoomClientApiController/listByCategory": return byCategory(d);
            case "RoomClientApiController/listByGame": return byGame(d);
            case "RoomClientApiController/relevantList": return roomRank(d);
            case "RoomClientApiController/listByGuild": return relevant(d);
            case "ChannelClientApiController/playInfo": return playInfo(d);
            case "ResourceClientApiController/getResource": return resource(d);
            case "AnchorClientApiController/getAnchorInfo": return anchorInfo(d);
            case "AnchorClientApiController/search": return search(d);
            case "StarClientApiController/list": return starList(d);
            case "StarClientApiController/myWorth": return myWorth(d);
            case "ContributionClientApiController/list": return contributions(d);
            case "ContributionClientApiController/myContribution": return myContribution(d);
            case "FollowClientApiController/follow":
            case "FollowClientApiController/subscribe": return follow(d, true);
            case "FollowClientApiController/cancelFollow": return follow(d, false);
            case "FollowClientApiController/getIdols": return idols(d);
            case "FollowClientApiController/getIdolRoomList": return idolRooms(d);
            case "FollowClientApiController/getRecommendRoomList": return recommendRooms(d);
            case "FollowClientApiController/getRecommendUserList": return recommendUsers(d);
            case "FollowClientApiController/getIdolSettingList": return idolSettings(d);
            case "UserSettingApiController/setIdolPushStatus": return setIdolPush(d);
            case "UserSettingApiController/setUserPushStatus": return setUserPush(d);
            case "UserSettingApiController/getUserPushStatus": return status(devicePush.getOrDefault(str(d, "deviceToken", ""), true));
            case "UserSettingApiController/deviceTokenInit": return deviceTokenInit(d);
            case "UserSettingApiController/getUserInfoByUid": return userInfo(user(d, "ucid"));
            case "UserSettingApiController/updateUserDetailByUid": return updateUser(d);
            case "UserSettingApiController/getUserPayInfoByUid":
            case "PaymentClientApiController/getAccount": return account(user(d, d.has("uid") ? "uid" : "ucid"));
            case "ViewClientApiController/getViewHistoryList": return viewHistory(d);
            case "GiftClientApiController/getGiftVersionFlag": return obj("flag", str(data, "giftVersion", "1"));
            case "GiftClientApiController/getGiftList": return obj("list", toArray(new ArrayList<>(gifts.values())));
            case "GiftClientApiController/getUserPackage": return userPackage(user(d, "uid"));
            case "GiftClientApiController/giveGift": return giveGift(d);
            case "SilverAccountClientApiController/recharge": return exchange(d);
            case "PaySettingClientApiController/getSetting": return paySetting(user(d, "uid"));
            case "PaySettingClientApiController/updateSetting": return updatePaySetting(d);
            case "MissionClientApiController/getUnfinishMissionList": return unfinishedMissions(d);
            case "MissionClientApiController/startMission": return startMission(d);
            case "MissionClientApiController/completeMission": return completeMission(d);
            case "FeedbackApiController/submitFeedback": feedback.add(d); return status(true);
            case "AnchorClientApiController/sendVerifyCode": smsCodes.put(str(d, "mobile", ""), smsCode); return new JsonPrimitive(true);
            // True only if a code was sent to this mobile and the submitted code also equals the
            // fixed smsCode.
            case "AnchorClientApiController/checkVerifyCode": return new JsonPrimitive(smsCode.equals(smsCodes.get(str(d, "mobile", ""))) && smsCode.equals(str(d, "verifyCode", "")));
            case "AnchorClientApiController/imageUpload": return imageUpload(d);
            case "AnchorClientApiController/applySave": return applySave(d);
            case "AnchorClientApiController/getApplyStatus": return applyStatus(user(d, "ucid"));
            case "AnchorClientApiController/getAnchorCertification":
            case "CertificationApiController/getAnchorBasicInfo": return anchorBasicInfo(user(d, "ucid"));
            case "AnchorClientApiController/recommendImageUpdate": return recommendImage(d);
            case "CertificationApiController/sendSms": return certifySms(user(d, "ucid"));
            case "CertificationApiController/validateSmsCode":
            case "AnchorIncomeClientApiController/validateSmsCode": return validateSms(d);
            case "CertificationApiController/getAgreement": return new JsonPrimitive(str(data, "agreement", ""));
            case "CertificationApiController/getAlipayAuthInfo": return new JsonPrimitive("app_id=standin&auth_type=AUTHACCOUNT&target_id=" + UUID.randomUUID());
            case "CertificationApiController/setAlipayInfo": return setAlipay(d);
            case "AnchorIncomeClientApiController/getCanWithdrawNum": return obj("num", income(anchor(user(d, "uid"))));
            case "AnchorIncomeClientApiController/withdraw": return withdraw(d);
            case "AnchorIncomeClientApiController/sendSms": return withdrawSms(user(d, "uid"));
            case "AnchorIncomeClientApiController/getAnchorWithdrawState": return new JsonPrimitive(bool(data, "withdrawOpen"));
            case "AnchorIncomeClientApiController/getTodayIncomeDetail": return todayIncome(user(d, "uid"));
            case "AnchorIncomeClientApiController/getHistoryIncomeFlow": return incomeFlow(user(d, "uid"));
            case "AnchorIncomeClientApiController/getWithdrawFlow": return obj("list", arr(anchor(user(d, "uid")), "withdrawals"));
            case "LogClientApiController/biz": return status(true);
            default: throw new ApiError(5000404, "unknown api " + method);
        }
    }

    // ---- lists

    private JsonElement configList() {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("config").entrySet()) {
            JsonElement v = e.getValue();
            list.add(obj("key", e.getKey(), "value", v.isJsonPrimitive() ? v.getAsString() : v.toString()));
        }
        return obj("list", list);
    }

    private JsonElement adItemLists(JsonObject d) {
        JsonArray array = new JsonArray();
        for (JsonElement id : arr(d, "positionIds")) {
            for (JsonElement ad : arr(data, "ads")) {
                if (i(ad.getAsJsonObject().getAsJsonObject("position"), "id") == id.getAsInt()) {
                    JsonObject copy = ad.deepCopy().getAsJsonObject();
                    for (JsonElement item : arr(copy, "list")) {
                        JsonObject room = rooms.get(i(item.getAsJsonObject(), "roomId", -1));
                        if (room != null) {
                            item.getAsJsonObject().addProperty("onlineCount", online(room));
                            item.getAsJsonObject().addProperty("startTime", lng(room, "startTime"));
                        }
                    }
                    array.add(copy);
                }
            }
        }
        return obj("array", array);
    }

    private JsonElement columnList(JsonObject d) {
        JsonObject out = page(toList(arr(data, "columns")), d);
        out.add("array", out.remove("list"));
        return out;
    }

    private JsonElement combine(JsonObject d) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            JsonObject entry = e.getValue().getAsJsonObject();
            String service = str(entry, "service", e.getKey());
            // Strips everything up to the versioned client API prefix, so a full service path
            // becomes the Controller/method key that call dispatches. A failing sub-call gives
            // only that entry an error state.
            String method = service.replaceFirst("^.*/api/client/v\\d+/", "");
            JsonObject one = new JsonObject();
            try {
                one.add("data", call(method, entry.has("data") ? entry.getAsJsonObject("data") : new JsonObject()));
                one.add("state", obj("code", OK, "msg", "ok"));
            } catch (ApiError err) {
                one.add("state", obj("code", err.code, "msg", err.getMessage()));
            }
            out.add(e.getKey(), one);
        }
        return out;
    }

    private List<JsonObject> roomsWhere(Predicate<JsonObject> which) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : rooms.values()) {
            if (which.test(r)) {
                list.add(roomItem(r));
            }
        }
        // Live rooms come first, because false sorts before true, then those with a higher
        // onlineCount. The count compared is roomItem's, which already includes chat users.
        list.sort(Comparator.comparing((JsonObject r) -> !bool(r, "live")).thenComparing(r -> -i(r, "onlineCount")));
        return list;
    }

    private JsonObject roomPage(Predicate<JsonObject> which, JsonObject d) {
        return page(roomsWhere(which), d);
    }

    private JsonElement latestHot(JsonObject d) {
        // startTimeRange is in days, so the default 15 keeps rooms started within the last
        // 1,296,000,000 ms.
        long since = System.currentTimeMillis() - i(d, "startTimeRange", 15) * 86400000L;
        return roomPage(r -> lng(r, "startTime") >= since, d);
    }

    private JsonElement byCategory(JsonObject d) {
        int id = i(d, "categoryId");
        JsonObject out = roomPage(r -> i(r, "categoryId") == id, d);
        JsonObject cat = categories.get(id);
        out.addProperty("categoryName", cat == null ? "" : str(cat, "categoryName", ""));
        return out;
    }

    private JsonElement byGame(JsonObject d) {
        JsonObject game = game(d);
        int id = i(game, "gameId");
        List<JsonObject> list = roomsWhere(r -> i(r, "gameId", -1) == id);
        JsonObject out = page(list, d);
        out.addProperty("gameName", str(game, "gameName", ""));
        out.addProperty("gameIconUrl", str(game, "iconUrl", ""));
        out.addProperty("onlineTotalCount", list.stream().mapToInt(r -> i(r, "onlineCount")).sum());
        return out;
    }

    private JsonElement relevant(JsonObject d) {
        JsonObject room = room(d);
        // The defaults -1 and -2 differ, so rooms that both lack a guildId never match each other.
        return roomPage(r -> r != room && i(r, "guildId", -1) == i(room, "guildId", -2), d);
    }

    private JsonElement search(JsonObject d) {
        String word = str(d, "keyword", "").toLowerCase();
        JsonObject out = roomPage(r -> str(r, "title", "").toLowerCase().contains(word)
                || str(users.get(i(r, "anchorUcid")), "nickName", "").toLowerCase().contains(word), d);
        for (JsonElement item : out.getAsJsonArray("list")) {
            // a search row names the anchor as the app's search item reads it
            JsonObject row = item.getAsJsonObject();
            row.addProperty("nickName", str(row, "anchorNickName", ""));
            row.addProperty("avatar", str(row, "anchorAvatar", ""));
            row.addProperty("fansNum", fans(i(row, "anchorUcid")));
            row.addProperty("isLive", i(row, "status"));
        }
        out.addProperty("keyword", word);
        out.addProperty("offset", i(d, "offset", 0));
        return out;
    }

    // ---- room, play, anchor

    private JsonElement playInfo(JsonObject d) {
        JsonObject room = rooms.get(i(d, "roomId", -1));
        if (room == null) {
            throw new ApiError(5000101, "room does not exist");
        }
        if (!bool(room, "live")) {
            throw new ApiError(5000102, "room is not live");
        }
        String uuid = str(d, "uuid", "");
        List<JsonObject> seen = history.computeIfAbsent(uuid, k -> new ArrayList<>());
        // Viewing a room again moves it to the front of this uuid's history instead of listing it
        // twice.
        seen.removeIf(h -> i(h, "roomId") == i(room, "roomId"));
        seen.add(0, obj("roomId", i(room, "roomId"), "viewTime", System.currentTimeMillis()));
        JsonObject detail = roomItem(room);
        detail.addProperty("recommendImage", str(room, "imageUrl", ""));
        detail.addProperty("anchorName", str(detail, "anchorNickName", ""));
        return detail;
    }

    private JsonElement resource(JsonObject d) {
        JsonObject room = room(d);
        int id = i(d, "resourceId", 0);
        for (JsonElement p : arr(room, "playInfos")) {
            if (i(p.getAsJsonObject(), "resourceId") == id) {
                return obj("playInfo", p);
            }
        }
        throw new ApiError(5000103, "no such resource");
    }

    private JsonElement anchorInfo(JsonObject d) {
        JsonObject room = room(d);
        JsonObject anchor = users.get(i(room, "anchorUcid"));
        JsonObject out = userInfo(anchor);
        out.addProperty("roomId", i(room, "roomId"));
        out.addProperty("fans", fans(i(anchor, "ucid")));
        out.addProperty("isFollow", follows.getOrDefault(i(d, "ucid", 0), Set.of()).contains(i(anchor, "ucid")) ? 1 : 0);
        JsonObject game = games.get(i(room, "gameId", -1));
        out.addProperty("gameName", game == null ? "" : str(game, "gameName", ""));
        out.add("guildInfo", room.has("guildInfo") ? room.get("guildInfo") : JsonNull.INSTANCE);
        out.add("imGroups", arr(anchor, "imGroups"));
        return out;
    }

    /** A room as the lists show it, with its anchor, category, game and current audience. */
    JsonObject roomItem(JsonObject room) {
        JsonObject item = room.deepCopy();
        item.remove("announcement");
        item.remove("startedMinutesAgo");
        JsonObject anchor = users.get(i(room, "anchorUcid"));
        item.addProperty("anchorNickName", str(anchor, "nickName", ""));
        item.addProperty("anchorAvatar", str(anchor, "avatar", ""));
        item.addProperty("gender", i(anchor, "gender", 0));
        item.addProperty("onlineCount", online(room));
        item.addProperty("status", bool(room, "live") ? 1 : 0);
        JsonObject cat = categories.get(i(room, "categoryId", -1));
        item.addProperty("categoryName", cat == null ? "" : str(cat, "categoryName", ""));
        JsonObject game = games.get(i(room, "gameId", -1));
        item.addProperty("gameName", game == null ? "" : str(game, "gameName", ""));
        item.addProperty("url", "brightcast://room?roomId=" + i(room, "roomId"));
        return item;
    }

    private int online(JsonObject room) {
        // An offline room reports 0. A live one adds the chat server's count of logged-in clients
        // to the file's onlineCount.
        return bool(room, "live") ? i(room, "onlineCount", 0) + chatOnline.getOrDefault(i(room, "roomId"), 0) : 0;
    }

    // ---- ranks, from the gift ledger

    private JsonElement starList(JsonObject d) {
        boolean week = d.has("weekOffset");
        long[] span = span(week, i(d, week ? "weekOffset" : "dayOffset", 0));
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : worths(span, "anchorUid", l -> true).entrySet()) {
            JsonObject anchor = userInfo(users.get(e.getKey()));
            anchor.addProperty("worth", e.getValue());
            anchor.addProperty("sort", list.size() + 1);
            JsonObject room = roomOf(e.getKey());
            anchor.addProperty("roomId", room == null ? 0 : i(room, "roomId"));
            anchor.addProperty("isLive", room != null && bool(room, "live"));
            list.add(anchor);
        }
        return page(list, d);
    }

    /** The rooms of the room's category, itself included, by the gift worth they took, then by audience. */
    private JsonElement roomRank(JsonObject d) {
        JsonObject room = room(d);
        Map<Integer, Long> worths = worths(null, "roomId", l -> true);
        List<JsonObject> list = roomsWhere(r -> i(r, "categoryId") == i(room, "categoryId"));
        // A room with no gifts counts as worth 0 and falls back to audience order. Worth here
        // covers all time.
        list.sort(Comparator.comparing((JsonObject r) -> -worths.getOrDefault(i(r, "roomId"), 0L)).thenComparing(r -> -i(r, "onlineCount")));
        return page(list, d);
    }

    private JsonElement myWorth(JsonObject d) {
        long[] span = span(i(d, "worthType", 1) == 2, 0);
        return rankOf(worths(span, "anchorUid", l -> true), i(d, "ucid"));
    }

    private JsonElement contributions(JsonObject d) {
        int roomId = i(room(d), "roomId");
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : worths(null, "fansUid", l -> i(l, "roomId") == roomId).entrySet()) {
            JsonObject fan = userInfo(users.get(e.getKey()));
            fan.addProperty("worth", e.getValue());
            fan.addProperty("sort", list.size() + 1);
            list.add(fan);
        }
        return page(list, d);
    }

    private JsonElement myContribution(JsonObject d) {
        int roomId = i(room(d), "roomId");
        return rankOf(worths(null, "fansUid", l -> i(l, "roomId") == roomId), i(d, "fansUcid"));
    }

    /** Gift worth per user (anchor or fan), highest first, within the span when one is given. */
    private Map<Integer, Long> worths(long[] span, String who, Predicate<JsonObject> which) {
        Map<Integer, Long> sums = new HashMap<>();
        for (JsonObject l : ledger) {
            // A null span means all time; otherwise the time must fall in the half-open range from
            // start to end.
            if ((span == null || (lng(l, "time") >= span[0] && lng(l, "time") < span[1])) && which.test(l)) {
                sums.merge(i(l, who), lng(l, "worth"), Long::sum);
            }
        }
        Map<Integer, Long> sorted = new LinkedHashMap<>();
        sums.entrySet().stream().sorted(Map.Entry.<Integer, Long>comparingByValue().reversed())
                .forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    /**
     * Gives the user's 1-based place in the highest-first order, so the second key gives sort 2. A
     * user not in the map gets sort 0 and worth 0.
     */
    private static JsonObject rankOf(Map<Integer, Long> worths, int ucid) {
        int sort = 0;
        for (Integer u : worths.keySet()) {
            sort++;
            if (u == ucid) {
                return obj("sort", sort, "worth", worths.get(u));
            }
        }
        return obj("sort", 0, "worth", 0);
    }

    private static long[] span(boolean week, int offset) {
        ZoneId zone = ZoneId.systemDefault();
        // With week, the date goes back 7 × offset days and snaps to that week's Monday, spanning
        // Monday to the next Monday. Otherwise the span is one day, midnight to midnight in the
        // system zone.
        LocalDate start = LocalDate.now(zone).minusDays(week ? 7L * offset : offset);
        LocalDate end = start.plusDays(1);
        if (week) {
            start = start.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            end = start.plusWeeks(1);
        }
        return new long[] {start.atStartOfDay(zone).toInstant().toEpochMilli(), end.atStartOfDay(zone).toInstant().toEpochMilli()};
    }

    // ---- follows, push settings, history

    private JsonElement follow(JsonObject d, boolean on) {
        int idol = i(d, "idolUcid");
        if (!users.containsKey(idol)) {
            throw new ApiError(5000401, "no such anchor");
        }
        // The follower must exist too. Following twice, or unfollowing someone not followed,
        // leaves the set as it was.
        Set<Integer> idols = follows.computeIfAbsent(i(user(d, "ucid"), "ucid"), k -> new LinkedHashSet<>());
        if (on) {
            idols.add(idol);
        } else {
            idols.remove(idol);
        }
        return status(true);
    }

    private int fans(int ucid) {
        int n = i(users.get(ucid), "fans", 0);
        for (Set<Integer> idols : follows.values()) {
            n += idols.contains(ucid) ? 1 : 0;
        }
        return n;
    }

    private JsonElement idols(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (int idol : follows.getOrDefault(i(d, "ucid"), Set.of())) {
            JsonObject item = userInfo(users.get(idol));
            JsonObject room = roomOf(idol);
            item.addProperty("roomId", room == null ? 0 : i(room, "roomId"));
            item.addProperty("isLive", room != null && bool(room, "live"));
            JsonObject game = room == null ? null : games.get(i(room, "gameId", -1));
            item.addProperty("gameName", game == null ? "" : str(game, "gameName", ""));
            list.add(item);
        }
        return page(list, d);
    }

    private JsonElement idolRooms(JsonObject d) {
        Set<Integer> idols = follows.getOrDefault(i(d, "ucid"), Set.of());
        // status 1, the default, lists followed rooms that are live; any other value lists those
        // that are not.
        boolean live = i(d, "status", 1) == 1;
        return roomPage(r -> idols.contains(i(r, "anchorUcid")) && bool(r, "live") == live, d);
    }

    private JsonElement recommendRooms(JsonObject d) {
        Set<Integer> idols = follows.getOrDefault(i(d, "ucid", 0), Set.of());
        return roomPage(r -> !idols.contains(i(r, "anchorUcid")) && bool(r, "live"), d);
    }

    private JsonElement recommendUsers(JsonObject d) {
        Set<Integer> idols = follows.getOrDefault(i(d, "ucid", 0), Set.of());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : roomsWhere(r -> !idols.contains(i(r, "anchorUcid")))) {
            JsonObject u = userInfo(users.get(i(r, "anchorUcid")));
            u.addProperty("roomId", i(r, "roomId"));
            u.addProperty("fans", fans(i(u, "ucid")));
            list.add(u);
        }
        return page(list, d);
    }

    private JsonElement idolSettings(JsonObject d) {
        int ucid = i(d, "ucid");
        List<JsonObject> list = new ArrayList<>();
        for (int idol : follows.getOrDefault(ucid, Set.of())) {
            JsonObject item = userInfo(users.get(idol));
            item.addProperty("status", idolPush.getOrDefault(ucid + ":" + idol, 1));
            list.add(item);
        }
        return page(list, d);
    }

    private JsonElement setIdolPush(JsonObject d) {
        idolPush.put(i(d, "ucid") + ":" + i(d, "idolUcid"), i(d, "status"));
        return status(true);
    }

    private JsonElement setUserPush(JsonObject d) {
        devicePush.put(str(d, "deviceToken", ""), i(d, "status", 1) == 1);
        return status(true);
    }

    private JsonElement deviceTokenInit(JsonObject d) {
        user(d, "ucid").addProperty("deviceToken", str(d, "deviceToken", ""));
        return status(true);
    }

    private JsonElement viewHistory(JsonObject d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject h : history.getOrDefault(str(d, "uuid", ""), List.of())) {
            JsonObject item = roomItem(rooms.get(i(h, "roomId")));
            // With a status given, the filter uses each room's live state now, not its state when
            // it was viewed.
            if (!d.has("status") || i(item, "status") == i(d, "status")) {
                item.addProperty("viewTime", lng(h, "viewTime"));
                item.addProperty("screenshot", str(item, "imageUrl", ""));
                list.add(item);
            }
        }
        return page(list, d);
    }

    // ---- users, balances, gifts

    private JsonObject userInfo(JsonObject u) {
        return obj("ucid", i(u, "ucid"), "userName", str(u, "nickName", ""), "nickName", str(u, "nickName", ""),
                "avatar", str(u, "avatar", ""), "gender", i(u, "gender", 0), "intro", str(u, "intro", ""),
                "mobile", str(u, "mobile", ""));
    }

    private JsonElement updateUser(JsonObject d) {
        JsonObject u = user(d, "ucid");
        if (d.has("gender")) {
            u.addProperty("gender", i(d, "gender"));
        }
        if (d.has("userName")) {
            u.addProperty("nickName", str(d, "userName", ""));
        }
        if (d.has("avatar")) {
            u.addProperty("avatar", str(d, "avatar", ""));
        }
        return userInfo(u);
    }

    private static JsonObject account(JsonObject u) {
        return obj("goldNum", i(u, "gold", 0), "silverNum", i(u, "silver", 0),
                "ycoin", i(u, "gold", 0), "scoin", i(u, "silver", 0), "status", true);
    }

    private static JsonObject pack(JsonObject u) {
        if (!u.has("package")) {
            u.add("package", new JsonObject());
        }
        return u.getAsJsonObject("package");
    }

    private JsonElement userPackage(JsonObject u) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : pack(u).entrySet()) {
            if (e.getValue().getAsInt() > 0) {
                list.add(obj("giftId", Integer.parseInt(e.getKey()), "num", e.getValue().getAsInt()));
            }
        }
        return obj("list", list);
    }

    private JsonElement giveGift(JsonObject d) {
        JsonObject fan = user(d, "fansUid");
        JsonObject anchor = user(d, "anchorUid");
        JsonObject gift = gifts.get(i(d, "giftId"));
        int num = i(d, "giftNum");
        if (gift == null || num <= 0) {
            throw new ApiError(5000070, "no such gift");
        }
        // the pay setting: package items first (a gift held in the package), silver first (while it covers the silver price)
        long silverWorth = (long) num * i(gift, "silverPrice", 0);
        // Silver pays when the gift is silver-only, or when the gift has a silver price,
        // silverComsume is 1 (the default) and the silver balance covers num × silverPrice.
        // Otherwise gold pays. For example, 5 of a 40-silver gift against 150 silver falls back to
        // gold.
        boolean silver = i(gift, "payType", 1) == 2 || silverWorth > 0 && i(fan, "silverComsume", 1) == 1 && i(fan, "silver", 0) >= silverWorth;
        long worth = silver ? silverWorth : (long) num * i(gift, "goldPrice", 0);
        String giftKey = String.valueOf(i(gift, "id"));
        // The package pays when fromPackage is 1, or when packageComsume is 1 (the default) and
        // the package holds at least num of this gift. An explicit fromPackage with too few fails
        // rather than falling back to a purse.
        if (i(d, "fromPackage", 0) == 1 || i(fan, "packageComsume", 1) == 1 && i(pack(fan), giftKey, 0) >= num) {
            int have = i(pack(fan), giftKey, 0);
            if (have < num) {
                throw new ApiError(5000072, "not enough gifts in the package");
            }
            pack(fan).addProperty(giftKey, have - num);
        } else {
            String purse = silver ? "silver" : "gold";
            if (i(fan, purse, 0) < worth) {
                throw new ApiError(5000071, "balance too low");
            }
            fan.addProperty(purse, i(fan, purse, 0) - worth);
        }
        JsonObject room = roomOf(i(anchor, "ucid"));
        // The row carries the worth in the chosen currency, even when the package paid, so the
        // rank views add silver and gold worth together.
        ledger.add(obj("time", System.currentTimeMillis(), "fansUid", i(fan, "ucid"), "anchorUid", i(anchor, "ucid"),
                "roomId", room == null ? 0 : i(room, "roomId"), "giftId", i(gift, "id"), "num", num, "worth", worth));
        // Income grows by worth × incomePerWorth (default 0.1), so a worth of 30 adds 3.0.
        anchor(anchor).addProperty("income", income(anchor) + worth * dbl(data, "incomePerWorth", 0.1));
        return obj("gold", i(fan, "gold", 0), "silver", i(fan, "silver", 0), "giftId", i(gift, "id"),
                "giftPkgNum", i(pack(fan), giftKey, 0));
    }

    /** Gold to silver: the exchange config's item of that silver, for its gold. */
    private JsonElement exchange(JsonObject d) {
        JsonObject u = user(d, "uid");
        int silverNum = i(d, "silverNum");
        JsonObject item = null;
        for (JsonElement e : arr(data.getAsJsonObject("config").getAsJsonObject("exchangeConfig"), "exchangeItemList")) {
            item = i(e.getAsJsonObject(), "coin") == silverNum ? e.getAsJsonObject() : item;
        }
        if (item == null) {
            throw new ApiError(5000073, "no such exchange item");
        }
        int gold = i(item, "gold");
        if (i(u, "gold", 0) < gold) {
            throw new ApiError(5000071, "balance too low");
        }
        u.addProperty("gold", i(u, "gold", 0) - gold);
        u.addProperty("silver", i(u, "silver", 0) + silverNum);
        return account(u);
    }

    /** The feedback sent, in arrival order. */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /**
     * The billing server's notice of a paid order: the attach info's goldNum goes to its uid, once
     * per order.
     */
    public synchronized void payNotify(String cpOrderId, String attachInfo) {
        JsonObject attach = JsonParser.parseString(attachInfo).getAsJsonObject();
        // paidOrders.add is false for an order already seen, so a repeated notice adds no gold.
        if (paidOrders.add(cpOrderId)) {
            JsonObject u = user(attach, "uid");
            u.addProperty("gold", i(u, "gold", 0) + i(attach, "goldNum"));
        }
    }

    private static JsonElement paySetting(JsonObject u) {
        return obj("packageComsume", i(u, "packageComsume", 1), "silverComsume", i(u, "silverComsume", 1));
    }

    private JsonElement updatePaySetting(JsonObject d) {
        JsonObject u = user(d, "uid");
        u.addProperty("packageComsume", i(d, "packageComsume"));
        u.addProperty("silverComsume", i(d, "silverComsume"));
        return status(true);
    }

    // ---- missions (treasure boxes)

    private String missionKey(JsonObject d) {
        // Missions are tracked per uid, local date and dt value, so each new day or dt starts with
        // every mission open.
        return i(d, "uid") + ":" + LocalDate.now() + ":" + str(d, "dt", "");
    }

    private List<JsonObject> openMissions(JsonObject d) {
        String key = missionKey(d);
        List<JsonObject> open = new ArrayList<>();
        for (JsonElement m : arr(data, "missions")) {
            if (!finishedMissions.contains(key + ":" + i(m.getAsJsonObject(), "missionId"))) {
                open.add(m.getAsJsonObject());
            }
        }
        return open;
    }

    private JsonElement unfinishedMissions(JsonObject d) {
        user(d, "uid");
        List<JsonObject> open = openMissions(d);
        if (open.isEmpty()) {
            throw new ApiError(5000304, "no mission");
        }
        return obj("list", toArray(open));
    }

    private JsonElement startMission(JsonObject d) {
        JsonObject u = user(d, "uid");
        if (bool(u, "needMobile") && str(u, "mobile", "").isEmpty()) {
            throw new ApiError(5000027, "bind a mobile first");
        }
        int id = i(d, "missionId");
        JsonObject mission = openMissions(d).stream().filter(m -> i(m, "missionId") == id).findFirst()
                .orElseThrow(() -> new ApiError(5000301, "no mission"));
        // a mission already running keeps its token and start: a second start only tells the time left
        JsonObject run = runningMissions.computeIfAbsent(missionKey(d) + ":" + id,
                k -> obj("token", UUID.randomUUID().toString(), "start", System.currentTimeMillis()));
        // leftTime is in seconds: a 300-second mission started 120.5 s ago gives 300 - 120 = 180,
        // and it never drops below 0.
        long left = Math.max(0, i(mission, "seconds", 0) - (System.currentTimeMillis() - lng(run, "start")) / 1000);
        return obj("token", str(run, "token", ""), "leftTime", left, "missionType", i(mission, "missionType", 1));
    }

    private JsonElement completeMission(JsonObject d) {
        JsonObject u = user(d, "uid");
        int id = i(d, "missionId");
        String key = missionKey(d) + ":" + id;
        JsonObject run = runningMissions.get(key);
        JsonObject mission = openMissions(d).stream().filter(m -> i(m, "missionId") == id).findFirst().orElse(null);
        // The token must match the one startMission handed out, and the mission must still be open
        // today.
        if (run == null || mission == null || !str(run, "token", "").equals(str(d, "token", ""))) {
            throw new ApiError(5000302, "mission not started");
        }
        if (System.currentTimeMillis() - lng(run, "start") < 1000L * i(mission, "seconds", 0)) {
            throw new ApiError(5000303, "mission not finished yet");
        }
        runningMissions.remove(key);
        // Once the key is marked finished, openMissions drops the mission, so it cannot be
        // completed twice on the same day.
        finishedMissions.add(key);
        int awardId = i(mission, "awardId", 0);
        int awardNum = i(mission, "awardNum", 0);
        if (awardId == GOLD_DIAMOND || awardId == SILVER_DIAMOND) {
            String purse = awardId == GOLD_DIAMOND ? "gold" : "silver";
            u.addProperty(purse, i(u, purse, 0) + awardNum);
        } else {
            pack(u).addProperty(String.valueOf(awardId), i(pack(u), String.valueOf(awardId), 0) + awardNum);
        }
        List<JsonObject> open = openMissions(d);
        // nextMissionId is the first mission still open, in data-file order, or 0 when all are
        // done.
        return obj("awardId", awardId, "awardNum", awardNum, "nextMissionId", open.isEmpty() ? 0 : i(open.get(0), "missionId"));
    }

    // ---- anchor application, certification, income

    private JsonElement imageUpload(JsonObject d) {
        int id = images.size() + 1;
        images.put(id, str(d, "base64Image", ""));
        return obj("id", id, "imageUrl", "img/upload/" + id);
    }

    /** The bytes of an uploaded picture, or null. */
    byte[] image(int id) {
        return images.containsKey(id) ? java.util.Base64.getDecoder().decode(images.get(id)) : null;
    }

    private JsonElement applySave(JsonObject d) {
        JsonObject u = user(d, "ucid");
        JsonObject a = anchor(u);
        for (String k : new String[] {"name", "gender", "mobile", "qq", "cardNo", "recommendImageId", "cardImageId", "groupImageId"}) {
            if (d.has(k)) {
                a.add(k, d.get(k));
            }
        }
        a.addProperty("applyStatus", 2);
        a.addProperty("appliedAt", System.currentTimeMillis());
        return status(true);
    }

    /** An application under review passes once the data file's review time has gone by. */
    private JsonObject review(JsonObject u) {
        JsonObject a = anchor(u);
        long now = System.currentTimeMillis();
        // Status 2 is pending. The first read after reviewMillis have passed since appliedAt sets
        // it to 1 and, if the anchor has no room, adds an offline room whose id is one above the
        // largest.
        if (i(a, "applyStatus", 0) == 2 && now - lng(a, "appliedAt") >= reviewMillis) {
            a.addProperty("applyStatus", 1);
            if (roomOf(i(u, "ucid")) == null) {
                int roomId = rooms.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
                rooms.put(roomId, obj("roomId", roomId, "anchorUcid", i(u, "ucid"), "title", str(u, "nickName", ""),
                        "summary", "", "live", false, "onlineCount", 0, "imageUrl", "", "startTime", now));
            }
        }
        if (i(a, "isCertified", 0) == 2 && now - lng(a, "certifiedAt") >= reviewMillis) {
            a.addProperty("isCertified", 1);
        }
        return a;
    }

    private JsonElement applyStatus(JsonObject u) {
        JsonObject a = review(u);
        return obj("status", i(a, "applyStatus", 0), "reasons", arr(a, "reasons"));
    }

    private JsonElement anchorBasicInfo(JsonObject u) {
        JsonObject a = review(u);
        JsonObject room = roomOf(i(u, "ucid"));
        JsonArray reasons = arr(a, "reasons");
        return obj("reasons", reasons.size() == 0 ? "" : reasons.get(0).getAsString(), "roomTitle", room == null ? "" : str(room, "title", ""),
                "income", income(a), "freeze", dbl(a, "freeze", 0), "recommendImageUrl", str(a, "recommendImageUrl", ""),
                "account", str(a, "account", ""), "isCertified", i(a, "isCertified", 0),
                "name", str(a, "name", ""), "gender", i(a, "gender", i(u, "gender", 0)), "cardNo", str(a, "cardNo", ""));
    }

    private JsonElement recommendImage(JsonObject d) {
        JsonObject a = anchor(user(d, "ucid"));
        JsonObject up = (JsonObject) imageUpload(d);
        a.addProperty("recommendImageUrl", str(up, "imageUrl", ""));
        return up;
    }

    private JsonElement certifySms(JsonObject u) {
        JsonObject a = review(u);
        smsCodes.put("ucid:" + i(u, "ucid"), smsCode);
        return obj("status", i(a, "applyStatus", 0), "reasons", arr(a, "reasons"), "mobile", str(u, "mobile", ""));
    }

    private JsonElement withdrawSms(JsonObject u) {
        smsCodes.put("ucid:" + i(u, "ucid"), smsCode);
        return obj("mobile", str(u, "mobile", ""));
    }

    private JsonElement validateSms(JsonObject d) {
        JsonObject u = user(d, d.has("uid") ? "uid" : "ucid");
        // The code stored for this user and the submitted smsCode must both equal the fixed code,
        // so validating before any sendSms fails.
        boolean ok = smsCode.equals(smsCodes.get("ucid:" + i(u, "ucid"))) && smsCode.equals(str(d, "smsCode", ""));
        if (!ok) {
            throw new ApiError(5000081, "wrong sms code");
        }
        anchor(u).addProperty("smsValidAt", System.currentTimeMillis());
        return status(true);
    }

    private JsonElement setAlipay(JsonObject d) {
        JsonObject a = anchor(user(d, "ucid"));
        if (lng(a, "smsValidAt") == 0) {
            throw new ApiError(5000082, "no real-name certification");
        }
        a.addProperty("account", "alipay-" + str(d, "authCode", ""));
        a.addProperty("isCertified", 2);
        a.addProperty("certifiedAt", System.currentTimeMillis());
        return status(true);
    }

    private JsonElement withdraw(JsonObject d) {
        JsonObject u = user(d, "uid");
        JsonObject a = review(u);
        double num = dbl(d, "num", 0);
        // isCertified must have reached 1, which review sets once reviewMillis have passed since
        // setAlipay marked it 2.
        if (i(a, "isCertified", 0) != 1) {
            throw new ApiError(5000082, "no real-name certification");
        }
        if (num <= 0 || num > income(a)) {
            throw new ApiError(5000091, "not enough income");
        }
        a.addProperty("income", income(a) - num);
        JsonArray flow = arr(a, "withdrawals");
        flow.add(obj("time", String.valueOf(System.currentTimeMillis()), "num", Math.round(num), "account", str(a, "account", ""), "status", 1));
        a.add("withdrawals", flow);
        return status(true);
    }

    private JsonElement todayIncome(JsonObject u) {
        long[] today = span(false, 0);
        Map<Integer, int[]> byGift = new LinkedHashMap<>();
        long total = 0;
        for (JsonObject l : ledger) {
            if (i(l, "anchorUid") == i(u, "ucid") && lng(l, "time") >= today[0]) {
                int[] sums = byGift.computeIfAbsent(i(l, "giftId"), k -> new int[2]);
                sums[0] += i(l, "num");
                sums[1] += lng(l, "worth");
                total += lng(l, "worth");
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, int[]> e : byGift.entrySet()) {
            list.add(obj("giftId", e.getKey(), "giftNum", e.getValue()[0], "income", e.getValue()[1]));
        }
        return obj("todayIncome", total, "list", list);
    }

    private JsonElement incomeFlow(JsonObject u) {
        Map<LocalDate, Long> days = new LinkedHashMap<>();
        for (JsonObject l : ledger) {
            if (i(l, "anchorUid") == i(u, "ucid")) {
                days.merge(Instant.ofEpochMilli(lng(l, "time")).atZone(ZoneId.systemDefault()).toLocalDate(), lng(l, "worth"), Long::sum);
            }
        }
        JsonArray list = new JsonArray();
        // num in thousandths of the currency
        days.forEach((day, worth) -> list.add(obj("time", day.toString(), "num", Math.round(worth * dbl(data, "incomePerWorth", 0.1) * 1000))));
        return obj("list", list);
    }

    private static JsonObject anchor(JsonObject u) {
        if (!u.has("anchor")) {
            u.add("anchor", new JsonObject());
        }
        return u.getAsJsonObject("anchor");
    }

    private static double income(JsonObject anchorOrUser) {
        // Reads the anchor member if the object has one, otherwise the object itself; a missing
        // income gives 0.
        JsonObject a = anchorOrUser.has("anchor") ? anchorOrUser.getAsJsonObject("anchor") : anchorOrUser;
        return dbl(a, "income", 0);
    }

    // ---- accounts (the account service)

    /** Users by ucid, mobile or nick name. */
    synchronized JsonObject findUser(String name) {
        for (JsonObject u : users.values()) {
            if (name.equals(String.valueOf(i(u, "ucid"))) || name.equals(str(u, "mobile", null)) || name.equals(str(u, "nickName", null))) {
                return u;
            }
        }
        return null;
    }

    synchronized JsonObject register(String name, String mobile, String password) {
        JsonObject u = obj("ucid", nextUcid++, "nickName", name, "mobile", mobile, "password", password,
                "gender", 1, "avatar", "", "gold", i(data, "newUserGold", 0), "silver", i(data, "newUserSilver", 0));
        users.put(i(u, "ucid"), u);
        return u;
    }

    String smsCode() {
        return smsCode;
    }

    // ---- chat server's view

    synchronized void setChatOnline(int roomId, int count) {
        chatOnline.put(roomId, count);
    }

    synchronized int onlineCount(int roomId) {
        JsonObject room = rooms.get(roomId);
        return room == null ? chatOnline.getOrDefault(roomId, 0) : online(room);
    }

    synchronized JsonObject gift(int id) {
        return gifts.get(id);
    }

    synchronized JsonElement announcement(int roomId) {
        JsonObject room = rooms.get(roomId);
        return room == null ? null : room.get("announcement");
    }

    synchronized boolean isMuted(int ucid) {
        return bool(users.get(ucid), "muted");
    }

    // ---- helpers

    private JsonObject room(JsonObject d) {
        JsonObject room = rooms.get(i(d, "roomId", -1));
        if (room == null) {
            throw new ApiError(5000101, "room does not exist");
        }
        return room;
    }

    private JsonObject game(JsonObject d) {
        JsonObject game = games.get(i(d, "gameId", -1));
        if (game == null) {
            throw new ApiError(5000201, "no such game");
        }
        return game;
    }

    private JsonObject roomOf(int anchorUcid) {
        for (JsonObject r : rooms.values()) {
            if (i(r, "anchorUcid") == anchorUcid) {
                return r;
            }
        }
        return null;
    }

    private JsonObject user(JsonObject d, String key) {
        JsonObject u = users.get(i(d, key, -1));
        if (u == null) {
            throw new ApiError(5000001, "no such user");
        }
        return u;
    }

    private static JsonObject page(List<JsonObject> all, JsonObject d) {
        int offset = Math.max(0, i(d, "offset", 0));
        int size = i(d, "size", 20);
        // offset and size are clamped to at least 0 and both ends to the list size. For example,
        // 45 items with offset 40 and size 20 gives items 40 to 44 and hasNext false.
        List<JsonObject> part = all.subList(Math.min(offset, all.size()), Math.min(all.size(), offset + Math.max(0, size)));
        return obj("total", all.size(), "hasNext", offset + part.size() < all.size(), "list", toArray(part));
    }

    private static JsonObject status(boolean ok) {
        return obj("status", ok);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[k], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[k], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[k], (Boolean) v);
            } else {
                // A null value is stored as JSON null. Any other value that is not a JSON element,
                // number or boolean is stored as its toString text.
                o.addProperty((String) kv[k], v == null ? null : v.toString());
            }
        }
        return o;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static int i(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            throw new ApiError(5000000, "missing " + k);
        }
        // Values are parsed through their string form, so "12", 12.9 and "12.9" all give 12. A
        // missing or null key throws ApiError 5000000.
        return (int) Double.parseDouble(o.get(k).getAsString());
    }

    static int i(JsonObject o, String k, int dflt) {
        // An empty string also counts as missing here and gives the default.
        return o == null || !o.has(k) || o.get(k).isJsonNull() || o.get(k).getAsString().isEmpty() ? dflt : i(o, k);
    }

    static long lng(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? 0 : (long) Double.parseDouble(o.get(k).getAsString());
    }

    static double dbl(JsonObject o, String k, double dflt) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? dflt : Double.parseDouble(o.get(k).getAsString());
    }

    static String str(JsonObject o, String k, String dflt) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? dflt : o.get(k).getAsString();
    }

    static boolean bool(JsonObject o, String k) {
        // Besides JSON booleans, a string or number reading "1" or "true" counts as true. Anything
        // else, or a missing key, gives false.
        return o != null && o.has(k) && !o.get(k).isJsonNull() && (o.get(k).getAsJsonPrimitive().isBoolean()
                ? o.get(k).getAsBoolean() : "1".equals(o.get(k).getAsString()) || "true".equals(o.get(k).getAsString()));
    }
}
