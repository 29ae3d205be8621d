/*
 * Connects a Cocos2d-x Lua game to a channel SDK reached through the SGGameProxy singleton. It
 * initialises the SDK, runs login, payment, account switching and role reporting, forwards
 * Activity lifecycle and key events, and handles exit. Lua registers callback function ids through
 * showLoginScene and setSwitchCallback, and the SDK listener results are sent back to those ids
 * with sendDataToLua. The flags initSdkSuccessed, isLoginSdk, isLoginGame and isChangeAccount are
 * shared by these paths and decide when a login starts. A login may be requested before or after
 * init completes: the init callback logs in if a handler is already registered, and showLoginScene
 * logs in if init has already succeeded.
 */
package com.meldelia.wuhujiang.youai.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.meldelia.wuhujiang.GameActivity;
import com.meldelia.wuhujiang.message.SDKHelper;
import com.meldelia.wuhujiang.platform.SDKAbstract;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.interf.SGCommonResult;
import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.UpdateInfo;
import com.bririrex.sdk.utils.SGToast;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ChannelLinYouHuDongPlatform extends SDKAbstract{
	/**
	 * Set by initSDK and passed to every SDK call, so initSDK must run before any other method;
	 * sendDataToLua also casts it to Cocos2dxActivity.
	 */
	static public Activity M_INSTANCE = null;
	/**
	 * Set only in the init success callback; doLogin does nothing while it is false.
	 */
	private boolean initSdkSuccessed=false;
	/**
	 * True from setSwitchCallback until logout; switchAccountCallback uses it to choose between
	 * notifying Lua and starting a new SDK login.
	 */
	private boolean isLoginGame=false;
	/**
	 * True between a successful onLogin and onLogout; resume and stop use it to show or hide the
	 * float menu.
	 */
	private boolean isLoginSdk=false;
	
	/**
	 * Lua function id for login results; 0 means no handler is registered.
	 */
	private int loginInfoHanderLuaFunction=0;//自己设置的luafuction
	private int switchHanderLuaFunction=0;
	
	private double myPayAmount=0;
	private String sdkUserId=null;
	private String loginUserId="";
	
	private String serverId=null;
	private String roleId=null;
	private String roleName="";
	private String severName="";
	private String token=null;
	private String playerLevel="";
	/**
	 * showLoginScene skips the login call while this is true; setSwitchCallback clears it.
	 */
	private boolean isChangeAccount=false;
	
	@Override
	public int getSDKType() {
		// Sent to Lua as "sdktype" so the game can tell which channel produced the login data.
		return 79;
	}
	
	/**
	 * Packs the login fields into a string map and delivers it to the Lua handler registered by
	 * showLoginScene.
	 */
	private void handleLoginAction( String token,String timestamp,String openid){
		System.out.println("........login ok..........");

		HashMap<String, String> data = new HashMap<String, String>();
		data.put("sdktype", String.valueOf(getSDKType()));
		data.put("token", token);
		data.put("timestamp", timestamp);
		data.put("openid", openid);
		
		sendDataToLua(
				(Cocos2dxActivity) M_INSTANCE,
				loginInfoHanderLuaFunction, data);
	}
	
    /**
     * Registered with the SDK in initSDK; its results drive the login and logout state below.
     */
    private SGUserListenerInf userListener = new SGUserListenerInf() {
        @Override
        public void onLogin(SGResult ret) {
            if (ret.isOK()) {//登录成功
                // The SDK message becomes the "token" field for Lua.
                String data = ret.getMsg();
                
                Log.d("TUDE", "TUDE-----");
                System.err.println("login data received");
                
                SGGameProxy.instance().showFloatMenu(M_INSTANCE);
                
                isLoginSdk=true;
                // The timestamp is the current time in milliseconds as a decimal string, and
                // openid is a fixed tag rather than a user id.
                handleLoginAction(data, System.currentTimeMillis()+"", "LYHD_NEW_LOGIN");
            }
        }

        @Override
        public void onLogout(SGResult ret) {
            if (ret.isOK()) {//登出成功
                isLoginSdk=false;
                
                // Runs before isLoginGame is cleared, so it still sees whether the game was in
                // progress and notifies Lua. Otherwise it starts a new login, because isLoginSdk
                // has just been set to false.
                switchAccountCallback();
                
                //登出成功，登出后需要重新切换登录帐号，不可再使用上一次的用户ID进行游戏相关操作。
                isLoginGame=false;
                // With the handler cleared, a further logout sends nothing to Lua until
                // setSwitchCallback registers a handler again.
                switchHanderLuaFunction=0;
                sdkUserId=null;
                
            }
        }
    };
	
	@Override
	public void initSDK(Context activity) {
		System.out.println("进入sdk初始化函数");
		// The context must be an Activity.
		M_INSTANCE = (Activity) activity;
		
		SGGameConfig config = new SGGameConfig();
        config.setDebugState(false);
        config.setLocation("cn");
        // 游戏屏幕方向设置
        config.setorientation(Configuration.ORIENTATION_LANDSCAPE);
        // 分配的ProductId
        config.setProductId("YOUR_PRODUCT_ID");
        // 分配的signKey
        config.setSignKey("YOUR_SIGN_KEY");
        

        // 游戏初始化
        SGGameProxy.instance().initWithConfig(M_INSTANCE, config, new SGCommonResult() {
            @Override
            public void onComplete(SGResult result, Bundle bundle) {
                // On failure initSdkSuccessed stays false, so later login requests do nothing; no
                // retry is made.
                if (result == null || !result.isOK()) {
                	// Login can not start without the SDK; the player is told so.
                	SGToast.showMessage(M_INSTANCE, "SDK初始化失败");
                } else{
                	initSdkSuccessed=true;
                	// 发起登陆
                	if(loginInfoHanderLuaFunction!=0){
                		// Covers showLoginScene having run before init finished.
                		doLogin();
                	}
                }
                
            }
        });
		//设置回调监听
		SGGameProxy.instance().setUserListener(M_INSTANCE, userListener);
		// The user listener is set before these forwards, so login results from this point reach
		// userListener.
		SGGameProxy.instance().applicationInit(M_INSTANCE);
		SGGameProxy.instance().onCreate(M_INSTANCE);
		SGGameProxy.instance().checkVersionUpdate(M_INSTANCE, new SGUpdateCallBackInf() {
            @Override
            public void onResult(UpdateInfo info) {
                // When an update is reported, its URL is opened with an ACTION_VIEW intent.
                if (info != null && info.isUpdate()) {
                    Uri uri = Uri.parse(info.getUrl());
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
                    M_INSTANCE.startActivity(downloadIntent);
                }
            }
        });
	}

	@Override
	public void loginGame(Bundle params) {
		// Only the "verifyBack" type is handled. It hands the game-verified openId and accessToken
		// to the SDK as uid and uname.
		if (params.getString("type").equals("verifyBack")) {
			Log.d("TUDE", "TUDE=====verifyBack");
			
			String uid = params.getString("openId");
			String uname = params.getString("accessToken");
			SGGameProxy.instance().setUid(uid);
			SGGameProxy.instance().setUName(uname);
		}
	}
	
	@Override
	public void showLoginScene(Bundle params) {
	    System.out.println("11111111111111");
	    //先设置回调函数，再判断是否需要登录
		int previousLoginHandler = loginInfoHanderLuaFunction;
		// Reads the handler id, defaulting to 0 when the key is absent.
		loginInfoHanderLuaFunction = params.getInt(
				"luaCallbackFunction", 0);
		// Returning to the login scene means the game is no longer logged in, so the switch
		// handler and flag are reset.
		switchHanderLuaFunction = 0;
		isLoginGame=false;
		
        // Retained so Lua keeps the function alive until the SDK login callback uses it. A value
        // of 0 means no callback was registered. The handler it replaces is released.
        if (loginInfoHanderLuaFunction != 0) {
            // Retained so Lua keeps the function alive until the SDK login callback uses it.
            Cocos2dxLuaJavaBridge.retainLuaFunction(loginInfoHanderLuaFunction);
        }
        if (previousLoginHandler != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(previousLoginHandler);
        }
		
		
        // If init is still pending, the init callback calls doLogin once it succeeds.
        if(initSdkSuccessed){
		    System.out.println("执行登陆接口");
		    if(!isChangeAccount){
		        doLogin();
		    }
        }
	}

	@Override
	public void showPayScene(Bundle params) {
		doPay(params);
	}

	private void doLogin() {
	    if(!initSdkSuccessed){
	    }else{
	        System.out.println("执行  sdkInstance.login!!!!!!");
	        // The result arrives asynchronously in userListener.onLogin.
	        SGGameProxy.instance().login(M_INSTANCE, null);
	    }
	}

	private void doPay(Bundle params) {
	    
	    // The local serverId and roleId shadow the fields, but roleName and severName overwrite
	    // the shared fields used by later role reports.
	    String serverId = params.getString("serverId");
	    System.out.println("serverId===="+serverId);
	    String roleId = params.getString("roleId");
	    System.out.println("roleId===="+roleId);
	    roleName = params.getString("roleName");
	    System.out.println("roleName===="+roleName);
        severName = params.getString("serverName");
        System.out.println("severName===="+severName);
        String roleLevel = params.getString("roleLevel");
        System.out.println("roleLevel===="+roleLevel);
        String paytime = Long.toString(System.currentTimeMillis());
        System.out.println("paytime===="+paytime);
        String orderId = String.format("%s_%s_%s", serverId, roleId, paytime);
        System.out.println("orderId===="+orderId);
        
        // The "amount" string must be a whole number of yuan. For "6", myPayAmount is 6.0 and
        // payAmount is 6; a value such as "6.5" makes parseInt throw, so no payment starts.
        myPayAmount = Double.valueOf(params.getString("amount"));//人民币rmb
        
        int payAmount = Integer.parseInt(params.getString("amount")) ;
        // For amount 6 the name is "60.0金币" and the price argument is 600. The current time string
        // and a tag ending in serverId complete the call.
        SGGameProxy.instance().payFixed(M_INSTANCE, (myPayAmount*10)+"金币", System.currentTimeMillis()+"", payAmount * 100, 1, "LYHD_NEW_LOGIN_"+serverId, new SGPayCallBackInf() {

            @Override
            public void onPay(SGResult result) {
                if (result.isOK()) {//充值成功
                }else {
                }
            }
        });
	}

	@Override
	public void switchAccount(Bundle params) {
        // 切换账号
        if (SGGameProxy.instance().isSupportChangeAccount(M_INSTANCE, null)) {
            SGGameProxy.instance().changeAccount(M_INSTANCE, null);
        } else {
            SGToast.showMessage(M_INSTANCE, "暂不支持切换账号功能，请调logout接口");
            SGGameProxy.instance().logout(M_INSTANCE, null);
        }
	}
	
	@Override
	public void destroy(){
	    // Report code "2" with empty role fields is sent before onDestroy and super.destroy.
	    SGGameProxy.instance().reportOptData(M_INSTANCE, "", "", "", "2", "", "", new SGReportDataBackInf(){

            @Override
            public void onCallBack(SGResult result) {
                if (result.isOK()) {// 上报成功
                }
            }
        });

        SGGameProxy.instance().onDestroy(M_INSTANCE);
        super.destroy();
    }

    @Override
    public void resume(){
        SGGameProxy.instance().onResume(M_INSTANCE);
        // The float menu is shown again only while an SDK session exists; stop hides it under the
        // same condition.
        if(isLoginSdk){
            SGGameProxy.instance().showFloatMenu(M_INSTANCE);
        }
        super.resume();
    }

    
    @Override
    public void stop(){
        SGGameProxy.instance().onStop(M_INSTANCE);
        if(isLoginSdk){
            SGGameProxy.instance().hideFloatMenu(M_INSTANCE);
        }
        super.stop();
    }
	
    @Override
    public void pause(){
        SGGameProxy.instance().onPause(M_INSTANCE);
        super.pause();
    }
    
    @Override
    public void restart(){
        SGGameProxy.instance().onRestart(M_INSTANCE);
        super.restart();
    }
	
	
	@Override
	public void enterChannelCenter(Bundle params) {
		super.enterChannelCenter(params);
		
		// 判断是否有用户中心
        if (SGGameProxy.instance().isHasUserCenter()) {
            // 启动用户中心
            SGGameProxy.instance().userCenter(M_INSTANCE);
        } else {
            SGToast.showMessage(M_INSTANCE, "暂不支持用户中心");
        }
	}
	
	@Override
	public void setSwitchCallback(Bundle params) {
	    super.setSwitchCallback(params);
        // Lua calls this once the game is in, so isLoginGame becomes true and a later logout
        // notifies this handler instead of starting a login. Unlike the login handler, this id is
        // not retained.
        switchHanderLuaFunction = params.getInt(
                "luaCallbackFunction", 0);
        isLoginGame=true;
        isChangeAccount=false;
        System.out.println("设置跳转回调！！！");
	}
	

    /**
     * 切换账号回调函数
     */
    private void switchAccountCallback() {
        System.out.println("准备执行  跳转 回调！！！");
        // In game: notify the switch handler if one is set. Not in game: start a login only when
        // there is no SDK session.
        if(isLoginGame){
            System.out.println("111111111");
            if(switchHanderLuaFunction!=0){
                
                HashMap<String, String> data = new HashMap<String, String>();
                // An empty map is sent; Lua only needs the signal.
                sendDataToLua(
                        (Cocos2dxActivity) M_INSTANCE,
                        switchHanderLuaFunction, data);
            }else{
                System.out.println("没执行  跳转 回调！！！");
            }
        }else{
            if (!isLoginSdk) {
                doLogin();
            }
        }
    }
	
	@Override
	public void showChannelCenterSprite(Bundle bundle) {
	    super.showChannelCenterSprite(bundle);
	}
	
	
	@Override
	public void loginServer(Bundle params) {
		super.loginServer(params);	
		System.out.println("登陆服务器 ");
        // These fields are kept for the level-up and creation reports in onRoleCreate.
        serverId = params.getString("serverId");
        roleId = params.getString("roleId");
        roleName = params.getString("roleName");
        String roleLevel = params.getString("roleLevel");
        severName = params.getString("serverName");
        String roleJuntuan = params.getString("roleJuntuan");
        String roleVipLevel = params.getString("roleVipLevel");
        // playerLevel comes from the same "roleLevel" key and is sent both in the extend data and
        // to upgradeRole.
        playerLevel=params.getString("roleLevel");
        
        //上报角色扩展信息
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("roleId",roleId);
        map.put("roleName",roleName);
        map.put("roleLevel",playerLevel+"");
        map.put("zoneId",serverId);
        map.put("zoneName",severName);

        // Server id and name are submitted as zoneId and zoneName.
        SGGameProxy.instance().submitExtendData(M_INSTANCE, map);
        SGGameProxy.instance().upgradeRole(M_INSTANCE, roleName, playerLevel, "desc", "extendStr", 
                new SGRoleOptCallBackInf(){

                    @Override
                    public void onUpgrade(SGResult result) {
                        if (result.isOK()) {
                        }
                    }

                    @Override
                    public void onCreate(SGResult result) {
                    }});
	}
	
	
    @Override
    public void onRoleLevelUp(int level) {
        super.onRoleLevelUp(level);
    }
	
	@Override
	public void onRoleCreate(Bundle params) {
		super.onRoleCreate(params);
		// Only "upLevel" and "createRole" are handled; any other type does nothing beyond the
		// super call.
		String type=params.getString("type");
		
		if(type.equals("upLevel")){
	        System.out.println("onRoleLevelUp 角色升级");
			playerLevel=params.getString("roleLevel");
			// Reuses roleName and roleId stored by loginServer or createRole, then reports the new
			// level with code "3".
			SGGameProxy.instance().upgradeRole(M_INSTANCE, roleName, playerLevel, "desc", "extendStr", 
			        new SGRoleOptCallBackInf(){
	                    @Override
	                    public void onUpgrade(SGResult result) {
	                        if (result.isOK()) {
	                        }
	                    }

	                    @Override
	                    public void onCreate(SGResult result) {
	                    }});
			//上报等级
			SGGameProxy.instance().reportOptData(M_INSTANCE, roleName, roleId, playerLevel, "3", "", "", new SGReportDataBackInf(){

                @Override
                public void onCallBack(SGResult result) {
                    if (result.isOK()) {// 上报成功
                    }
                }
            });
			
			
		}else if(type.equals("createRole")){
            System.out.println("调用创建角色接口！！！");
			// The role fields are stored first, so later level-up reports use them. Creation is
			// reported with level "1" and code "4".
			roleId = params.getString("roleId");
			serverId = params.getString("serverId");
			roleName = params.getString("roleName");
			SGGameProxy.instance().createRole(M_INSTANCE, roleName, "", "", new SGRoleOptCallBackInf(){
                @Override
                public void onUpgrade(SGResult result) {
                }

                @Override
                public void onCreate(SGResult result) {
                    if (result.isOK()) {
                    }
                }});
			
			//角色创建上报
			SGGameProxy.instance().reportOptData(M_INSTANCE, roleName, roleId, "1", "4", "", "", new SGReportDataBackInf(){

                @Override
                public void onCallBack(SGResult result) {
                    if (result.isOK()) {// 上报成功
                    }
                }
            });
		}
	}
			

    private void handleExitAction() {
        // Defers the game's exit prompt until the activity is resumed.
        SDKHelper.runAfterResume(new Runnable() {
            @Override
            public void run() {
                GameActivity.getGameActivity().onAskToExitGame();
            }
        });
    }
    
	/**
	 * 接收Android返回键
	 *
	 * @param pKeyCode
	 * @param pKeyEvent
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent){
	    System.out.println("按返回键退出游戏！！！");
        // pKeyCode is not checked, so each call starts the SDK exit flow, and returning true
        // consumes the event.
        SGGameProxy.instance().exit(M_INSTANCE, new SGExitCallbackInf() {
            @Override
            public void onNo3rdExiterProvide() {
                // 没有第三方的退出框的回调
                handleExitAction();
            }

            // The SDK's own exit dialog ends here by tearing down the game scene.
            // onNo3rdExiterProvide instead lets the game show its own prompt.
            @Override
            public void onExit() {
                // 第三方的退出框的回调，以及调用SGGameProxy.exit之后，且无异常时的回调
                GameActivity.myGameScene.deallocInstance();
            }
        });
        return true;
	}
	
 
    /**
     * 将Activity的返回结果转交给SDK
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the base class so the SDK receives results from activities it started.
        SGGameProxy.instance().onActivityResult(M_INSTANCE,requestCode,resultCode,data);
    }
}
