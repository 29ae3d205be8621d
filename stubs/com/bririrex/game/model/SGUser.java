/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

/** The current user, as SGGameProxy.getUser() returns it. */
public abstract class SGUser {
    /** Logs the current account out through the channel's user plug-in. */
    public abstract void logout();
}
