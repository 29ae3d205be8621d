/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxLuaJavaBridge (org.cocos2dx.lib); not part of the
 * project. There is no Lua VM: every call that would deliver data to Lua is printed and recorded
 * in CALLS / GLOBAL_CALLS, so runs and tests can read what Lua received.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxLuaJavaBridge {

    /** One delivery: the Lua function (id) or global function (name) and the string it got. */
    public static class LuaCall {
        public final int functionId;
        public final String functionName;
        public final String value;

        LuaCall(int functionId, String functionName, String value) {
            this.functionId = functionId;
            this.functionName = functionName;
            this.value = value;
        }

        @Override
        public String toString() {
            return (functionName != null ? functionName : "#" + functionId) + "(" + value + ")";
        }
    }

    /** callLuaFunctionWithString deliveries, oldest first. */
    public static final List<LuaCall> CALLS = Collections.synchronizedList(new ArrayList<LuaCall>());
    /** callLuaGlobalFunctionWithString deliveries, oldest first. */
    public static final List<LuaCall> GLOBAL_CALLS = Collections.synchronizedList(new ArrayList<LuaCall>());
    /** Lua function id -> current retain count. */
    public static final Map<Integer, Integer> RETAIN_COUNTS = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    /** Returns the id; counts one retain of it. */
    public static int retainLuaFunction(int luaFunctionId) {
        synchronized (RETAIN_COUNTS) {
            Integer n = RETAIN_COUNTS.get(luaFunctionId);
            RETAIN_COUNTS.put(luaFunctionId, n == null ? 1 : n + 1);
        }
        return luaFunctionId;
    }

    /** Returns the retain count left. */
    public static int releaseLuaFunction(int luaFunctionId) {
        synchronized (RETAIN_COUNTS) {
            Integer n = RETAIN_COUNTS.get(luaFunctionId);
            int left = (n == null || n <= 1) ? 0 : n - 1;
            if (left == 0) {
                RETAIN_COUNTS.remove(luaFunctionId);
            } else {
                RETAIN_COUNTS.put(luaFunctionId, left);
            }
            return left;
        }
    }

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        System.out.println("[Lua] function #" + luaFunctionId + " <- " + value);
        CALLS.add(new LuaCall(luaFunctionId, null, value));
        return 0;
    }

    public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        System.out.println("[Lua] global " + luaFunctionName + " <- " + value);
        GLOBAL_CALLS.add(new LuaCall(0, luaFunctionName, value));
        return 0;
    }
}
