/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 * It routes for real to this channel's adapter classes (YOULONGYD*), as the framework does.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGExiterInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGMoney;
import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.bririrex.game.model.SGUser;
import com.bririrex.game.model.SGVar;
import com.bririrex.game.model.UpdateInfo;
import com.bririrex.game.utils.SGLog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SGGameProxy {

    private static SGGameProxy sInstance;

    /**
     * The channel's settings (pid, pkey, screentype, version, GameName), read by initWithConfig
     * from the app's res/xml/config.xml: {@code <property name="..." value="..."/>} entries.
     */
    public Properties mProperties = new Properties();

    private final SGUserManagerInf userManager = YOULONGYDUserManagerImpl.instance();
    private final SGChargerCommon charger = YOULONGYDCharger.instance();
    private final SGExiterInf exiter = YOULONGYDExiter.instance();
    private final SGActivityStubBase activityStub = YOULONGYDActivityStubImpl.instance();

    private Activity activity;
    private SGCommonResult initResult;
    private HashMap<String, String> roleMap;
    private String uid;
    private String uName;

    public static synchronized SGGameProxy instance() {
        if (sInstance == null) {
            sInstance = new SGGameProxy();
        }
        return sInstance;
    }

    /** Stores the callback; the result comes later through initCallBack. */
    public void initWithConfig(Activity act, SGGameConfig config, SGCommonResult cb) {
        activity = act;
        initResult = cb;
        SGVar.orientation = config.getOrientation();
        mProperties = loadProperties(act);
    }

    /** Called by the adapter when its SDK init has finished. */
    public void initCallBack(SGResult result) {
        if (initResult != null) {
            initResult.onComplete(result, null);
        }
    }

    private static Properties loadProperties(Context ctx) {
        Properties p = new Properties();
        Resources res = ctx.getResources();
        int id = res.getIdentifier("config", "xml", ctx.getPackageName());
        if (id == 0) {
            SGLog.e("res/xml/config.xml not found");
            return p;
        }
        XmlResourceParser parser = res.getXml(id);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "property".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    if (name != null && value != null) {
                        p.setProperty(name, value);
                    }
                }
                event = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            SGLog.e("config.xml: " + e);
        } finally {
            parser.close();
        }
        return p;
    }

    public void setUserListener(Activity act, SGUserListenerInf listener) {
        userManager.setUserListener(act, listener);
    }

    public void applicationInit(Activity act) {
        // nothing to do for this channel
    }

    public void checkVersionUpdate(Activity act, SGUpdateCallBackInf cb) {
        cb.onResult(new UpdateInfo(false, null));
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUName(String uName) {
        this.uName = uName;
    }

    public void login(Activity act, Bundle bundle) {
        userManager.login(act, bundle);
    }

    public void logout(Activity act, Bundle bundle) {
        userManager.logout(act, bundle);
    }

    /** JSON object of the bundle's string entries, e.g. {"token":"..","username":"..","ip":".."}. */
    public String getLoginSuccString(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            String value = bundle.getString(key);
            if (value != null) {
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    SGLog.e("getLoginSuccString: " + e);
                }
            }
        }
        return json.toString();
    }

    public SGUser getUser() {
        return new SGUser() {
            @Override
            public void logout() {
                userManager.logout(activity, null);
            }
        };
    }

    public boolean isSupportChangeAccount(Activity act, Bundle bundle) {
        return userManager.isSupportChangeAccount();
    }

    public void changeAccount(Activity act, Bundle bundle) {
        userManager.changeAccount(act, bundle);
    }

    public boolean isHasUserCenter() {
        return userManager.isHasUserCenter();
    }

    public void userCenter(Activity act) {
        userManager.userCenter(act);
    }

    public void showFloatMenu(Activity act) {
        userManager.showFloatMenu(act);
    }

    public void hideFloatMenu(Activity act) {
        userManager.hideFloatMenu(act);
    }

    /** amountFen: the price in fen (600 = 6 yuan). */
    public void payFixed(Activity act, String itemName, String orderId, int amountFen, int count,
            String extra, SGPayCallBackInf cb) {
        SGPayParam param = new SGPayParam();
        param.setItemName(itemName);
        param.setOrderId(orderId);
        param.setMoney(new SGMoney(amountFen));
        param.setCount(count);
        param.setExtra(extra);
        param.setPayCallback(cb);
        charger.payFixed(act, param);
    }

    public void submitExtendData(Activity act, HashMap<String, String> map) {
        roleMap = map;
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> e : map.entrySet()) {
            bundle.putString(e.getKey(), e.getValue());
        }
        userManager.submitExtendData(act, bundle);
    }

    /** The map of the last submitExtendData, or null before it. */
    public Map<String, String> getRoleMap() {
        return roleMap;
    }

    public void reportOptData(Activity act, String roleName, String roleId, String roleLevel,
            String optType, String extra1, String extra2, SGReportDataBackInf cb) {
        SGRoleParam param = new SGRoleParam();
        param.setRoleName(roleName);
        param.setRoleId(roleId);
        param.setRoleLevel(roleLevel);
        param.setOptType(optType);
        param.setExtra1(extra1);
        param.setExtra2(extra2);
        userManager.reportOptData(act, param);
        if (cb != null) {
            cb.onCallBack(SGResult.succ);
        }
    }

    public void upgradeRole(Activity act, String roleName, String roleLevel, String desc,
            String extendStr, SGRoleOptCallBackInf cb) {
        SGRoleParam param = new SGRoleParam();
        param.setRoleName(roleName);
        param.setRoleLevel(roleLevel);
        param.setDesc(desc);
        param.setExtendStr(extendStr);
        userManager.roleUpgrade(act, param);
        if (cb != null) {
            cb.onUpgrade(SGResult.succ);
        }
    }

    public void createRole(Activity act, String roleName, String desc, String extendStr,
            SGRoleOptCallBackInf cb) {
        SGRoleParam param = new SGRoleParam();
        param.setRoleName(roleName);
        param.setDesc(desc);
        param.setExtendStr(extendStr);
        userManager.roleCreate(act, param);
        if (cb != null) {
            cb.onCreate(SGResult.succ);
        }
    }

    public void exit(Activity act, SGExitCallbackInf cb) {
        if (exiter.has3rdExitView(act)) {
            exiter.exit(act, cb);
        } else {
            cb.onNo3rdExiterProvide();
        }
    }

    public void onCreate(Activity act) {
        activityStub.onCreate(act);
    }

    public void onStart(Activity act) {
        activityStub.onStart(act);
    }

    public void onRestart(Activity act) {
        activityStub.onRestart(act);
    }

    public void onResume(Activity act) {
        activityStub.onResume(act);
    }

    public void onPause(Activity act) {
        activityStub.onPause(act);
    }

    public void onStop(Activity act) {
        activityStub.onStop(act);
    }

    public void onDestroy(Activity act) {
        activityStub.onDestroy(act);
    }

    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        activityStub.onActivityResult(act, requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        activityStub.onNewIntent(intent);
    }
}
