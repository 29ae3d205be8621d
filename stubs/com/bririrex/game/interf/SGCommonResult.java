/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.interf;

import android.os.Bundle;

import com.bririrex.game.model.SGResult;

public interface SGCommonResult {
    void onComplete(SGResult result, Bundle bundle);
}
