// Stand-in for the game platform SDK (no registry serves it).
package com.huosdk.gamesdk.model;

public class LoginErrorMsg {
    public int code;
    public String msg;
}
