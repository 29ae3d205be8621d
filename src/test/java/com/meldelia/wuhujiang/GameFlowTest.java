/*
 * Robolectric tests that drive the game's platform bridge through a GameHarness and check how the
 * SDK responds: the exit dialog on Back, account switching seen from Lua, role data recorded by
 * the test server, lifecycle effects on the floating logo, and the lack of a user centre or update
 * page. Each test starts the harness itself and tearDown stops it. The private helpers find the
 * showing dialog of a type, its content view, the next VIEW intent, the count of Lua bridge calls
 * and the logo window, so the tests read as a sequence of user actions and checks.
 */
package com.meldelia.wuhujiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.solvolix.deep19196.dialog.afterlogin.AccountCenterDialog;
import com.solvolix.deep19196.dialog.afterlogin.ExitGameDialog;
import com.solvolix.deep19196.dialog.afterlogin.ExitLoginDialog;
import com.solvolix.deep19196.floatview.LogoFloatView;
import com.solvolix.deep19196.receiver.HomeListenerReceiver;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import testsupport.GameHarness;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {

    /**
     * One Back key-down event shared by the tests and handed to onKeyDown as the platform would
     * receive it.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * JUnit makes a new test instance for each method, so every test gets its own harness.
     */
    private final GameHarness harness = new GameHarness();

    @Test
    public void backKeyShowsExitDialogWithAdvertAndExitEndsTheGame() {
        harness.start();
        // The platform must report the Back key as consumed, and the dialog is looked up only
        // after settle.
        assertTrue(harness.platform.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        GameHarness.settle(1);
        Dialog dialog = shown(ExitGameDialog.class);
        GameHarness.find(content(dialog), "img_advert").performClick();
        // The expected address is built from the harness server's base URL, so the advert must
        // link to that server.
        assertEquals(harness.server.baseUrl() + "bbs", viewedUrl());
        GameHarness.find(content(dialog), "btn_bbs").performClick();
        // The forum button opens a fixed address that does not depend on the server.
        assertEquals("http://m.game-portal.example", viewedUrl());
        // Back on the dialog only dismisses it; the game activity must keep running.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        assertFalse(harness.game.isFinishing());

        harness.platform.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        GameHarness.settle(0.5);
        final boolean[] finishedBeforeExit = {false};
        // Allows every permission except exit: on exit it records whether the status was 0 and the
        // activity was already finishing, then throws so that System.exit cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                finishedBeforeExit[0] = status == 0 && harness.game.isFinishing();
                throw new SecurityException("exit " + status);
            }
        });
        try {
            GameHarness.find(content(shown(ExitGameDialog.class)), "btn_exit").performClick();
            // Reaching this line means the exit path returned without calling System.exit.
            fail("the exit button must end the process");
        } catch (SecurityException expected) {
            // System.exit trapped
        } finally {
            // Removed in finally so later tests run without the exit trap, even when an assertion
            // above fails.
            System.setSecurityManager(null);
        }
        // Exit must finish the activity before System.exit(0), and it must also kill the game's
        // own process as recorded by ShadowProcess.
        assertTrue(finishedBeforeExit[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void switchAccountReachesLuaOnceInGameOrStartsANewLogin() {
        startAndLogin();
        inGame();
        // Lua call counts add up over the whole test, so each later assertion also counts the
        // calls from earlier steps.
        harness.platform.switchAccount(new Bundle());
        GameHarness.settle(1);
        assertEquals(1, luaCalls(GameHarness.LUA_SWITCH));
        assertEquals(1, luaCalls(GameHarness.LUA_LOGIN));
        showLoginScene();                               // Lua's switch handler: the last account signs in again
        assertEquals(2, luaCalls(GameHarness.LUA_LOGIN));

        harness.platform.switchAccount(new Bundle());   // not in game: a new login starts
        GameHarness.settle(2);
        // The switch count stays at 1, so this switch made no Lua switch call; the login count
        // rising to 3 shows a login ran instead.
        assertEquals(1, luaCalls(GameHarness.LUA_SWITCH));
        assertEquals(3, luaCalls(GameHarness.LUA_LOGIN));

        inGame();                                       // the SDK's own switch, from its account centre
        // The account centre is reached through a button inside the floating logo's first child.
        GameHarness.find(logo().getChildAt(0), "yl_btn_user_cener").performClick();
        GameHarness.settle(1);
        GameHarness.find(content(shown(AccountCenterDialog.class)), "bnt_switch_account").performClick();
        GameHarness.find(content(shown(ExitLoginDialog.class)), "btn_confirm").performClick();
        GameHarness.settle(1);
        // Confirming the SDK's own logout calls Lua's switch function once more and opens the
        // SDK's LoginDialog.
        assertEquals(2, luaCalls(GameHarness.LUA_SWITCH));
        assertNotNull(harness.fragmentView("LoginDialog"));
        showLoginScene();                               // the SDK's login dialog stays the only login
        assertNotNull(harness.fragmentView("LoginDialog"));
        // The login count stays at 3, so showLoginScene while LoginDialog is open must not start a
        // second login.
        assertEquals(3, luaCalls(GameHarness.LUA_LOGIN));
    }

    @Test
    public void roleDataReachesTheServerUnderItsOwnFields() {
        startAndLogin();
        Bundle role = new Bundle();
        role.putString("serverId", "3");
        role.putString("serverName", "S3");
        role.putString("roleId", "10001");
        role.putString("roleName", "ZhaoYun");
        role.putString("roleLevel", "12");
        // The server must record exactly one role entry under its own field names, with the
        // signed-in account as userName and no roleId.
        harness.platform.loginServer(role);
        GameHarness.settle(1);
        Map<String, String> expected = new HashMap<>();
        expected.put("userName", "player01");
        expected.put("areaId", "3");
        expected.put("areaName", "S3");
        expected.put("nickName", "ZhaoYun");
        expected.put("gameLevel", "12");
        // The comparison is element by element, so both the number and the order of recorded roles
        // matter.
        assertEquals(List.of(expected), harness.server.roles());

        Bundle upLevel = new Bundle();
        upLevel.putString("type", "upLevel");
        upLevel.putString("roleLevel", "13");
        // No assertion follows the level-up and create-role calls, so they only need to complete
        // without an exception.
        harness.platform.onRoleCreate(upLevel);
        Bundle create = new Bundle();
        create.putString("type", "createRole");
        create.putString("roleId", "10002");
        create.putString("serverId", "3");
        create.putString("roleName", "MaChao");
        harness.platform.onRoleCreate(create);
        GameHarness.settle(0.5);
    }

    @Test
    public void lifecycleReachesTheSdkAndMovesTheLogo() {
        // a receiver left from an earlier test's application would keep the new one from registering
        ReflectionHelpers.setStaticField(HomeListenerReceiver.class, "mHomeListenerReceiver", null);
        startAndLogin();
        assertNotNull(logo());
        // Pausing removes the logo window and resuming adds it again.
        harness.controller.pause();
        assertNull(logo());
        harness.controller.resume();
        assertNotNull(logo());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // The broadcast imitates a Home key press; it is delivered through the main looper, so
        // idling the looper runs the receiver that removes the logo.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(logo());

        // A full stop and restart must bring back the logo that the Home broadcast removed.
        harness.controller.pause().stop().restart().resume();
        assertNotNull(logo());
        harness.platform.onActivityResult(1, Activity.RESULT_OK, new Intent());
        harness.controller.pause().stop().destroy();
        List<String> stub = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SGLog")) {
            stub.add(item.msg.replace("----------start", ""));
        }
        // The lifecycle stub logs under tag SGLog with a suffix that the loop strips; containsAll
        // needs each name at least once in any order, and the message shows the collected names on
        // failure.
        assertTrue(stub.toString(), stub.containsAll(List.of("onStop", "onRestart", "ondestroy")));
    }

    @Test
    public void noUserCentreAndNoUpdate() {
        harness.start();
        harness.platform.enterChannelCenter(new Bundle());
        // Asking for the channel centre must produce this toast instead of opening anything.
        assertEquals("暂不支持用户中心", ShadowToast.getTextOfLatestToast());
        Intent started;
        // Drains every activity the application started and checks that none of them is a VIEW
        // intent.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
    }

    /**
     * Registers one account on the test server, sets no notice URL, then logs in with that
     * account.
     */
    private void startAndLogin() {
        harness.start();
        harness.server.addAccount("player01", "secret01");
        harness.server.setNoticeUrl(null);
        harness.login("player01", "secret01");
    }

    /**
     * Registers Lua's switch function as the switch callback, which these tests use to mean the
     * game is running.
     */
    private void inGame() {
        Bundle switchCallback = new Bundle();
        switchCallback.putInt("luaCallbackFunction", GameHarness.LUA_SWITCH);
        harness.platform.setSwitchCallback(switchCallback);
    }

    /**
     * Asks the platform for the login scene with Lua's login function as the callback.
     */
    private void showLoginScene() {
        Bundle login = new Bundle();
        login.putInt("luaCallbackFunction", GameHarness.LUA_LOGIN);
        harness.platform.showLoginScene(login);
        GameHarness.settle(2);
    }

    private static long luaCalls(int function) {
        // Counts the bridge calls to one Lua function id while holding the call list's monitor.
        synchronized (Cocos2dxLuaJavaBridge.CALLS) {
            return Cocos2dxLuaJavaBridge.CALLS.stream().filter(c -> c.functionId == function).count();
        }
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Later entries override earlier ones, so the last matching dialog that is still
            // showing is returned.
            found = type.isInstance(dialog) && dialog.isShowing() ? dialog : found;
        }
        // Fails with the type's simple name when no dialog of that type is showing.
        assertNotNull(type.getSimpleName(), found);
        return found;
    }

    /** The SDK view a dialog shows (its own resources, so GameHarness.find works on it). */
    private static View content(Dialog dialog) {
        // android.R.id.content is the dialog window's content frame, and its first child is the
        // view the dialog set.
        return ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private String viewedUrl() {
        // Each call takes the next started activity off the game's queue, so successive calls
        // check successive intents.
        Intent intent = shadowOf(harness.game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    private LogoFloatView logo() {
        // The logo is added through the application context's WindowManager, so its shadow's views
        // are scanned; null means no logo window is attached.
        WindowManager wm = (WindowManager) harness.game.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadow = Shadow.extract(wm);
        for (View view : shadow.getViews()) {
            if (view instanceof LogoFloatView) {
                return (LogoFloatView) view;
            }
        }
        return null;
    }

    @After
    public void tearDown() {
        // Stops the harness after every test, including failed ones.
        harness.stop();
    }
}
