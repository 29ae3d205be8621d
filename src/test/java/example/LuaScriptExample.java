package example;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameHarness;

/**
 * The start: launches the game under Robolectric against the vendor server stand-in and plays
 * the Lua scripts' part. Run it with: mvn -B test -Dtest=LuaScriptExample
 */
@RunWith(RobolectricTestRunner.class)
public class LuaScriptExample {

    private final GameHarness harness = new GameHarness();

    @Test
    public void playTheLuaScripts() {
        harness.start();                                // splash, SDK auth, init callback
        harness.server.addAccount("player01", "secret01");
        System.out.println("vendor server stand-in at " + harness.server.baseUrl());

        harness.login("player01", "secret01");          // Lua: show the login scene; the player signs in

        Bundle role = new Bundle();                     // Lua: entered a server with a role
        role.putString("serverId", "1");
        role.putString("serverName", "S1");
        role.putString("roleId", "10001");
        role.putString("roleName", "ZhaoYun");
        role.putString("roleLevel", "12");
        harness.platform.loginServer(role);
        Bundle switchCallback = new Bundle();
        switchCallback.putInt("luaCallbackFunction", GameHarness.LUA_SWITCH);
        harness.platform.setSwitchCallback(switchCallback);
        GameHarness.settle(1);

        harness.platform.switchAccount(new Bundle());   // Lua: the player switches account
        GameHarness.settle(1);

        System.out.println("roles on the server: " + harness.server.roles());
        for (Cocos2dxLuaJavaBridge.LuaCall call : Cocos2dxLuaJavaBridge.CALLS) {
            System.out.println("Lua received: " + call);
        }
    }

    @After
    public void tearDown() {
        harness.stop();
    }
}
