/*
 * Stand-in for the SG aggregator framework (com.bririrex.game); not part of the project.
 */
package com.bririrex.game.interf;

public interface SGExitCallbackInf {
    /** The channel has no exit view of its own; the game asks the player itself. */
    void onNo3rdExiterProvide();

    /** The player confirmed the channel's exit view. */
    void onExit();
}
