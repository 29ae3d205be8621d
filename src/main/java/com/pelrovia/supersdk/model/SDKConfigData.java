/*
 * Holds developer configuration as a string-keyed map of arbitrary values that are read back as
 * strings.
 */
package com.pelrovia.supersdk.model;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.HashMap;
import java.util.Map;

/**
 * 开发者配置（assets/yd_game_config.json，再由 init 传入的参数覆盖）。
 * 构造后即有一个空表，读配置失败时 remove/put/contains 照常可用；值可以为 null。
 */
public class SDKConfigData {

    /**
     * Starts as an empty map; setConfigs replaces it with a new HashMap built from the given
     * entries, so later changes to the caller's map do not show here.
     */
    private HashMap<String, Object> configs;

    public SDKConfigData() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        configs = new HashMap<String, Object>();
    }

    public void setConfigs(Map<String, Object> configs) {
        this.configs = new HashMap<String, Object>(configs);
    }

    /**
     * 非字符串的值（例如 "ScreenType": 1）按 String.valueOf 转换；没有或为 null 时返回 null
     */
    public String getString(String key) {
        Object value = configs.get(key);
        // A stored number 1 comes back as "1"; a missing key and a key mapped to null both give
        // null, so use contains to tell them apart.
        return value == null ? null : String.valueOf(value);
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public void remove(String key) {
        configs.remove(key);
    }

    public void put(String key, String value) {
        configs.put(key, value);
    }
}
