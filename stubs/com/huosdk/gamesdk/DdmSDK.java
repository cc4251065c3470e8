// Stand-in for the game platform SDK (no registry serves it): login is a dialog, pay answers unpaid.
package com.huosdk.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.blankj.utilcode.util.PermissionUtils;
import com.huosdk.gamesdk.listener.*;
import com.huosdk.gamesdk.model.*;

public class DdmSDK {
    private static final DdmSDK INSTANCE = new DdmSDK();
    private Activity activity;
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private OnLoginListener loginListener;
    private OnLogoutListener logoutListener;

    public static DdmSDK getInstance() {
        return INSTANCE;
    }

    public void checkPermission(Activity activity) {
        PermissionUtils.permission(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback((PermissionUtils.FullCallback) activity).request();
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void initSDK(Activity activity, OnInitSdkListener listener) {
        this.activity = activity;
        activity.setRequestedOrientation(orientation);
        new Handler(Looper.getMainLooper()).post(() -> listener.initSuccess("200", "init ok"));
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListener = listener;
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListener = listener;
    }

    public void openLogin() {
        EditText account = new EditText(activity);
        account.setHint("账号");
        new AlertDialog.Builder(activity).setTitle("登录").setView(account)
                .setPositiveButton("登录", (dialog, which) -> {
                    LogincallBack userInfo = new LogincallBack();
                    userInfo.mem_id = account.getText().toString();
                    loginListener.loginSuccess(userInfo);
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    LoginErrorMsg error = new LoginErrorMsg();
                    error.code = -1;
                    error.msg = "取消登录";
                    loginListener.loginError(error);
                }).show();
    }

    public void openPay(CustomPayParam param, OnPaymentListener listener) {
        PaymentErrorMsg error = new PaymentErrorMsg();
        error.msg = "订单 " + param.cp_order_id + " 未支付";
        listener.paymentError(error);
    }

    public void uploadRole(RoleInfo roleInfo, SubmitRoleInfoCallBack callBack) {
        if (TextUtils.isEmpty(roleInfo.role_id)) {
            callBack.submitFail("角色id为空");
        } else {
            callBack.submitSuccess();
        }
    }

    public void showExitDialog(Activity activity, String msg, OnDialogListener listener) {
        new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> listener.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel()).show();
    }

    public void initHeadlineSDK(Context context, String appId, String channel) {
        Log.i("DdmSDK", "headline appId=" + appId + " channel=" + channel);
    }

    public void initKuaiShouSDK(Context context, String appKey, String securityKey, String channel) {
        Log.i("DdmSDK", "kuaishou appKey=" + appKey + " channel=" + channel);
    }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {
        activity = null;
        loginListener = null;
        logoutListener = null;
    }
}
