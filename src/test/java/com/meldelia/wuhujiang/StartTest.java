/*
 * Robolectric tests for game start-up: the splash and the channel login appear, accounts from an
 * older database and a text file move into the new store, and a wrong channel key makes auth fail
 * so that no login starts. A shadow of YDMergeSDK.auth is active in every test; it can replace the
 * channel key and then passes the call on to the real method. tearDown clears that key and stops
 * the harness.
 */
package com.meldelia.wuhujiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.bririrex.game.SplashDialog;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDAuthCallBack;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.database.YLAppSharedPreferences;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;

import testsupport.GameHarness;

/**
 * instrumentedPackages makes Robolectric instrument the SDK package, so the shadow applies to
 * YDMergeSDK even though it is not an Android class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartTest.ShadowMergeSDK.class, instrumentedPackages = "com.pelrovia.supersdk.api")
public class StartTest {

    private final GameHarness harness = new GameHarness();

    /**
     * YOULONGYDWrapper passes ChannelKey "pelrovia" over whatever yd_game_config.json holds, so a
     * build for another channel differs in the map the game hands to YDMergeSDK.auth: when
     * channelKey is set, that map carries it instead; the real auth runs on it.
     */
    @Implements(value = YDMergeSDK.class, isInAndroidSdk = false)
    public static class ShadowMergeSDK {
        /**
         * Null leaves the map unchanged. The field is static and outlives a single test, so
         * tearDown resets it.
         */
        static String channelKey;

        @Implementation
        protected static void auth(Activity act, HashMap<String, String> info, YDAuthCallBack callback) {
            if (channelKey != null) {
                info.put("ChannelKey", channelKey);
            }
            // The reflector with @Direct calls the original YDMergeSDK.auth rather than this
            // shadow, so the real auth runs on the changed map.
            reflector(MergeSDK.class).auth(act, info, callback);
        }
    }

    /**
     * Reflector view used to reach the unshadowed static auth.
     */
    @ForType(YDMergeSDK.class)
    interface MergeSDK {
        @Static
        @Direct
        void auth(Activity act, HashMap<String, String> info, YDAuthCallBack callback);
    }

    @Test
    public void gameStartsAndShowsTheChannelLogin() {
        harness.start();
        // By the time start returns, the splash dialog must have been shown and closed, and auth
        // must have succeeded.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        assertFalse(splash.isShowing());
        assertTrue(YDMergeSDK.isAuth());

        // The login view must hold account and password EditTexts, found by resource name.
        View login = harness.showLoginScene();
        assertNotNull(login);
        assertTrue(GameHarness.find(login, "loginaccount") instanceof EditText);
        assertTrue(GameHarness.find(login, "loginpassword") instanceof EditText);
    }

    @Test
    public void oldAccountsAndChannelMoveIntoTheNewStore() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Builds an old SDK database by hand, with a user table and an app_info table, before the
        // game starts.
        File oldDb = app.getDatabasePath("YL_SDK");
        oldDb.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(oldDb, null);
        db.execSQL("CREATE TABLE user(username TEXT, password TEXT)");
        db.execSQL("INSERT INTO user VALUES('old01', 'pw01')");
        db.execSQL("CREATE TABLE app_info(introduction TEXT, sourceid TEXT, other TEXT)");
        db.execSQL("INSERT INTO app_info VALUES('intro7', 'src7', 'other7')");
        db.close();
        // A second old account is written as a JSON text file on external storage.
        try (FileWriter txt = new FileWriter(new File(Environment.getExternalStorageDirectory(), "yx19196.txt"))) {
            txt.write("{\"username\":\"old02\",\"password\":\"pw02\"}");
        }

        // Starting the game performs the move; afterwards both old accounts must be in UserInfoDao
        // as account/password pairs.
        harness.start();
        ArrayList<String> moved = new ArrayList<>();
        for (UserInfo user : new UserInfoDao(app).getUserInfoList()) {
            moved.add(user.getAccount() + "/" + user.getPassword());
        }
        // contains ignores extra accounts and order; the message shows the collected list on
        // failure.
        assertTrue(moved.toString(), moved.contains("old01/pw01") && moved.contains("old02/pw02"));
        assertEquals("src7", YLAppSharedPreferences.getInstance(app).loadKey("SOURCEID"));
    }

    @Test
    public void wrongChannelKeyFailsAuthAndNoLoginStarts() {
        // The replaced channel key makes the real auth reject the request.
        ShadowMergeSDK.channelKey = "otherchannel";
        harness.start();
        // The auth failure is seen only through a log line under tag xxx.
        assertTrue(ShadowLog.getLogsForTag("xxx").stream()
                .anyMatch(l -> l.msg.equals("init----------failed")));

        // No login view appears and the Lua bridge received no calls at all.
        assertNull(harness.showLoginScene());
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.isEmpty());
    }

    @After
    public void tearDown() {
        // Reset before the harness stops so the next test starts with the unchanged key.
        ShadowMergeSDK.channelKey = null;
        harness.stop();
    }
}
