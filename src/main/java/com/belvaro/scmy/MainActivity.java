/*
 * Hosts a web game in a full-screen, landscape QbSdk WebView and connects it to DdmSDK for
 * permissions, login, payment, role reports, logout and the exit dialog. onCreate sets up the
 * window, starts the X5 environment, takes the DdmSDK singleton and asks for permissions. Only
 * after onGranted are the properties config read, the SDK set up with its listeners, and the
 * WebView built with the S9SDK bridge and pointed at the configured URL. SDK callbacks then drive
 * the page: a successful login calls a page script function with the member id and platform type,
 * and init or logout results can reload the page. Because webView and javaScript exist only after
 * permission is granted, lifecycle methods check webView for null, while sdkManager must already
 * be set by onCreate.
 */
package com.belvaro.scmy;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceWakeUpListener;

import com.blankj.utilcode.util.PermissionUtils;
import com.huosdk.gamesdk.DdmSDK;
import com.huosdk.gamesdk.listener.OnDialogListener;
import com.huosdk.gamesdk.listener.OnInitSdkListener;
import com.huosdk.gamesdk.listener.OnLoginListener;
import com.huosdk.gamesdk.listener.OnLogoutListener;
import com.huosdk.gamesdk.listener.OnPaymentListener;
import com.huosdk.gamesdk.listener.SubmitRoleInfoCallBack;
import com.huosdk.gamesdk.model.CustomPayParam;
import com.huosdk.gamesdk.model.LoginErrorMsg;
import com.huosdk.gamesdk.model.LogincallBack;
import com.huosdk.gamesdk.model.PaymentCallbackInfo;
import com.huosdk.gamesdk.model.PaymentErrorMsg;
import com.huosdk.gamesdk.model.RoleInfo;
import com.huosdk.gson.Gson;
import com.rexuexianyu.dahuang.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Receives permission results, SDK init results, and login and logout events, which are registered
 * through checkPermission and sdkInit.
 */
public class MainActivity extends Activity implements PermissionUtils.FullCallback, OnInitSdkListener, OnLoginListener, OnLogoutListener {
    /**
     * Null until onGranted runs initWebView, and set back to null in onDestroy.
     */
    private WebView webView;
    private WebSettings settings;
    /**
     * Passed this activity and exposed to page scripts as S9SDK; its isUse flag decides whether
     * initSuccess reloads the page.
     */
    private JavaScript javaScript;//JS调用本地方法的类
    private String gameURL;

    private String moduleAppID;
    /**
     * Set by onGranted and onDenied; the exit dialog's cancel asks for permissions again while
     * this is false.
     */
    private boolean hasPermission;     //记录权限

    /**
     * Read from config entry 1 and sent to the page as the second argument of the login notifier.
     */
    private String platType; // 平台类型，登录成功后传给页面

    private String channel; // 渠道
    /**
     * Set true by initSuccess and false by initError.
     */
    public boolean initOk;

    /**
     * Taken from DdmSDK.getInstance in onCreate; onResume, onPause and the dialog code use it with
     * no null check.
     */
    private DdmSDK sdkManager;//sdkManager对象
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (sdkManager != null) {
            sdkManager.onDestroy();
        }
        sdkManager = null;
        if (javaScript != null) {
            javaScript.destroy();
        }
        javaScript = null;
        System.exit(0);
    }
    /**
     * 打开登录界面
     */
    public void openLogin() {
        sdkManager.openLogin();
    }
    /**
     * 上报角色信息
     *
     * @param roleInfo 角色信息
     */
    public void uploadRoleInfo(RoleInfo roleInfo){
        // A successful report is only logged; a failure shows the SDK's message in a short toast.
        sdkManager.uploadRole(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {
                Log.i("MainActivity","上报成功");
            }
            @Override
            public void submitFail(String msg) {
                AppUtils.showShort(MainActivity.this,"提交失败："+msg);
            }
        });
    }
    /**
     * 打开充值界面
     */
    public void openPay(CustomPayParam customPayParam) {
        // The payment outcome is only shown as a toast; nothing is passed back to the page.
        sdkManager.openPay(customPayParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
                AppUtils.showShort(MainActivity.this, "充值成功");
            }
            @Override
            public void paymentError(PaymentErrorMsg error) {
                AppUtils.showShort(MainActivity.this, error.msg);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Forwarded even before permission is granted, unlike the WebView calls above, which need
        // a view to exist.
        sdkManager.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
        sdkManager.onPause();
    }
    @Override
    public void onBackPressed() {
        // The back key never closes the activity directly; it always goes through the SDK exit
        // dialog.
        exitApp("确定要退出游戏吗？");
    }
    private void exitApp(String msg) {
        // Confirm calls finish, which leads to onDestroy and the process exit; cancel asks for
        // permissions again if they were never granted, so a refused user is prompted once more.
        sdkManager.showExitDialog(this, msg, new OnDialogListener() {
            @Override
            public void onConfirm() {
                finish();
            }
            @Override
            public void onCancel() {
                if (!hasPermission) {
                    sdkManager.checkPermission(MainActivity.this);
                }
            }
        });
    }
    /**
     * 权限通过
     */
    @Override
    public void onGranted(List<String> permissionsGranted) {
        // The order matters: initConfig sets gameURL and platType, sdkInit registers the
        // listeners, and only then initWebView loads gameURL and the view is shown.
        hasPermission = true;
        initConfig();
        sdkInit();
        initWebView();
        webView.setVisibility(View.VISIBLE);
    }
    /**
     * 权限拒绝
     */
    @Override
    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
        // Refusals that can be asked again and permanent refusals are handled the same way,
        // through the exit dialog.
        hasPermission = false;
        exitApp("游戏须权限，您拒绝了，是否退出");
    }
    /*
     * 全面屏延伸屏幕到刘海区
     */
    private void setBangFullscreen() {
        final Window window = getWindow();
        // API 28 and up uses the short-edges cutout mode; API 26 and 27 call Window.addExtraFlags
        // by reflection, and any failure there is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Method addExtraFlags = Window.class.getMethod("addExtraFlags", Integer.TYPE);
                int flag_notch_short = 1792;
                addExtraFlags.invoke(window, flag_notch_short);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Runs on every API level, letting content lay out under the status bar while keeping
        // stable insets.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Shared by onCreate and onNewIntent; it only logs the wake-up data.
     */
    private ShareTraceWakeUpListener listener = new ShareTraceWakeUpListener() {
        @Override
        public void onWakeUp(AppData appData) {
            Log.d("HuoSdk_Trace", appData.toString());
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 应用被再次唤起时获取分享追踪数据
        ShareTrace.getWakeUpTrace(intent,listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置沉浸状态栏
        setBangFullscreen();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // 允许在非WiFi环境下载X5内核
        QbSdk.setDownloadWithoutWifi(true);
        // Both callbacks are empty, so nothing waits for X5 to finish before permissions are
        // checked.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {

            }
            @Override
            public void onCoreInitFinished() {

            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // Has to be set here, because onResume calls sdkManager right after onCreate.
        sdkManager = DdmSDK.getInstance();
        // 检查权限
        sdkManager.checkPermission(this);

        // Reads trace data from the launch intent, while onNewIntent covers later relaunches.
        ShareTrace.getWakeUpTrace(getIntent(),listener);

    }
    private void initConfig() {
        // Stays null if reading the file throws, which sends control to the finish branch below.
        String[] info = null;
        try {
            info = AppUtils.getSDKInfo(this, "SdkInfo14.properties"); // 读取配置文件SdkInfo14.properties
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "读取文件出现异常！", Toast.LENGTH_SHORT).show();
        }

        if (info != null) {
            // Entry 1 is read in every branch. If entry 5 is "1", the URL is entry 0 and
            // initHeadlineSDK gets entries 8 and 7. Entry 9 is checked only when entry 5 is not
            // "1", and then initKuaiShouSDK gets entries 10, 11 and 7. With neither flag set, the
            // fixed URL below is used.
            platType = info[1];
            if(info[5].equals("1")){   // 头条
                gameURL = info[0];  // 头条
                moduleAppID = info[8];
                channel = info[7];  // 渠道
                sdkManager.initHeadlineSDK(this,moduleAppID,channel); // 初始化头条
            }else if(info[9].equals("1")){  // 快手
                gameURL = info[0];
                String appKey = info[10];
                String appSecurityKey = info[11];
                String kuaiShouChannel = info[7];  // 渠道
                sdkManager.initKuaiShouSDK(this,appKey,appSecurityKey,kuaiShouChannel); // 快手
            }else{
                gameURL = "https://game.example/index.html"; // 备用链接
            }
        } else {
            AppUtils.showLong(this, "读取配置失败，退出游戏！");
            // Ends the activity when the config could not be read.
            finish();
        }
    }
    private void initWebView() {
        webView = findViewById(R.id.web_view);
        //设置背景透明
        webView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        settings = webView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        //开启缓存
        settings.setAppCacheEnabled(true);
        // The app cache limit is 8 * 1024 * 1024 = 8,388,608 bytes, stored in the app's cache
        // directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        //设置缓存路径
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        //允许访问文件
        settings.setAllowFileAccess(true);

        // 设置页面加载和浏览器事件的回调
        webView.setWebViewClient(new WebViewClient());
        // Both overrides only call super.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });

        javaScript = new JavaScript(this);
        // Added before loadUrl, so page scripts can reach S9SDK from their first run.
        webView.addJavascriptInterface(javaScript, "S9SDK");
        //引入页面
        webView.loadUrl(gameURL);
    }
    ///////////////////////////////////////sdk的方法////////////
    /**
     * sdk的初始化和一些参数的调用
     */
    private void sdkInit() {
        // 设置横屏
        sdkManager.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        //初始化SDK初始化接口
        sdkManager.initSDK(this, this);
        //添加登录监听
        sdkManager.addLoginListener(this);
        //添加注销监听
        sdkManager.addLogoutListener(this);
    }
    /**
     * 初始化成功回调
     * @param msg 成功信息
     */
    @Override
    public void initSuccess(String code,String msg) {
        initOk = true;
        if (javaScript.isUse) {
            // Runs the page again once init has succeeded, but only when javaScript.isUse is true.
            webView.reload();// 网页重新刷新一次
        }
        Log.i("MainActivity", "初始化成功了  "+msg);
    }
    /**
     * 初始化失败回调
     * @param msg 失败信息
     */
    @Override
    public void initError(String code,String msg) {
        initOk = false;
        AppUtils.showLong(this, "初始化失败，请检查网络设置或重启！");
        // Runs sdkInit again after 3000 ms through the decor view's message queue, and keeps doing
        // so after each failure with no count limit.
        getWindow().getDecorView().postDelayed(this::sdkInit, 3000);
    }
    /**
     * 登录成功回执
     *
     * @param userInfo 用户信息
     */
    @Override
    public void loginSuccess(final LogincallBack userInfo) {
        // Logs the whole login callback as JSON under the tag "aaa".
        Log.d("aaa",new Gson().toJson(userInfo));
        // A null or empty mem_id counts as a failed login, even though the SDK reported success.
        if(!TextUtils.isEmpty(userInfo.mem_id)){
            AppUtils.showShort(this, "登录成功！");
            // 分开调用JS方法，两种调法
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Below API 18 the call goes through a javascript: URL; from API 18
                // evaluateJavascript is used and its result ignored. For example, mem_id "1001"
                // with platType "2" runs loginNotifierS9SDK('1001','2').
                webView.loadUrl("javascript:LoginServerLayer.prototype.loginNotifierS9SDK('" + userInfo.mem_id + "','" + platType + "')");
            } else {
                webView.evaluateJavascript("javascript:LoginServerLayer.prototype.loginNotifierS9SDK('" + userInfo.mem_id + "','" + platType + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String jsonLoginToken) {

                    }
                });
            }
        }else {
            AppUtils.showShort(this, "登录失败，请重新登录！");
        }
    }
    /**
     * 登录失败回执
     *
     * @param error 错误信息
     */
    @Override
    public void loginError(LoginErrorMsg error) {
        // Only logged; the page is not told about the failure.
        Log.i("MainActivity", "登录失败 code="+error.code+" msg="+error.msg);
    }
    /**
     * 注销成功回执
     *
     * @param code 注销码
     * @param msg  注销信息
     */
    @Override
    public void logoutSuccess(int code,String state, String msg) {
        AppUtils.showShort(this, msg);
        // Reloads the page after the SDK's message is shown; the page gets a member id again only
        // after the next loginSuccess.
        webView.reload();
    }
    /**
     * 注销失败回执
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void logoutError(int loginType,String code, String msg) {
        // Logs the type, code and message, and shows a generic toast; the page is not reloaded.
        Log.i("MainActivity", "登出失败，类型type="+loginType+" code="+code+" msg="+msg);
        AppUtils.showShort(this, "退出失败！");
    }
}
