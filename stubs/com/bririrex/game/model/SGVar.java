/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.model;

/** Framework-wide values. */
public class SGVar {
    /** The game's orientation from SGGameConfig (Configuration values: 2 = landscape). */
    public static int orientation;
}
