package com.meldelia.wuhujiang;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.bririrex.game.SplashDialog;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDAuthCallBack;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.HashMap;

import testsupport.GameHarness;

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
        static String channelKey;

        @Implementation
        protected static void auth(Activity act, HashMap<String, String> info, YDAuthCallBack callback) {
            if (channelKey != null) {
                info.put("ChannelKey", channelKey);
            }
            reflector(MergeSDK.class).auth(act, info, callback);
        }
    }

    @ForType(YDMergeSDK.class)
    interface MergeSDK {
        @Static
        @Direct
        void auth(Activity act, HashMap<String, String> info, YDAuthCallBack callback);
    }

    @Test
    public void gameStartsAndShowsTheChannelLogin() {
        harness.start();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash instanceof SplashDialog);
        assertFalse(splash.isShowing());
        assertTrue(YDMergeSDK.isAuth());

        View login = harness.showLoginScene();
        assertNotNull(login);
        assertTrue(GameHarness.find(login, "loginaccount") instanceof EditText);
        assertTrue(GameHarness.find(login, "loginpassword") instanceof EditText);
    }

    @Test
    public void wrongChannelKeyFailsAuthAndNoLoginStarts() {
        ShadowMergeSDK.channelKey = "otherchannel";
        harness.start();
        assertTrue(ShadowLog.getLogsForTag("xxx").stream()
                .anyMatch(l -> l.msg.equals("init----------failed")));

        assertNull(harness.showLoginScene());
        assertTrue(Cocos2dxLuaJavaBridge.CALLS.isEmpty());
    }

    @After
    public void tearDown() {
        ShadowMergeSDK.channelKey = null;
        harness.stop();
    }
}
