/*
 * Wraps a host context but answers getResources, getAssets and getTheme from the given resource
 * package. It also hands out a layout inflater bound to itself, so views inflated through it
 * resolve ids and attributes against the package. The theme and the inflater are each created on
 * first request and then reused.
 */
package com.solvolix.deep19196.resource;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 资源包的上下文：资源、AssetManager 和主题都来自资源包，其余交给被包装的上下文。
 * 布局必须用它自己的 LayoutInflater（宿主的 inflater 克隆到本上下文）来填充：
 * 宿主的 inflater 会按相同的 0x7f id 去宿主的资源里找。
 */
public class ProxyContextImpl extends ContextWrapper {

    // 控件使用的框架主题（资源包里没有自己的主题）
    private static final int THEME = android.R.style.Theme_DeviceDefault_Light_NoActionBar;

    private final Resources mResources;
    private Resources.Theme mTheme;
    private LayoutInflater mInflater;

    public ProxyContextImpl(Context base, Resources resources) {
        super(base);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mResources = resources;
    }

    @Override
    public Resources getResources() {
        return mResources;
    }

    @Override
    public AssetManager getAssets() {
        return mResources.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        if (mTheme == null) {
            // The theme comes from the package resources, not the host's, so theme attributes
            // resolve against the same resources as the layouts; true makes the style's values win
            // over any already in the theme.
            mTheme = mResources.newTheme();
            mTheme.applyStyle(THEME, true);
        }
        return mTheme;
    }

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (mInflater == null) {
                // cloneInContext keeps the base inflater's factories but binds inflation to this
                // context, so resources looked up during inflation come from the package.
                mInflater = LayoutInflater.from(getBaseContext()).cloneInContext(this);
            }
            return mInflater;
        }
        // Every other system service comes from the wrapped context.
        return super.getSystemService(name);
    }
}
