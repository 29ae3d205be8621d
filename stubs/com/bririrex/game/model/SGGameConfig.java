/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

/** The game's settings for SGGameProxy.initWithConfig. */
public class SGGameConfig {
    private boolean debugState;
    private String location;
    /** android.content.res.Configuration values: 2 = landscape, 1 = portrait. */
    private int orientation;
    private String productId;
    private String signKey;

    public void setDebugState(boolean debugState) {
        this.debugState = debugState;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setorientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
