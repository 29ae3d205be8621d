/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

/** Answer of SGGameProxy.checkVersionUpdate. */
public class UpdateInfo {
    private final boolean update;
    private final String url;

    public UpdateInfo(boolean update, String url) {
        this.update = update;
        this.url = url;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }
}
