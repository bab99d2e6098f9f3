/*
 * Robolectric tests of the unity demo's SplashActivity and MainActivity. The game calls
 * MainActivity methods by name, so most tests invoke them through SdkChecks.call. Results are
 * checked under the XmSdk log tag and, for messages sent back to the game, under the Unity tag,
 * where UnityPlayer.UnitySendMessage logs gameObject.method message.
 */
package com.demo.tmp;

import static com.demo.SdkChecks.call;
import static com.demo.SdkChecks.count;
import static com.demo.SdkChecks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;

import com.demo.SdkChecks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void splashShowsBlackThenOpensMainActivityAndFinishes() {
        // The splash must show a black view, stay open until two seconds of looper time pass, then
        // start MainActivity and finish.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(Color.BLACK, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startInitsAndRegistersTheLoginListenerOnce() throws Exception {
        // init runs once during setup and once here, so init and getChannel are logged twice,
        // while setLoginCallBack must still appear only once.
        call(activity, "init");
        List<String> sdk = logged("XmSdk");
        assertTrue(sdk.contains("onCreate com.demo.tmp.MainActivity"));
        assertEquals(2, count(sdk, "init"));
        assertEquals(2, count(sdk, "getChannel"));
        assertEquals(1, count(sdk, "setLoginCallBack"));
    }

    @Test
    public void loginSendsTheSignedInUserToUnity() throws Exception {
        call(activity, "login");
        List<String> unity = logged("Unity");
        assertEquals(1, unity.size());
        // The message joins uid, sign, timestamp and flag with colons; the guest sign is empty,
        // giving "::", and the timestamp digits vary.
        assertTrue(unity.get(0), unity.get(0).matches("Main\\.LoginSuccess guest::\\d+:demo"));
    }

    @Test
    public void loginWithParamSendsUidSignTimeFlagAndEmptyUidIsRefused() throws Exception {
        // The arguments are time, uid, sign and flag, so "100", "42", "ab", "x" gives
        // "42:ab:100:x".
        call(activity, "loginWithParam", "100", "42", "ab", "x");
        assertEquals(List.of("Main.LoginSuccess 42:ab:100:x"), logged("Unity"));

        // XmSdk refuses an empty sdk_uid and reports a failed login, so no second Unity message
        // follows.
        call(activity, "loginWithParam", "100", "", "ab", "x");
        assertEquals(1, logged("Unity").size());
        assertTrue(logged("XmSdk").contains("login failed: sdk_uid is missing"));
    }

    @Test
    public void logoutSendsAnEmptyMessageToUnity() {
        activity.logout();
        // The message is empty, so only the space after the method name remains.
        assertEquals(List.of("Main.LogoutSuccess "), logged("Unity"));
    }

    @Test
    public void payCarriesTheRoleKeptBySetRoleInfo() {
        // Before setRoleInfo no role is kept, and pay throws NullPointerException.
        assertThrows(NullPointerException.class, () -> activity.pay(6, "p9", "Gem", 1, "Gems"));

        activity.setRoleInfo("createRole", "r1", "Hero", 3, "2", "East");
        activity.pay(6, "p9", "Gem", 1, "Gems");
        List<String> sdk = logged("XmSdk");
        assertTrue(sdk.contains("setRoleInfo createRole roleId=r1 name=Hero level=3 zoneId=2 levelTime=0"));
        sdk.removeIf(message -> !message.startsWith("pay "));
        // extraInfo joins roleId, zoneId and productId with bars: r1|2|p9.
        assertEquals(List.of("pay amount=6 productId=p9 count=1 extraInfo=r1|2|p9 roleId=r1"), sdk);
    }

    @Test
    public void hasAdAnswersAndShowAdPlaysAtItsPosition() throws Exception {
        // XmSdk.hasAd returns its ready flag, which init has set by now.
        assertEquals(true, call(activity, "hasAd"));
        call(activity, "showAd");
        assertTrue(logged("XmSdk").contains("showAd position=运营提供的对应广告参数"));
    }

    @Test
    public void getPlatformInfoToastsWhatTheSdkAnswers() throws Exception {
        call(activity, "getPlatformInfo");
        // getPlatformInfo sends action 98, which XmSdk answers with brand, model and release; the
        // toast must contain the model.
        assertTrue(logged("XmSdk").contains("extraAction 98"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("model=" + Build.MODEL));
    }

    @Test
    public void setBehaviorActionReportsTheTestAction() throws Exception {
        call(activity, "setBehaviorAction");
        List<String> sdk = logged("XmSdk");
        // setBehaviorAction sends action 99, for which XmSdk logs the action entry of the
        // parameter map.
        assertTrue(sdk.contains("extraAction 99"));
        assertTrue(sdk.contains("action=测试打点行为"));
    }

    @Test
    public void debugSendsTheTextToUnityLog() throws Exception {
        // The method name Debug has a capital D, and call matches names exactly.
        call(activity, "Debug", "hello");
        assertEquals(List.of("Main.Log hello"), logged("Unity"));
    }

    @Test
    public void exitGameAndBackAskBeforeFinishing() {
        SdkChecks.checkExitDialog(activity, () -> {
            try {
                // call throws checked exceptions, so they are wrapped to fit a Runnable.
                call(activity, "exitGame");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void lifecycleCallbacksReachTheSdk() {
        SdkChecks.checkLifecycleReachesSdk(controller);
    }
}
