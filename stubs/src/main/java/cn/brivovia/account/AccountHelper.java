package cn.brivovia.account;

import android.os.Bundle;

import cn.brivovia.account.common.AccountConstants;
import cn.brivovia.genericframework.basic.Event;
import cn.brivovia.genericframework.basic.EventCenter;
import cn.brivovia.live.event.AccountLoginEvent;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the host account module's login service, joined to the app's own account: a login
 * request opens the app's login page, and the request hears when the app reports the login
 * (AccountLoginEvent).
 */
public final class AccountHelper {

    /** a login asked for, told once the user has logged in */
    public interface LoginRequest {
        void onLoggedIn();
    }

    private static final AccountHelper INSTANCE = new AccountHelper();

    private AccountHelper() {
    }

    public static AccountHelper getInstance() {
        return INSTANCE;
    }

    public void requestLogin(LoginRequest request) {
        EventBus.getDefault().register(new LoginWaiter(request));
        EventCenter.getInstance().getEnvironment().startFragment("cn.brivovia.live.fragment.personal.login.PersonalLoginFragment");
    }

    public static final class LoginWaiter {
        private final LoginRequest request;

        LoginWaiter(LoginRequest request) {
            this.request = request;
        }

        public void onEventMainThread(AccountLoginEvent event) {
            EventBus.getDefault().unregister(this);
            request.onLoggedIn();
            // the host's account module tells the pages that the status changed
            Bundle status = new Bundle();
            status.putString("account_status", AccountConstants.AccountStatus.LOGGED_IN.name());
            EventCenter.getInstance().getEnvironment().sendNotification(Event.create("base_biz_account_status_change", status));
        }
    }
}
