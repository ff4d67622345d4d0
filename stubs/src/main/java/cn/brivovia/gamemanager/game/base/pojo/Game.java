package cn.brivovia.gamemanager.game.base.pojo;

import org.json.JSONObject;

/**
 * Stand-in for the game-manager host app's game record, read from the game api's JSON.
 */
public class Game {

    private int gameId;
    private String gameName;
    private String category;
    private long gameFileSize;
    private String status;
    private boolean isSimple;
    private int gameType;
    private String pkgName;
    private String url;

    public static Game parse(JSONObject json) {
        Game game = new Game();
        game.gameId = json.optInt("gameId");
        game.gameName = json.optString("gameName");
        game.category = json.optString("category");
        game.gameFileSize = json.optLong("gameFileSize");
        game.status = json.optString("status");
        game.isSimple = json.optBoolean("isSimple");
        game.gameType = json.optInt("gameType", 1);
        game.pkgName = json.optString("pkgName");
        game.url = json.optString("url");
        return game;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getCategory() {
        return category;
    }

    public long getGameFileSize() {
        return gameFileSize;
    }

    public String getStatus() {
        return status;
    }

    public boolean getIsSimple() {
        return isSimple;
    }

    /** 1: an app to download and install; 2: a game played on its web page (url) */
    public int getGameType() {
        return gameType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUrl() {
        return url;
    }
}
