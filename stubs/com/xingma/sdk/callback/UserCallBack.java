/* Stand-in for the game SDK (com.xingma.sdk), which cannot be had here. */
package com.xingma.sdk.callback;

import com.xingma.sdk.bean.User;

public interface UserCallBack {
    void onLoginFailed(String msg);

    void onLoginSuccess(User user);

    void onLogout();
}
