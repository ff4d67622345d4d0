package cn.brivovia.live.model.pojo;

import cn.brivovia.gamemanager.game.base.pojo.Game;

/**
 * The head of a game's live list: its banner and icon, and the game itself once loaded.
 */
public class GameLiveTopData extends GameLiveAbstractData {

    public String gameBannerUrl;
    public String gameIconUrl;
    public Game game;
}
