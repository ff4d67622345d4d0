package cn.brivovia.live;

import cn.brivovia.account.AccountHelper;
import cn.brivovia.account.login.params.LoginParams;

/**
 * A login asked of the account module for a live page (LiveHelper.requireLogin): once the user has
 * logged in, the page's callback goes on with what needed the login.
 */
final class LoginRequestTask implements AccountHelper.LoginRequest {

    final LoginParams params;
    final LiveHelper.LoginCallback callback;

    LoginRequestTask(LoginParams params, LiveHelper.LoginCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onLoggedIn() {
        callback.login();
    }
}
