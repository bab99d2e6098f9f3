/*
 * Robolectric tests of the sdk demo MainActivity. Each test gets a freshly set-up activity, taps
 * buttons by resource id, idles the main looper, and checks the toasts shown and the messages
 * XmSdk logged. pay fills the amount field before tapping pay, and orders keeps only the logged
 * pay messages, so tests can count orders.
 */
package com.demo.sdk;

import static com.demo.SdkChecks.count;
import static com.demo.SdkChecks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.demo.SdkChecks;
import com.xingma.sdk.XmSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import game.taptap.com.lc.mwn.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // setup runs create through resume, so whatever onCreate shows is already present when a
        // test starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Idling after the click lets toasts and callbacks the click posted appear before asserting.
     */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pay(String money) {
        ((EditText) activity.findViewById(R.id.ed_demo_money)).setText(money);
        tap(R.id.tv_demo_pay);
    }

    /**
     * One "pay " message is logged per order handed to XmSdk.pay.
     */
    private static List<String> orders() {
        List<String> orders = logged("XmSdk");
        orders.removeIf(message -> !message.startsWith("pay "));
        return orders;
    }

    @Test
    public void startInitializesAndInitButtonRunsInitAgain() {
        assertEquals("初始化", ((TextView) activity.findViewById(R.id.tv_demo_init)).getText().toString());
        // The launch alone must have reported onCreate and shown the init toast; the tap below
        // adds a second toast with the same text, making the count 2.
        assertTrue(logged("XmSdk").contains("onCreate com.demo.sdk.MainActivity"));
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());

        tap(R.id.tv_demo_init);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hasAdButtonToastsTheAnswer() {
        tap(R.id.tv_demo_has_ad);
        assertEquals("有广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showAdPlaysAtTheTestPositionThenRewards() {
        tap(R.id.tv_demo_show_ad);
        assertTrue(logged("XmSdk").contains("showAd position=测试广告位"));
        assertEquals("广告播放完毕，发送奖励！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRegistersTheListenerOnceAndLogoutReachesIt() {
        tap(R.id.tv_demo_login);
        tap(R.id.tv_demo_login);
        List<String> sdk = logged("XmSdk");
        // Two login taps must register the listener once yet sign in twice as guest.
        assertEquals(1, count(sdk, "setLoginCallBack"));
        assertEquals(2, sdk.stream().filter(m -> m.startsWith("login success uid=guest")).count());

        tap(R.id.tv_demo_logout);
        assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payHandsTheOrderToTheSdkWhichAnswersUnpaid() {
        pay("30");
        List<String> orders = orders();
        assertEquals(1, orders.size());
        // The extraInfo ends in digits that vary between runs, so the pattern accepts any digit
        // run. Because XmSdk answers onError("not paid") while its paid field is false, the
        // failure toast follows.
        assertTrue(orders.get(0), orders.get(0).matches(
                "pay amount=30 productId=pid\\.100 count=10 extraInfo=自定义订单id-\\d+ roleId=0520111"));
        assertEquals("支付失败：not paid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payToastsSuccessWhenTheSdkAnswersPaid() throws Exception {
        // Sets the private paid field on the XmSdk singleton so pay answers onSuccess.
        Field paid = XmSdk.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(XmSdk.getInstance(), true);
        try {
            pay("30");
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            // The instance is static and outlives this test, so the field is reset even when an
            // assertion fails.
            paid.set(XmSdk.getInstance(), false);
        }
    }

    @Test
    public void payRejectsInputThatIsNotAnInt() {
        // Empty, a decimal and 3000000000 (above Integer.MAX_VALUE, 2147483647) must each get the
        // same refusal toast.
        for (String money : new String[] {"", "1.5", "3000000000"}) {
            pay(money);
            assertEquals(money, "输入有误，请输入数字", ShadowToast.getTextOfLatestToast());
        }
        // None of the three inputs may reach XmSdk.pay.
        assertTrue(orders().isEmpty());
    }

    @Test
    public void roleButtonsReportTheDemoRoleWithLevelTimeInSeconds() {
        // Epoch seconds read before and after the taps bound each logged levelTime, so the
        // activity must send seconds, not milliseconds.
        long before = System.currentTimeMillis() / 1000;
        tap(R.id.tv_demo_role_create);
        tap(R.id.tv_demo_role_enter_server);
        tap(R.id.tv_demo_role_level_up);
        long after = System.currentTimeMillis() / 1000;

        List<String> sdk = logged("XmSdk");
        sdk.removeIf(message -> !message.startsWith("setRoleInfo "));
        String[] types = {"createRole", "enterServer", "levelUp"};
        // Three taps must give exactly three setRoleInfo messages, in tap order.
        assertEquals(types.length, sdk.size());
        for (int i = 0; i < types.length; i++) {
            String prefix = "setRoleInfo " + types[i] + " roleId=0520111 name=灭霸一号 level=1 zoneId=1 levelTime=";
            assertTrue(sdk.get(i), sdk.get(i).startsWith(prefix));
            long levelTime = Long.parseLong(sdk.get(i).substring(prefix.length()));
            assertTrue(sdk.get(i), levelTime >= before && levelTime <= after);
        }
    }

    @Test
    public void exitAndBackAskBeforeFinishing() {
        SdkChecks.checkExitDialog(activity, () -> tap(R.id.tv_demo_exit));
    }

    @Test
    public void lifecycleCallbacksReachTheSdk() {
        SdkChecks.checkLifecycleReachesSdk(controller);
    }
}
