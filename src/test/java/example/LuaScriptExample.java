package example;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.meldelia.wuhujiang.GameActivity;
import com.meldelia.wuhujiang.platform.SDKAbstract;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.VendorServer;

/**
 * The start: launches the game under Robolectric against the vendor server stand-in and plays
 * the Lua scripts' part. Run it with: mvn -B test -Dtest=LuaScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaScriptExample {

    private static final int LUA_LOGIN_FUNCTION = 7;
    private static final int LUA_SWITCH_FUNCTION = 9;

    private VendorServer server;

    @Test
    public void playTheLuaScripts() throws Exception {
        server = VendorServer.start();
        server.addAccount("player01", "secret01");
        System.out.println("vendor server stand-in at " + server.baseUrl());

        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        settle(3);                                      // splash, SDK auth, init callback
        SDKAbstract platform = game.getPlatform();

        Bundle login = new Bundle();                    // Lua: show the login scene
        login.putInt("luaCallbackFunction", LUA_LOGIN_FUNCTION);
        platform.showLoginScene(login);
        settle(1);

        Fragment dialog = game.getFragmentManager().findFragmentByTag("LoginDialog");
        System.out.println("login dialog shown: " + (dialog != null && dialog.isAdded()));
        View view = dialog.getView();                   // the player types an account and signs in
        ((EditText) find(view, "loginaccount")).setText("player01");
        ((EditText) find(view, "loginpassword")).setText("secret01");
        find(view, "login").performClick();
        settle(3);

        Bundle role = new Bundle();                     // Lua: entered a server with a role
        role.putString("serverId", "1");
        role.putString("serverName", "S1");
        role.putString("roleId", "10001");
        role.putString("roleName", "ZhaoYun");
        role.putString("roleLevel", "12");
        platform.loginServer(role);
        Bundle switchCb = new Bundle();
        switchCb.putInt("luaCallbackFunction", LUA_SWITCH_FUNCTION);
        platform.setSwitchCallback(switchCb);
        settle(1);

        platform.switchAccount(new Bundle());           // Lua: the player switches account
        settle(1);

        System.out.println("roles on the server: " + server.roles());
        for (Cocos2dxLuaJavaBridge.LuaCall call : Cocos2dxLuaJavaBridge.CALLS) {
            System.out.println("Lua received: " + call);
        }
    }

    private static View find(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", "com.solvolix.deep19196");
        return root.findViewById(id);
    }

    private static void settle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }
}
