/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.interf;

import android.app.Activity;
import android.os.Bundle;

import com.bririrex.game.model.SGRoleParam;

/** The user-account plug-in of a channel adapter. */
public interface SGUserManagerInf {
    void login(Activity activity, Bundle bundle);

    void logout(Activity activity, Bundle bundle);

    void submitExtendData(Activity activity, Bundle bundle);

    void setUserListener(Activity activity, SGUserListenerInf listener);

    void userCenter(Activity activity);

    boolean isHasUserCenter();

    void changeAccount(Activity activity, Bundle bundle);

    boolean isSupportChangeAccount();

    void roleUpgrade(Activity activity, SGRoleParam param);

    void roleCreate(Activity activity, SGRoleParam param);

    void reportOptData(Activity activity, SGRoleParam param);

    void showFloatMenu(Activity activity);

    void hideFloatMenu(Activity activity);
}
