/*
 * Implements the game's user interface on top of YDMergeSDK and YOULONGYDWrapper. Login goes
 * through the wrapper, logout goes to the SDK directly, role data is pushed to the SDK on the UI
 * thread, and an account change becomes a logout through the proxy. The static userListener is
 * shared with the wrapper, whose login, logout and switch callbacks report through it. The
 * wrapper's bWsxsmSwitchAccount flag is set by its switch callback and consumed by login here.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGUserManagerInf;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGRoleParam;
import com.pelrovia.supersdk.api.YDMergeSDK;

public class YOULONGYDUserManagerImpl implements SGUserManagerInf {
    /**
     * Set only through setUserListener; the wrapper reads it to report login results and SDK
     * logout or switch events.
     */
    public static SGUserListenerInf userListener;
    private static YOULONGYDUserManagerImpl uniqueInstance = null;

    public static YOULONGYDUserManagerImpl instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new YOULONGYDUserManagerImpl();
        }
        return uniqueInstance;
    }

    @Override
	public void login(Activity paramActivity, Bundle paramBundle) {
    	// after an SDK account switch the login call is skipped once
    	if( !YOULONGYDWrapper.bWsxsmSwitchAccount ) {
    		YOULONGYDWrapper.instance().login(paramActivity, paramBundle);
    	}
    	// The flag is cleared on every call, so after one switch exactly one login is skipped: the
    	// switch sets it to true, the next login skips the SDK and resets it, and the login after
    	// that reaches the SDK.
    	YOULONGYDWrapper.bWsxsmSwitchAccount = false;
    }

    @Override
    public void logout(Activity paramActivity, Bundle paramBundle) {
        // When the SDK reports no logged-in user, nothing is called and the listener hears
        // nothing.
        if(YDMergeSDK.isLogin()) {
            YDMergeSDK.logoutAccount();
            userListener.onLogout(SGResult.succ);
        }
    }

    @Override
    public void submitExtendData(final Activity paramActivity, final Bundle param) {
        // Reading the bundle and the SDK call both run later on the UI thread, not on the caller's
        // thread.
        paramActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String zoneId = param.getString("zoneId");
                String zoneName = param.getString("zoneName");
                String roleId = param.getString("roleId");
                String roleName = param.getString("roleName");
                // Defaults to 1 when roleLevel is missing or not an integer: "12" gives 12, while
                // "abc" or a null value throws inside parseInt and leaves 1.
                int roleLevel = 1;
                try {
                    roleLevel = Integer.parseInt(param.getString("roleLevel"));
                } catch (Exception e) {
                }

                YDMergeSDK.setUserGameRole(paramActivity, zoneId, zoneName, roleId, roleName, roleLevel);
            }
        });
    }

    @Override
    public void setUserListener(Activity paramActivity, SGUserListenerInf listener) {
        userListener = listener;
    }

    @Override
    public void userCenter(Activity paramActivity) {
        // do nothing
    }

    @Override
    public boolean isHasUserCenter() {
        return false;
    }

    @Override
    public void changeAccount(Activity paramActivity, Bundle paramBundle) {
    	Log.e("xxx","changeAccount");
        // The wrapper turns this into a logout through the proxy's user object.
        YOULONGYDWrapper.instance().changeAccount(paramActivity, paramBundle);
    }

    @Override
    public boolean isSupportChangeAccount() {
        return true;
    }

    @Override
    public void roleUpgrade(Activity paramActivity, SGRoleParam paramSGRoleParam) {

    }

    @Override
    public void roleCreate(Activity paramActivity, SGRoleParam paramSGRoleParam) {

    }

    @Override
    public void reportOptData(Activity paramActivity, SGRoleParam paramSGRoleParam) {

    }

    @Override
    public void showFloatMenu(Activity paramActivity) {

    }

    @Override
    public void hideFloatMenu(Activity paramActivity) {

    }

}
