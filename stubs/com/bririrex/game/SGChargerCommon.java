/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game;

import android.content.Context;

import com.bririrex.game.model.SGPayParam;

/** Payment plug-in of a channel adapter. */
public abstract class SGChargerCommon {
    public abstract void payFixed(Context context, SGPayParam param);

    public abstract void payUnFixed(Context context, SGPayParam param);
}
