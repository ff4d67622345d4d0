package cn.brivovia.gamemanager.startup.init.loader;

/**
 * Stand-in for the game-manager host app's loader of the signed-in user's info. In this program
 * the session is the app's own account (business/account), kept on the device, so there is
 * nothing to load.
 */
public final class UserInfoLoader {

    private static final UserInfoLoader INSTANCE = new UserInfoLoader();

    private UserInfoLoader() {
    }

    public static UserInfoLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
    }

    public void ensureLoaded() {
    }
}
