/*
 * Tests the float views and the game and gift centres shown after a real harness login. It also
 * holds the static helpers that AccountCentreTest imports: window-manager and dialog lookup, view
 * lookup by id name inside SDK layouts, synthetic touches, network on/off, pull-to-refresh and
 * scroll-to-end. Each test logs in or types into the login scene, opens centres through the logo
 * menu and checks loaded URLs, list counts, toasts and started activities. Lists are driven
 * through their real scroll listener and touch handling rather than by calling the dialogs
 * directly.
 */
package com.solvolix.deep19196;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.GameHarness.settle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.solvolix.deep19196.activity.YXWebGameCenterActivity;
import com.solvolix.deep19196.bean.GameGift;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.dialog.afterlogin.*;
import com.solvolix.deep19196.floatview.*;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.DialogManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.List;

import testsupport.GameHarness;

/** Float views, game and gift centres after the real login; shared helpers. */
@RunWith(RobolectricTestRunner.class)
public class AfterLoginTest {

    /**
     * Shared with AccountCentreTest through its static import; the harness server gets this
     * account in setUp.
     */
    static final String ACC = "player01", PWD = "secret01";
    final GameHarness h = new GameHarness();

    @Before
    public void setUp() {
        h.start();
        h.server.addAccount(ACC, PWD);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * Scans every view added to the window manager and returns the first of the type, or null when
     * none is floating.
     */
    static <T> T floating(Class<T> type) {
        ShadowWindowManagerImpl wm = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (type.isInstance(v)) {
                return type.cast(v);
            }
        }
        return null;
    }

    static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, so the latest showing dialog of the type wins
        // and hidden ones are skipped; returns null if none matches.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    static View in(Dialog d, String id) {
        return in((View) d.getWindow().getDecorView().findViewById(android.R.id.content), id);
    }

    /** a view inflated from the SDK's resources, under a wrapper of the app's */
    static View in(View wrapper, String id) {
        // Only the wrapper's first child is searched, since the SDK's layout is its single child.
        return GameHarness.find(((ViewGroup) wrapper).getChildAt(0), id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void touch(View v, int action, float y) {
        // Down and event times are 0 and x is fixed at 10, so callers vary only the action and y.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /** taps the logo, then a button of its menu */
    static void menu(String button) {
        // Throws if the logo is not floating, since floating returns null.
        LogoFloatView logo = floating(LogoFloatView.class);
        // A down and an up at the same point with no move count as a tap, which opens the menu
        // checked below.
        touch(logo, MotionEvent.ACTION_DOWN, 10);
        touch(logo, MotionEvent.ACTION_UP, 10);
        assertEquals(View.VISIBLE, in(logo, "yl_handle_ly").getVisibility());
        in(logo, button).performClick();
        settle(1);
    }

    /** the device's network goes down or comes back */
    static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a Wi-Fi NetworkInfo whose state is either CONNECTED or
        // DISCONNECTED.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** the user pulls the list down to refresh it */
    static void pullDown(View pull) {
        // The finger drags from y 10 to 200 and then to 2000 before lifting, a long pull past the
        // list top.
        touch(pull, MotionEvent.ACTION_DOWN, 10);
        touch(pull, MotionEvent.ACTION_MOVE, 200);
        touch(pull, MotionEvent.ACTION_MOVE, 2000);
        touch(pull, MotionEvent.ACTION_UP, 2000);
        settle(1);
    }

    /** the user scrolls the list to its end */
    static void scrollToEnd(ListView list) throws Exception {
        // ListView has no public getter for its scroll listener, so reflection reads the one the
        // dialog installed on AbsListView.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) f.get(list);
        // The touch-scroll state is reported first, so the listener sees a scroll by the user.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        int n = list.getAdapter().getCount();
        // Reports the last 5 rows as visible; for n = 20 the first visible row is 15 and the total
        // is 20, which reaches the end of the list.
        scroll.onScroll(list, n - 5, 5, n);
        settle(1);
    }

    @Test
    public void switchViewShowsUserThenGoesFetchingVouchersAndNoticeAndLogoMenuOpensDialogs() throws Exception {
        // A validity of 3600 on the exchanged voucher makes it count as expiring, so the warning
        // float appears.
        h.server.setVoucherValidity(3600);
        RequestApi.exchangeVoucher(ACC, h.server.addVoucherCode());
        View login = h.showLoginScene();
        GameHarness.type(login, "loginaccount", ACC);
        GameHarness.type(login, "loginpassword", PWD);
        GameHarness.click(login, "login");
        // Polls for up to 30 steps of 0.1 seconds until the switch float appears after login.
        for (int i = 0; i < 30 && floating(AccountSwitchFloatView.class) == null; i++) {
            settle(0.1);
        }
        assertEquals(ACC, text(in(floating(AccountSwitchFloatView.class), "message_username")));
        // After 2.5 more seconds the switch float is gone, and the warning float and notice dialog
        // have appeared.
        settle(2.5);
        assertNull(floating(AccountSwitchFloatView.class));
        assertEquals("您有代金券即将过期，请尽快使用", text(in(floating(TopWarnFloatView.class), "tv_warn_msg")));
        WebView notice = (WebView) in(shown(NoticeDialog.class), "webview_notice");
        assertEquals(h.server.baseUrl() + "notice", shadowOf(notice).getLastLoadedUrl());

        menu("yl_btn_game_cener");
        assertNotNull(shown(GameCenterDialog.class));
        // Each dialog is closed through DialogManager before the next menu item is opened.
        DialogManager.getInstance().closeGameCenterDialog();
        menu("yl_btn_gift");
        assertNotNull(shown(GiftDialog.class));
        DialogManager.getInstance().closeGiftDialog();
        menu("yl_btn_user_cener");
        assertNotNull(shown(AccountCenterDialog.class));
    }

    @Test
    public void gameCentreLoadsWithGameTokenAndOpensLinksInDetailActivity() {
        h.login(ACC, PWD);
        menu("yl_btn_game_cener");
        WebView web = (WebView) in(shown(GameCenterDialog.class), "win_bbs_web");
        String token = UserHelper.getUserInfo().getGameToken();
        String centre = YLSYSContants.GAME_CENTER_URL;
        // The expected URL drops the last character of the centre URL and appends "?Token=" with
        // the game token.
        assertEquals(centre.substring(0, centre.length() - 1) + "?Token=" + token, shadowOf(web).getLastLoadedUrl());

        // A link outside the centre is passed on unchanged in the started activity's "url" extra.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/game/");
        assertEquals("https://other.example/game/", shadowOf(h.game).getNextStartedActivity().getStringExtra("url"));
        // A link under the centre is handled (returns true) and opens the detail activity with
        // "?Token=" appended.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, centre + "game/123.html"));
        Intent detail = shadowOf(h.game).getNextStartedActivity();
        assertEquals(YXWebGameCenterActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(centre + "game/123.html?Token=" + token, detail.getStringExtra("url"));
        // A foreign host with the same path gets no token.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/game/123.html");
        assertEquals("https://other.example/game/123.html", shadowOf(h.game).getNextStartedActivity().getStringExtra("url"));

        // Building the detail activity from its intent must load exactly the URL it carried.
        YXWebGameCenterActivity page = Robolectric.buildActivity(YXWebGameCenterActivity.class, detail).setup().get();
        WebView pageWeb = (WebView) in(page.findViewById(android.R.id.content), "web_game_center");
        assertEquals(detail.getStringExtra("url"), shadowOf(pageWeb).getLastLoadedUrl());
    }

    @Test
    public void giftCentreListsPagesRefreshesAndGetsAGiftKey() throws Exception {
        h.login(ACC, PWD);
        menu("yl_btn_gift");
        GiftDialog gifts = shown(GiftDialog.class);
        ListView list = (ListView) in(gifts, "yl_game_gift_data");
        // The first page holds 20 of 25 gifts; scrolling to the end loads the other 5, and a
        // pull-refresh goes back to 20.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("共25款礼包", text(in(gifts, "win_bag_sum")));
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getCount());

        pullDown(in(gifts, "yl_game_gift_refresh"));
        assertEquals(20, list.getAdapter().getCount());

        // getView builds the first row so its button can be clicked as in the list.
        View row = list.getAdapter().getView(0, null, list);
        GameHarness.click(row, "btn_get_gift");
        settle(1);
        String key = ((GameGift) list.getAdapter().getItem(0)).getGift_key();
        assertEquals("领取成功，激活码：" + key, toast());
        // Passing the old row as convertView rebinds it; the button then shows the key and is
        // disabled.
        row = list.getAdapter().getView(0, row, list);
        assertEquals(key, text(GameHarness.find(row, "btn_get_gift")));
        assertFalse(GameHarness.find(row, "btn_get_gift").isEnabled());
    }

    @Test
    public void giftPageThatFailsIsAskedForAgainAndAFailedRefreshEmptiesTheList() throws Exception {
        h.login(ACC, PWD);
        menu("yl_btn_gift");
        GiftDialog gifts = shown(GiftDialog.class);
        ListView list = (ListView) in(gifts, "yl_game_gift_data");
        online(false);
        // A page load that fails offline must be requested again on the next scroll once online.
        scrollToEnd(list);
        online(true);
        scrollToEnd(list);
        assertEquals(25, list.getAdapter().getCount());

        online(false);
        pullDown(in(gifts, "yl_game_gift_refresh"));
        // A refresh that fails offline empties the adapter.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, list.getCount()); // the list view was told
    }
}
