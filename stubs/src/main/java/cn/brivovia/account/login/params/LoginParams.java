package cn.brivovia.account.login.params;

import cn.brivovia.library.stat.StatInfo;

/**
 * Stand-in for the host account module's login request parameters: the kind of login, the
 * prompt shown, and where the request came from.
 */
public class LoginParams {

    public final int type;
    public String title;
    public String message;
    public String from;
    public StatInfo statInfo;

    public LoginParams(int type) {
        this.type = type;
    }
}
