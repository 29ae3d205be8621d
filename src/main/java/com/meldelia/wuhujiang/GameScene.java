package com.meldelia.wuhujiang;

import android.app.Activity;

/**
 * The running game scene. deallocInstance ends the game by finishing its activity. It does not
 * end the process: on the channel exit path the channel's exit view does that right after its
 * onExit callback (and still clears its data first); the game's own prompt does it itself.
 */
public class GameScene {

    private final Activity activity;

    public GameScene(Activity activity) {
        this.activity = activity;
    }

    public void deallocInstance() {
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
