/*
 * Bridges page script to MainActivity: login, pay and uploadRole parse any JSON with Gson on the
 * calling thread, then call() posts the request to the UI thread. The activity field is shared
 * with destroy(), which clears it, so call() checks it before posting and again when the posted
 * task runs.
 */
package com.belvaro.scmy;

import android.webkit.JavascriptInterface;

import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.RoleInfo;
import com.huosdk.gson.Gson;

import java.util.function.Consumer;

// 页面通过 S9SDK 调用本地方法
public class JavaScript {
    public boolean isUse; // 页面是否调用过 S9SDK
    private MainActivity activity;
    private final Gson gson = new Gson();

    public JavaScript(MainActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void login() {
        call(a -> a.openLogin());
    }

    @JavascriptInterface
    public void pay(String json) {
        CustomPayParam param = gson.fromJson(json, CustomPayParam.class);
        call(a -> a.openPay(param));
    }

    @JavascriptInterface
    public void uploadRole(String json) {
        RoleInfo roleInfo = gson.fromJson(json, RoleInfo.class);
        call(a -> a.uploadRoleInfo(roleInfo));
    }

    // 页面在后台线程调用，转到 UI 线程；SDK 未初始化完成时不传递，初始化成功后页面会重新加载
    private void call(Consumer<MainActivity> task) {
        // Set before the init check, so a request dropped during initialization still counts as
        // use.
        isUse = true;
        MainActivity a = activity;
        if (a == null || !a.initOk) {
            return;
        }
        a.runOnUiThread(() -> {
            if (activity != null) {
                task.accept(activity);
            }
        });
    }

    public void destroy() {
        activity = null;
    }
}
