/*
 * Registers each SDK activity with YLActivityManager in onCreate and removes it in onDestroy,
 * keyed by the runtime class name. Subclasses get this bookkeeping just by calling super.
 */
package com.solvolix.deep19196.base;

import android.app.Activity;
import android.os.Bundle;

import com.solvolix.deep19196.manager.YLActivityManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * SDK界面的基类：创建时以类名登记到 YLActivityManager，销毁时移除。
 */
public class BaseActivity extends Activity {

    public BaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getClass() returns the subclass, so the key is, for example, the fully qualified name of
        // YXWebGameCenterActivity.
        YLActivityManager.getInstance().addActivity(getClass().getName(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YLActivityManager.getInstance().removeActivity(getClass().getName(), this);
    }
}
