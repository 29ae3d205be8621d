/*
 * Reads two asset JSON files for the SDK: yd_plugin_config.json maps integer component types to
 * class names, and yd_game_config.json supplies the developer configuration. init() must run
 * before initComponent(), because the type-to-class map starts empty and a lookup in an empty map
 * finds nothing. Both readers get the asset manager from YDSuperSDKManager.getContext(), so that
 * activity must already be set; YDSuperSDKManager.init assigns it before calling here. Parse and
 * I/O failures are logged, and shown as a toast when a context exists, instead of being thrown.
 */
package com.pelrovia.supersdk.manager;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.model.PlugnConfig;
import com.pelrovia.supersdk.model.SDKConfigData;
import com.pelrovia.supersdk.utils.JSONHelper;
import com.pelrovia.supersdk.utils.LogUtil;
import com.pelrovia.supersdk.utils.YDToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ComponentFactory {
    private static ComponentFactory instance;
    /**
     * Maps a component type to a fully qualified class name and is filled by loadComponentInfo. A
     * repeated type keeps the last class name read. Entries are never cleared, so calling init()
     * again only adds or replaces entries.
     */
    private Map<Integer, String> supportedComponents;

    private ComponentFactory() {
        // 引用补丁类，防止类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        supportedComponents = new HashMap<>();
    }

    public static ComponentFactory getInstance() {
        if (instance == null) {
            instance = new ComponentFactory();
        }
        return instance;
    }

    public void init() {
        loadComponentInfo();
    }

    /**
     * Always returns a non-null SDKConfigData; on any failure its configs are simply never set.
     * When no activity is registered, getContext() returns null and the getAssets() call throws a
     * NullPointerException. The generic handler catches it, and because the context check fails it
     * only logs.
     */
    public SDKConfigData getSDKConfigData() {
        InputStream is;
        SDKConfigData configData = new SDKConfigData();

        try {
            is = YDSuperSDKManager.getInstance().getContext().getAssets()
                    .open("yd_game_config.json");
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8 before it is parsed into a map.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String jsonString = new String(buffer, "UTF-8");
            configData.setConfigs(JSONHelper.parseObject(jsonString, HashMap.class));
        } catch (JSONException e) {
            if (YDSuperSDKManager.getInstance().getContext() != null) {
                YDToastUtil.showToast("assets/yd_game_config.json 文件内容格式不正确，请检查后重试", YDSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.getSDKConfigData: yd_game_config.json 文件内容格式不正确:   "
                    + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if (YDSuperSDKManager.getInstance().getContext() != null) {
                YDToastUtil.showToast("找不到 assets/yd_game_config.json,请检查后重试", YDSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.getSDKConfigData: 找不到指定的文件yd_game_config.json:   "
                    + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            if (YDSuperSDKManager.getInstance().getContext() != null) {
                YDToastUtil.showToast("assets/yd_game_config.json 内容格式错误", YDSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("assets/yd_game_config.json 内容格式错误:   "
                    + e.getMessage());
            e.printStackTrace();
        }
        return configData;
    }

    /**
     * Builds a component by reflection through its no-argument constructor. Returns null when the
     * type is not in the map, when the mapped class cannot be loaded, or when instantiation fails.
     * The result is a plain Object, so it must be cast to the expected type.
     */
    public Object initComponent(int type) {
        Object component = null;
        Class clazz;
        if (isSupportComponent(type)) {
            String className = getComponentName(type);
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                LogUtil.e("ComponentFactory.initComponent: 找不到指定的[" + className + "]" + e.getMessage());
                return component;
            }
            // 创建模块实例
            try {
                component = clazz.newInstance();
            } catch (InstantiationException e) {
                LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                LogUtil.e("ComponentFactory.initComponent: " + e.getMessage());
                e.printStackTrace();
            }
        }
        return component;
    }

    /**
     * 分析组件配置信息
     */
    @SuppressWarnings("unchecked")
    private void loadComponentInfo() {
        InputStream is;
        try {
            is = YDSuperSDKManager.getInstance().getContext().getAssets()
                    .open("yd_plugin_config.json");

            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            String jsonString = new String(buffer, "UTF-8");
            // Each PlugnConfig adds one entry, with getType() as the key and getPlugnName() as the
            // class name that initComponent loads.
            ArrayList<PlugnConfig> list =
                    (ArrayList<PlugnConfig>) JSONHelper.parseCollection(jsonString, ArrayList.class, PlugnConfig.class);
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    PlugnConfig config = list.get(i);
                    supportedComponents.put(config.getType(), config.getPlugnName());
                }
            }
        } catch (JSONException e) {
            if (YDSuperSDKManager.getInstance().getContext() != null) {
                YDToastUtil.showToast("assets/yd_plugin_config.json 文件内容格式不正确，请检查后重试", YDSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.loadComponentInfo: yd_plugin_config.json 文件内容格式不正确:   "
                    + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            if (YDSuperSDKManager.getInstance().getContext() != null) {
                YDToastUtil.showToast("找不到 assets/yd_plugin_config.json,请检查后重试", YDSuperSDKManager.getInstance().getContext());
            }
            LogUtil.e("ComponentFactory.loadComponentInfo: 找不到指定的文件yd_plugin_config.json:   "
                    + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            // Failures reaching this handler are only logged, with no toast, and the map keeps any
            // entries already put.
            LogUtil.e("ComponentFactory.loadComponentInfo: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private boolean isSupportComponent(int type) {
        return supportedComponents.containsKey(type);
    }

    /**
     * 获取模块组件的完整类名（包含包名路径）
     */
    private String getComponentName(int type) {
        return supportedComponents.get(type);
    }
}
