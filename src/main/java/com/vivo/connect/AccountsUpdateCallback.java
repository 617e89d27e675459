package com.vivo.connect;

import java.util.List;

/**
 * Account changes reported by the connect service.
 */
public interface AccountsUpdateCallback {
    void onAccountsUpdated(List<String> accounts, boolean isLogin);
}
