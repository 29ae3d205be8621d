/*
 * Runs game-initiated payments through the pay centre under Robolectric and checks the single
 * result the game's callback receives. setUp replaces the proxy's charger with one that records
 * each outcome and then forwards to the real charger. A test logs in with a role, opens a pay
 * centre by asking for 6 yuan, and selects a method before pressing pay. gameGot then settles the
 * looper, checks that the pay flag was cleared, and returns and empties the record. The helpers
 * pop the game's queue of started activities, so each step must consume the activity the previous
 * step started.
 */
package com.solvolix.deep19196;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bririrex.game.SGChargerCommon;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.YOULONGYDCharger;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.model.SGPayParam;
import com.pelrovia.supersdk.utils.StatusHelper;
import com.shengpay.smc.HybridClientActivity;
import com.solvolix.deep19196.activity.CMBCWebActivity;
import com.solvolix.deep19196.activity.CardPayWebActivity;
import com.solvolix.deep19196.activity.PayCenterActivity;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.paytend.wxpay.paytendWXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import testsupport.GameHarness;

/** A payment asked for by the game runs through the pay centre and its result reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Results are recorded as OK when isOK() is true, otherwise as their message, so CANCEL and
     * FAIL are compared against the message text.
     */
    private static final String OK = "OK";
    private static final String CANCEL = "支付取消";
    private static final String FAIL = "支付失败";

    /**
     * JUnit builds a new instance per test, so the harness and the result list start empty every
     * time.
     */
    private final GameHarness h = new GameHarness();
    /** What the platform's SGPayCallBackInf was given (it shows nothing itself). */
    private final List<String> gameResults = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        h.start();
        // The proxy's private charger field is swapped by reflection so every fixed payment passes
        // through the recorder below.
        Field charger = SGGameProxy.class.getDeclaredField("charger");
        charger.setAccessible(true);
        charger.set(SGGameProxy.instance(), new SGChargerCommon() {
            @Override
            public void payFixed(Context context, SGPayParam param) {
                final SGPayCallBackInf game = param.getPayCallback();
                // The outcome is recorded first and then handed to the game's own callback, so the
                // game still sees every result.
                param.setPayCallback(result -> {
                    gameResults.add(result.isOK() ? OK : result.getMsg());
                    game.onPay(result);
                });
                // The param now carries the wrapping callback, and the real charger runs the flow
                // unchanged.
                YOULONGYDCharger.instance().payFixed(context, param);
            }

            // Left empty, so an unfixed payment would neither pay nor report anything.
            @Override
            public void payUnFixed(Context context, SGPayParam param) {
            }
        });
    }

    @After
    public void tearDown() {
        // Undoes the task-dropping executor even when a test fails before restoring it, so later
        // tests get working async tasks.
        ShadowPausedAsyncTask.overrideExecutor(null);
        h.stop();
    }

    @Test
    public void sdkStandInsAnswerCancelToTheGame() {
        loginWithRole(role());

        press(payCenter(), "rb_pay_alipay");
        assertEquals(CANCEL, gameGot());

        PayCenterActivity centre = payCenter();
        press(centre, "rb_pay_sft");
        HybridClientActivity sft = open(HybridClientActivity.class);
        shadowOf(centre).receiveResult(sft.getIntent(), shadowOf(sft).getResultCode(), shadowOf(sft).getResultIntent());
        assertEquals(CANCEL, gameGot());

        // Both packages are registered with the shadow package manager before WeChat is pressed;
        // open then asserts that paytendWXEntryActivity was the next activity started.
        for (String pkg : new String[] {"com.tencent.mm", "com.paytend.safepay"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(h.game.getPackageManager()).installPackage(info);
        }
        press(payCenter(), "rb_pay_wx");
        open(paytendWXEntryActivity.class);
        assertEquals(CANCEL, gameGot());
    }

    @Test
    public void bankPagesEndInCancel() throws Exception {
        loginWithRole(role());

        press(payCenter(), "rb_pay_card");
        CardPayWebActivity card = open(CardPayWebActivity.class);
        assertTrue(card.getIntent().getStringExtra("html").contains(h.server.baseUrl() + "card/submit"));
        GameHarness.find(content(card), "win_close").performClick();
        assertEquals(CANCEL, gameGot());

        // the bank's form posts to the notify page; the page hands its content to local_obj
        press(payCenter(), "rb_pay_cmbc");
        WebView web = (WebView) GameHarness.find(content(open(CMBCWebActivity.class)), "mywebView");
        String notify = YLSYSContants.CMBC_NOTIFY_ADD;
        // The bank page loaded into the WebView must reference the notify address the flow later
        // posts to.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(notify));
        web.loadUrl(notify);
        shadowOf(web).getWebViewClient().onPageFinished(web, notify);
        // The page object is fetched after onPageFinished has run on the notify URL.
        Object page = shadowOf(web).getJavascriptInterface("local_obj");
        web.loadUrl(notify); // Robolectric counts the javascript: call as the page's URL; a WebView does not
        Method showSource = page.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        // The "\A" delimiter makes next() return the whole response body as one token, which is
        // passed to showSource as the page would pass it.
        try (Scanner body = new Scanner(new URL(notify).openStream(), "UTF-8")) {
            showSource.invoke(page, body.useDelimiter("\\A").next());
        }
        assertEquals(CANCEL, gameGot());
    }

    @Test
    public void lbPaysFromTheBalanceUntilItRunsShort() {
        loginWithRole(role());
        // A balance of 10 covers one 6-yuan order; the 4 left is less than 6, so the second
        // payment fails with the shortfall toast.
        h.server.setBalance("payer01", 10);

        press(payCenter(), "rb_pay_lb");
        assertEquals(OK, gameGot());

        press(payCenter(), "rb_pay_lb");
        assertEquals(FAIL, gameGot());
        assertEquals("龙币余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payBeforeLoginToastsAndStillEndsTheGamesCallback() {
        // Resetting makes the count start at 0, so pass i must have raised exactly i toasts.
        ShadowToast.reset();
        for (int i = 1; i <= 2; i++) { // the second is not cancelled by a pay flag left set
            h.platform.showPayScene(payBundle("6"));
            assertEquals(FAIL, gameGot());
            assertEquals(i, ShadowToast.shownToastCount());
        }
        assertEquals("请联系客服：YLSY has not logged", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidOrderParamsToastAndCancel() {
        Bundle noServer = role();
        // Without serverName the order is refused locally with the empty-server toast.
        noServer.remove("serverName");
        loginWithRole(noServer);
        h.platform.showPayScene(payBundle("6"));
        assertEquals(CANCEL, gameGot());
        assertEquals("区服不能为空", ShadowToast.getTextOfLatestToast());

        h.platform.loginServer(role());
        // An amount of "0" is refused, and no activity is left queued, so no pay centre was
        // started.
        h.platform.showPayScene(payBundle("0"));
        assertEquals(CANCEL, gameGot());
        assertEquals("支付金额不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h.game).getNextStartedActivity());
    }

    @Test
    public void cancellingALoadingDialogCancels() {
        loginWithRole(role());
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the order request stays pending
        h.platform.showPayScene(payBundle("6"));
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(CANCEL, gameGot());

        // The real executor is restored so the order request completes and the pay centre opens
        // before the pay request is held.
        ShadowPausedAsyncTask.overrideExecutor(null);
        PayCenterActivity centre = payCenter();
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the pay request stays pending
        press(centre, "rb_pay_lb");
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(CANCEL, gameGot());
    }

    private static Bundle role() {
        Bundle b = new Bundle();
        b.putString("serverId", "1");
        b.putString("roleId", "10001");
        b.putString("roleName", "ZhaoYun");
        b.putString("serverName", "S1");
        b.putString("roleLevel", "12");
        return b;
    }

    private static Bundle payBundle(String amount) {
        Bundle b = role();
        b.putString("amount", amount);
        return b;
    }

    private void loginWithRole(Bundle role) {
        h.server.addAccount("payer01", "secret01");
        h.login("payer01", "secret01");
        h.platform.loginServer(role);
        GameHarness.settle(0.5);
    }

    /** The game asks for 6 yuan; the pay centre it starts. */
    private PayCenterActivity payCenter() {
        // Clearing earlier starts makes open() take the pay centre started by this request.
        shadowOf(h.game).clearNextStartedActivities();
        h.platform.showPayScene(payBundle("6"));
        GameHarness.settle(1);
        return open(PayCenterActivity.class);
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(h.game).getNextStartedActivity();
        // A missing start fails here, because getNextStartedActivity returns null.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View content(Activity activity) {
        // The first child of the content frame is the activity's own layout, which is searched by
        // id name.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * The method's radio button must be selected before btn_pay is pressed.
     */
    private static void press(PayCenterActivity centre, String method) {
        GameHarness.find(content(centre), method).performClick();
        GameHarness.find(content(centre), "btn_pay").performClick();
        GameHarness.settle(1);
    }

    /** The one result the game got since the last call; YDPay's pay flag must be cleared by then. */
    private String gameGot() {
        GameHarness.settle(0.5);
        assertFalse("YDPay's pay flag left set",
                StatusHelper.getInstance(h.game).loadBooleanKey("pay_interface_status", false));
        // Joining with commas makes a repeated callback visible, for example "OK,支付失败", and no
        // callback at all gives "".
        String got = String.join(",", gameResults);
        gameResults.clear();
        return got;
    }
}
