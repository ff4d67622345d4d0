package cn.brivovia.library.util;

import org.json.JSONObject;

/**
 * The game apis a BatchRequestTask can call.
 */
public final class GameRequestUtil {

    public static final class Api {
        /** a game's details, as the one row of the game list filtered by gameId */
        public static final int GAME_INFO = 1;

        private Api() {
        }
    }

    private GameRequestUtil() {
    }

    public static JSONObject buildGameInfoParam(int gameId) {
        JSONObject data = new JSONObject();
        ScreenUtil.put(data, "gameId", gameId);
        ScreenUtil.put(data, "offset", 0);
        ScreenUtil.put(data, "size", 1);
        JSONObject param = new JSONObject();
        ScreenUtil.put(param, "service", "/api/client/v1/GameClientApiController/list");
        ScreenUtil.put(param, "data", data);
        return param;
    }
}
