/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.interf;

import android.app.Activity;

/** The exit plug-in of a channel adapter. */
public interface SGExiterInf {
    void exit(Activity activity, SGExitCallbackInf callback);

    boolean has3rdExitView(Activity activity);
}
