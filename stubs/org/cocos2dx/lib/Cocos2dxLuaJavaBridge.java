/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge (org.cocos2dx.lib); not part of the
 * project. There is no Lua VM: every call that would deliver data to Lua is printed and recorded
 * in CALLS, so runs and tests can read what Lua received.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** One delivery: the Lua function (id) and the string it got. */
    public static class LuaCall {
        public final int functionId;
        public final String value;

        LuaCall(int functionId, String value) {
            this.functionId = functionId;
            this.value = value;
        }

        @Override
        public String toString() {
            return "#" + functionId + "(" + value + ")";
        }
    }

    /** callLuaFunctionWithString deliveries, oldest first. */
    public static final List<LuaCall> CALLS = Collections.synchronizedList(new ArrayList<LuaCall>());

    /** Keeps the Lua function alive in the engine; here there is nothing to keep. */
    public static int retainLuaFunction(int luaFunctionId) {
        return luaFunctionId;
    }

    /** Lets the engine free a retained Lua function; here there is nothing to free. */
    public static int releaseLuaFunction(int luaFunctionId) {
        return luaFunctionId;
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("[Lua] function #" + luaFunctionId + " <- " + value);
        CALLS.add(new LuaCall(luaFunctionId, value));
        return 0;
    }
}
