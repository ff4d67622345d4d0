package cn.brivovia.gamemanager.home.usercenter.model.pojo;

/**
 * Stand-in for the game-manager host app's data of a home page, which its pages hand to the host.
 */
public class HomePageData {
}
