/*
 * Reports whether the device has a connected network right now, using ConnectivityManager's active
 * network; a missing service and a missing active network both count as not connected.
 */
package com.pelrovia.supersdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ylwl.fixpatch.AntilazyLoad;

public class CheckUtil {

    public CheckUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 当前是否有可用的网络连接
     */
    public static boolean checkNetworkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case is answered as offline rather than
        // thrown.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An active network that is still connecting reports isConnected false, so the method
        // returns false.
        return info != null && info.isConnected();
    }
}
