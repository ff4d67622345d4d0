package cn.brivovia.live.model.pojo;

/**
 * A row of a game's live list (adapter/GameLiveAdapter).
 */
public class GameLiveAbstractData {
}
