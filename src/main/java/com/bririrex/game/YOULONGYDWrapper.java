/*
 * Adapts YDMergeSDK to the game proxy. init builds a configuration map from the proxy's properties
 * and fixed values, authenticates, reports the outcome to the proxy and, only on success,
 * registers the handler that turns SDK logout and account-switch events into listener logouts.
 * login converts the SDK's user info into a bundle and a result for
 * YOULONGYDUserManagerImpl.userListener. payFixed fills PayParams from the role map and the pay
 * parameter, then maps the SDK's outcomes to result codes on the payment's own callback. The
 * static bWsxsmSwitchAccount is shared with the user manager, which clears it.
 */
package com.bririrex.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bririrex.game.model.SGPayParam;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.utils.SGLog;
import com.bririrex.sdk.utils.SGDeviceUtils;
import com.pelrovia.supersdk.api.YDMergeSDK;
import com.pelrovia.supersdk.callback.YDAuthCallBack;
import com.pelrovia.supersdk.callback.YDLoginCallBack;
import com.pelrovia.supersdk.callback.YDLogoutCallBack;
import com.pelrovia.supersdk.callback.YDPayCallBack;
import com.pelrovia.supersdk.model.params.PayParams;
import com.pelrovia.supersdk.model.params.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class YOULONGYDWrapper {

    private static YOULONGYDWrapper uniqueInstance = null;
    /**
     * Username from the most recent successful login; it is also placed in the login bundle.
     */
    public static String nameString = null;

    public static YOULONGYDWrapper instance() {
        if (uniqueInstance == null)
            uniqueInstance = new YOULONGYDWrapper();
        return uniqueInstance;
    }

    /**
     * Package-private; the activity stub calls it once the splash dialog finishes.
     */
    void init(Activity activity) {
        SGLog.e("init----------start");
    	// Properties missing from the proxy yield null values in the configuration map.
    	Properties p = SGGameProxy.instance().mProperties;
        HashMap<String,String> configHashMap = new HashMap<String, String>();
        configHashMap.put("DeepChannel", "19196");//渠道ID
        configHashMap.put("ChannelKey", "pelrovia");
        configHashMap.put("Pid", p.getProperty("pid"));//对应开发者后台接入的游戏ID
        configHashMap.put("PKey", p.getProperty("pkey"));//对应开发者后台接入的游戏key
        configHashMap.put("ScreenType", p.getProperty("screentype"));//游戏画面类型: 1横屏,0竖屏
        configHashMap.put("FullScreen", "true");
        configHashMap.put("AppVersion", p.getProperty("version"));//游戏版本号
        configHashMap.put("GameName", p.getProperty("GameName"));//游戏名称
        configHashMap.put("GameId", "111");//CP自定义字段

        //sdk初始化参数
        YDMergeSDK.auth(activity, configHashMap, new YDAuthCallBack() {
            @Override
			public void onAuthSuccess() {
            	// The proxy is told of success before the logout handler is registered, so logout
            	// and switch events are relayed only after authentication succeeds.
            	SGGameProxy.instance().initCallBack(SGResult.succ);
                Log.e("xxx","init----------success");
                YDMergeSDK.registerLogoutCallBack(new YDLogoutCallBack() {
					
					@Override
					public void onSwitch() {
						SGLog.e("==========onSwitch======");
						// Sets the flag so that the next login request reaching
						// YOULONGYDUserManagerImpl.login is skipped once.
						bWsxsmSwitchAccount = true;
						if (YOULONGYDUserManagerImpl.userListener != null) {
							YOULONGYDUserManagerImpl.userListener.onLogout(SGResult.succ);
						}
					}
					
					@Override
					public void onLogout() {
						SGLog.e("==========logout======");
						if (YOULONGYDUserManagerImpl.userListener != null) {
							YOULONGYDUserManagerImpl.userListener.onLogout(SGResult.succ);
						}
					}
				});
            }

            @Override
			public void onAuthFailed() {
            	SGGameProxy.instance().initCallBack(SGResult.unknown);
                Log.e("xxx","init----------failed");
            }
        });
    }

    public void login(Activity activity, Bundle param) {
        Log.e("xxx", "login----------start");
        YDMergeSDK.login(activity,new YDLoginCallBack() {

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
            	Bundle bundle = new Bundle();
            	String username = userInfo.getUserName();
            	nameString = username;
            	String token = userInfo.getToken();
            	// The token is URL-decoded twice and '+' is then replaced. For example, "a%252Bb"
            	// becomes "a%2Bb", then "a+b", then "a", the replacement text and "b". If decoding
            	// throws, the bundle has no token, username or ip, but a success result is still
            	// sent.
            	try {
            		// 对Token做两次utf-8解码操作   
            		token = URLDecoder.decode(token, "utf-8");
            		token = URLDecoder.decode(token, "utf-8");
            		token = token.replace("+","linYouSPR");
            		bundle.putString("token", token);
            		bundle.putString("username",nameString);
            		bundle.putString("ip",SGDeviceUtils.getIPAddress(true));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
                userName = username;
                SGLog.e("=====login=====success");
                SGLog.e("=====login=====ip:" + SGDeviceUtils.getIPAddress(true));
                String succString = SGGameProxy.instance().getLoginSuccString(bundle);
                // Code 1000 carries the proxy's login string as both the message and the second
                // text.
                SGResult result = SGResult.withCodeMsg(1000, succString, succString);
                YOULONGYDUserManagerImpl.userListener.onLogin(result);
            }

            @Override
            public void onLoginFailed() {
            	SGLog.e("=====login=====failed");
            	// Failure and cancellation send the listener the same code and text.
            	SGResult result = SGResult.withCodeMsg(-990000, "登录取消", "登录取消");
                YOULONGYDUserManagerImpl.userListener.onLogin(result);
            }

            @Override
            public void onLoginCanceled() {
            	SGResult result = SGResult.withCodeMsg(-990000, "登录取消", "登录取消");
                YOULONGYDUserManagerImpl.userListener.onLogin(result);
            }
        });

    }

    /**
     * Set to true by the SDK's switch callback and reset to false by
     * YOULONGYDUserManagerImpl.login.
     */
    public static boolean bWsxsmSwitchAccount = false;
    public void payFixed(Context paramContext, final SGPayParam param) {
        Log.e("xxx","payfixed----------start");
    	PayParams pp = new PayParams();
    	
    	Map<String,String> map = SGGameProxy.instance().getRoleMap();

        // Without a role map, the PayParams are sent with none of these fields set.
        if (map != null) {
			pp.setUsername(YDMergeSDK.getUserName());
			// The amount is sent in yuan as a double, and the order id fills both the order id and
			// the extra field.
			pp.setAmount(param.getMoney().valueOfRMBYuan().doubleValue());
			pp.setOrderid(param.getOrderId());
			pp.setRolename(map.get("roleName"));
			pp.setProductname(param.getItemName());
			pp.setGameserver(map.get("zoneName"));
			pp.setExtra(param.getOrderId());
        }
        YDMergeSDK.pay((Activity)paramContext, pp, new YDPayCallBack() {

			@Override
			public void onPaySuccess() {
				param.getPayCallback().onPay(SGResult.succ);
			}

			@Override
			public void onPayFailed() {
				SGResult result = SGResult
						.withCodeMsg(-990000, "", "支付失败");
				param.getPayCallback().onPay(result);
			}

			// The checking state sends nothing to the pay callback; the game gets a result only on
			// success, failure or cancellation.
			@Override
			public void onPayChecking() {

			}

			@Override
			public void onPayCancel() {
				// Cancellation reports code 1001, unlike failure's -990000, so callers can tell
				// the two apart.
				SGResult result = SGResult
						.withCodeMsg(1001, "", "支付取消");
				param.getPayCallback().onPay(result);

			}
		});

    }

    public void payUnFixed(Context paramContext, SGPayParam param) {
        // Reports an unknown result at once without calling the SDK.
        param.getPayCallback().onPay(SGResult.unknown);
    }

    public void changeAccount(Activity paramActivity, Bundle paramBundle) {
    	// Switching accounts is done as a logout through the proxy's user object, not by calling
    	// the SDK directly.
    	SGGameProxy.instance().getUser().logout();
    }

    boolean isInGame;
    private String userName;
}
