// Stand-in for the game platform SDK (no registry serves it).
package com.huosdk.gamesdk.listener;

import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;

public interface OnLoginListener {
    void loginSuccess(LogincallBack userInfo);

    void loginError(LoginErrorMsg error);
}
