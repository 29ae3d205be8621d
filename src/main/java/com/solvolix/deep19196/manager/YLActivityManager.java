/*
 * Keeps a registry of activities keyed by class name, so other code can fetch a live instance by
 * name (the WeChat pay result screen fetches the pay center this way) and finish every registered
 * one at once. The map holds at most one activity per name: a later addActivity under the same
 * name replaces the earlier entry, and removeActivity drops an entry only while it still points at
 * the caller.
 */
package com.solvolix.deep19196.manager;

import android.app.Activity;

import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录SDK自己打开的Activity（BaseActivity 在 onCreate 中以类名登记，在 onDestroy 中移除）。
 */
public class YLActivityManager {

    private static YLActivityManager mYLActivityManager;

    /**
     * LinkedHashMap keeps insertion order, so closeAllActivity finishes activities in the order
     * their names were first registered; putting an existing key again keeps its original
     * position.
     */
    private final Map<String, Activity> mActivities = new LinkedHashMap<String, Activity>();

    public static YLActivityManager getInstance() {
        if (mYLActivityManager == null) {
            mYLActivityManager = new YLActivityManager();
        }
        return mYLActivityManager;
    }

    private YLActivityManager() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void addActivity(String className, Activity activity) {
        mActivities.put(className, activity);
    }

    /**
     * 只有登记的还是这个 activity 时才移除，同类的新实例登记后不会被旧实例的 onDestroy 移除。
     */
    public void removeActivity(String className, Activity activity) {
        if (mActivities.get(className) == activity) {
            mActivities.remove(className);
        }
    }

    public Activity getActivity(String className) {
        return mActivities.get(className);
    }

    /**
     * 关闭所有登记的Activity
     */
    public void closeAllActivity() {
        // The map is copied and then cleared before any finish call, so the loop works on its own
        // list and later removeActivity calls from onDestroy find nothing to remove; isFinishing
        // skips activities already closing.
        ArrayList<Activity> activities = new ArrayList<Activity>(mActivities.values());
        mActivities.clear();
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
