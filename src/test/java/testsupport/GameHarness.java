package testsupport;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meldelia.wuhujiang.GameActivity;
import com.meldelia.wuhujiang.platform.SDKAbstract;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.VendorServer;

/** Shared by the tests: the server stand-in, the game's start, the login dialog, and clean-up. */
public class GameHarness {

    public static final int LUA_LOGIN = 7;
    public static final int LUA_SWITCH = 9;

    public VendorServer server;
    public ActivityController<GameActivity> controller;
    public GameActivity game;
    public SDKAbstract platform;

    /** Starts the server stand-in and the game, and waits for the splash and the SDK auth. */
    public GameHarness start() {
        server = VendorServer.start();
        Cocos2dxLuaJavaBridge.CALLS.clear();
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        platform = game.getPlatform();
        settle(3);
        return this;
    }

    /** Lua shows the login scene; the player signs in through the login dialog. */
    public void login(String account, String password) {
        Bundle login = new Bundle();
        login.putInt("luaCallbackFunction", LUA_LOGIN);
        platform.showLoginScene(login);
        settle(1);
        View view = fragmentView("LoginDialog");
        ((EditText) find(view, "loginaccount")).setText(account);
        ((EditText) find(view, "loginpassword")).setText(password);
        find(view, "login").performClick();
        settle(3);
    }

    /** Lua shows the login scene; returns the login dialog's view, or null if none is shown. */
    public View showLoginScene() {
        Bundle login = new Bundle();
        login.putInt("luaCallbackFunction", LUA_LOGIN);
        platform.showLoginScene(login);
        settle(1);
        return fragmentView("LoginDialog");
    }

    /** What the Lua function got, oldest first. */
    public static List<String> luaValues(int luaFunctionId) {
        List<String> values = new ArrayList<>();
        synchronized (Cocos2dxLuaJavaBridge.CALLS) {
            for (Cocos2dxLuaJavaBridge.LuaCall call : Cocos2dxLuaJavaBridge.CALLS) {
                if (call.functionId == luaFunctionId) {
                    values.add(call.value);
                }
            }
        }
        return values;
    }

    public static void type(View root, String idName, String text) {
        ((EditText) find(root, idName)).setText(text);
    }

    public static void click(View root, String idName) {
        find(root, idName).performClick();
    }

    public View fragmentView(String tag) {
        Fragment fragment = game.getFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    public static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", "com.solvolix.deep19196");
        return root.findViewById(id);
    }

    /** Lets background requests finish and runs the main looper for the given seconds. */
    public static void settle(double seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        DialogManager.getInstance().closeAllDialog();
        FloatWindowManager.getInstance().releaseAllViews();
        UserHelper.setUserInfo(null);
        UserHelper.setDeepUserInfo(null);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        if (server != null) {
            server.stop();
        }
    }
}
