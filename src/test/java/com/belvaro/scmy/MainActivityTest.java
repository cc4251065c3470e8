/*
 * Drives MainActivity under Robolectric through launch, permission handling, SDK callbacks and the
 * page bridge, and checks the results through shadows of the WebView, dialogs, toasts and logs.
 * Each test first calls open(), which grants permissions or not, builds the activity with an
 * optional VIEW link and drains the main looper so that posted callbacks have run. Helpers reach
 * the S9SDK bridge registered on the WebView and press buttons on the newest alert dialog, idling
 * the looper after each click so the listener's effects can be seen.
 */
package com.belvaro.scmy;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static android.view.WindowManager.LayoutParams.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.blankj.utilcode.util.*;
import com.rexuexianyu.dahuang.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() {
        // Hands the application to the utilcode library, whose PermissionUtils carries the
        // permission request.
        Utils.init(RuntimeEnvironment.getApplication());
        QbSdk.initTbsSettings(new HashMap<>(Map.of("SET_SENDREQUEST_AND_UPLOAD", "false")));
    }

    private void open(boolean granted, String link) {
        if (granted) {
            // Granting before setup lets the launch-time check find both permissions held, while
            // the tests without it expect a request instead.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        }
        controller = Robolectric.buildActivity(MainActivity.class, link == null ? null : view(link)).setup();
        activity = controller.get();
        // Idling runs work posted during create and resume, such as the initSuccess that
        // DdmSDK.initSDK posts.
        idleMainLooper();
    }

    void open() {
        open(true, null);
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    ShadowWebView web() {
        WebView webView = activity.findViewById(R.id.web_view);
        // The platform WebView inside the layout's WebView is the one whose shadow records loads,
        // reloads, evaluated script and bridges.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    private JavaScript page() {
        return (JavaScript) web().getJavascriptInterface("S9SDK");
    }

    private void assertPermissionAsked() {
        // PermissionUtils asks through UtilsTransActivity, so its start marks a request;
        // getNextStartedActivity also removes that intent from the queue.
        assertEquals(UtilsTransActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void answer(String message, int button) {
        // The message must match exactly before the click, so a wrong or stale dialog fails the
        // test.
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(button);
    }

    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idleMainLooper();
    }

    private void login(String account) {
        // openLogin shows a dialog whose view is the account field, and its positive button passes
        // that text on as mem_id.
        page().login();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(account);
        click(BUTTON_POSITIVE);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void launchGoesFullscreenKeepsScreenOnAndAsksForPermissions() {
        // Without permissions, setup ends with a request pending and the game view still hidden.
        open(false, null);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        assertTrue((attributes.flags & FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attributes.layoutInDisplayCutoutMode);
        assertEquals(View.GONE, activity.findViewById(R.id.web_view).getVisibility());
        assertPermissionAsked();
    }

    @Test
    public void grantedReadsConfigInitsSdkAndLoadsGame() {
        open();
        // initHeadlineSDK only writes its arguments to the DdmSDK log tag, so this line shows
        // which appId and channel reached it.
        assertTrue(ShadowLog.getLogsForTag("DdmSDK").stream().anyMatch(l -> l.msg.equals("headline appId=100000 channel=channel_0")));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("https://game.example/index.html", web().getLastLoadedUrl());
        assertNotNull(page());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_view).getVisibility());
    }

    @Test
    public void deniedShowsExitDialogCancelAsksAgainConfirmFinishes() {
        open(false, null);
        // Drops the launch request so that the assertion below sees only the request made after
        // Cancel.
        shadowOf(activity).getNextStartedActivity();
        // Cancel comes first and is expected to ask again; Confirm comes second and finishes the
        // activity, with the same message both times.
        for (int button : new int[]{BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
            // Calls the FullCallback method directly, with nothing denied forever and one
            // permission denied.
            activity.onDenied(List.of(), List.of(READ_PHONE_STATE));
            answer("游戏须权限，您拒绝了，是否退出", button);
        }
        assertPermissionAsked();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyAsksToExitAndConfirmFinishes() {
        open();
        activity.onBackPressed();
        answer("确定要退出游戏吗？", BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void initErrorToastsAndInitsAgainThenReloadsPageThatCalledTooEarly() {
        open();
        activity.initError("500", "timeout");
        assertFalse(activity.initOk);
        assertEquals("初始化失败，请检查网络设置或重启！", toast());
        // With initOk false, call() drops the request, so no login dialog opens, but the page is
        // still marked as having used the bridge.
        page().login();
        assertNull(ShadowAlertDialog.getLatestDialog());
        // Runs the delayed retry; its initSuccess must then cause exactly one reload because the
        // page called too early.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        assertTrue(activity.initOk);
        assertEquals(1, web().getReloadInvocations());
    }

    @Test
    public void loginNotifiesPageAndEmptyAccountFails() {
        open();
        login("m42");
        assertEquals("登录成功！", toast());
        assertEquals("javascript:LoginServerLayer.prototype.loginNotifierS9SDK('m42','1')", web().getLastEvaluatedJavascript());
        // DdmSDK passes even an empty account to loginSuccess, so this failure toast comes from
        // the activity's own check.
        login("");
        assertEquals("登录失败，请重新登录！", toast());
    }

    @Test
    public void payToastsUnpaidAnswer() {
        open();
        page().pay("{\"cp_order_id\":\"o7\"}");
        idleMainLooper();
        // openPay answers every order with paymentError carrying this text, which the activity
        // shows as a toast.
        assertEquals("订单 o7 未支付", toast());
    }

    @Test
    public void roleWithoutIdFailsToSubmit() {
        open();
        // "{}" leaves role_id null, which TextUtils.isEmpty counts as empty, so submitFail is
        // called.
        page().uploadRole("{}");
        idleMainLooper();
        assertEquals("提交失败：角色id为空", toast());
    }

    @Test
    public void logoutToastsAndReloadsErrorToasts() {
        open();
        activity.logoutSuccess(1, "1", "已注销");
        assertEquals("已注销", toast());
        assertEquals(1, web().getReloadInvocations());
        // The logout error toast is fixed text, unlike success, which shows the callback's
        // message.
        activity.logoutError(1, "500", "timeout");
        assertEquals("退出失败！", toast());
    }

    @Test
    public void wakeUpLinksAreLoggedOnOpenAndReopen() {
        open(true, "dahuang://open?inviter=7&channel=wx");
        assertEquals("AppData{paramsData='inviter=7&channel=wx', channel='wx'}", ShadowLog.getLogsForTag("HuoSdk_Trace").get(0).msg);
        // The second link arrives through newIntent and must produce a second trace entry; it has
        // no channel parameter, so the channel prints as null.
        controller.newIntent(view("dahuang://open?inviter=8"));
        assertEquals("AppData{paramsData='inviter=8', channel='null'}", ShadowLog.getLogsForTag("HuoSdk_Trace").get(1).msg);
    }

    @Test
    public void pauseAndResumeReachWebView() {
        open();
        controller.pause();
        assertTrue(web().wasOnPauseCalled());
        controller.resume();
        assertTrue(web().wasOnResumeCalled());
    }
}
