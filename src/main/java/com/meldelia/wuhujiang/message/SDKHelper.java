package com.meldelia.wuhujiang.message;

import com.meldelia.wuhujiang.GameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs game tasks that need the game in the foreground (dialogs): at once on the UI thread if
 * GameActivity is resumed, otherwise in order when it next resumes.
 */
public class SDKHelper {

    private static final Object LOCK = new Object();
    private static final List<Runnable> sPending = new ArrayList<Runnable>();
    private static boolean sResumed = false;

    public static void runAfterResume(Runnable task) {
        GameActivity act;
        synchronized (LOCK) {
            act = GameActivity.getGameActivity();
            if (!sResumed || act == null) {
                sPending.add(task);
                return;
            }
        }
        act.runOnUiThread(task);
    }

    /** Called by GameActivity.onResume (UI thread): runs the queued tasks. */
    public static void onGameActivityResumed() {
        List<Runnable> tasks;
        synchronized (LOCK) {
            sResumed = true;
            tasks = new ArrayList<Runnable>(sPending);
            sPending.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }

    /** Called by GameActivity.onPause. */
    public static void onGameActivityPaused() {
        synchronized (LOCK) {
            sResumed = false;
        }
    }
}
