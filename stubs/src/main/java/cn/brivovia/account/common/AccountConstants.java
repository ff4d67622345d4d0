package cn.brivovia.account.common;

/**
 * Stand-in for the host account module's constants: the account status that its
 * base_biz_account_status_change notification carries under "account_status" (as the name).
 */
public final class AccountConstants {

    public enum AccountStatus {
        LOGGED_IN
    }

    private AccountConstants() {
    }
}
