// Stand-in for the game platform SDK (no registry serves it).
package com.huosdk.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int code, String state, String msg);

    void logoutError(int loginType, String code, String msg);
}
