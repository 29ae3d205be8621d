/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.utils;

import android.util.Log;

public class SGLog {
    private static final String TAG = "SGLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
