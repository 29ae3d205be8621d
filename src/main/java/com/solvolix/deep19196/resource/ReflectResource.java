/*
 * Looks up resources by name in package com.solvolix.deep19196 inside the loaded resource file,
 * and returns inflated views, drawables and colors. The loaded Resources and the file facts used
 * to detect changes live in static fields shared by all instances. Each instance is tied to one
 * base context and carries a ProxyContextImpl built from it. getInstance is the only way in, and
 * it calls loadResources whenever it builds an instance.
 */
package com.solvolix.deep19196.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.solvolix.deep19196.constant.FileConstants;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 从资源包（getFilesDir()/FileConstants.YL_RES_URI，由 YLSYGame.initResourceApk 复制）
 * 按名字查找布局、控件、图片和颜色。布局用 ProxyContextImpl 填充。
 *
 * getInstance 按"基础上下文"给出实例：传入 ProxyContextImpl 时取它包装的上下文，
 * 所以布局中的自定义控件用自己的 context 取到的是同一个实例。只保留最近用到的一个实例；
 * 资源包只加载一次，换上下文时若文件已变化（路径、修改时间或大小）才重新加载。
 */
public class ReflectResource {

    private static final String PACKAGE_NAME = "com.solvolix.deep19196";

    private static ReflectResource mReflectResource;

    // 已加载的资源包
    private static Resources sResources;
    private static String sApkPath;
    private static long sApkModified;
    private static long sApkLength;

    private final Context mBaseContext;
    private final Resources mResources;
    private final ProxyContextImpl mProxyContext;

    public static synchronized ReflectResource getInstance(Context context) {
        // Unwrapping maps a ProxyContextImpl and the context it wraps to the same instance. The
        // comparison is by identity, so another Activity object builds a new instance, which
        // reuses sResources when the file has not changed.
        Context base = context instanceof ProxyContextImpl ? ((ProxyContextImpl) context).getBaseContext() : context;
        if (mReflectResource == null || mReflectResource.mBaseContext != base) {
            mReflectResource = new ReflectResource(base, loadResources(base));
        }
        return mReflectResource;
    }

    private ReflectResource(Context base, Resources resources) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mBaseContext = base;
        mResources = resources;
        mProxyContext = new ProxyContextImpl(base, resources);
    }

    /**
     * 加载资源包：新的 AssetManager 通过隐藏方法 addAssetPath 加入资源包。
     */
    private static Resources loadResources(Context base) {
        File apk = new File(base.getFilesDir(), FileConstants.YL_RES_URI);
        String path = apk.getAbsolutePath();
        // For example, if the file was copied again and now has a new modification time,
        // lastModified differs from sApkModified and a fresh Resources is built; when path, time
        // and length all match the last load, the cached object is returned.
        if (sResources == null || !path.equals(sApkPath)
                || apk.lastModified() != sApkModified || apk.length() != sApkLength) {
            try {
                AssetManager assetManager = AssetManager.class.getConstructor().newInstance();
                Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
                // addAssetPath returns a cookie, where 0 means the path was not added; that case
                // throws instead of returning Resources with no content.
                int cookie = (Integer) addAssetPath.invoke(assetManager, path);
                if (cookie == 0) {
                    throw new IllegalStateException("resource apk not loaded: " + path);
                }
                Resources hostResources = base.getResources();
                // Display metrics and configuration are taken from the host, so density and locale
                // qualifiers pick the same variants the host would.
                sResources = new Resources(assetManager, hostResources.getDisplayMetrics(),
                        hostResources.getConfiguration());
                // The cache fields are set only after a successful load, so a failed attempt
                // leaves the earlier state and the next call tries again.
                sApkPath = path;
                sApkModified = apk.lastModified();
                sApkLength = apk.length();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("resource apk not loaded: " + path, e);
            }
        }
        return sResources;
    }

    private int getIdentifier(String name, String type) {
        // getIdentifier returns 0 for an unknown name, and the methods below pass that 0 on
        // without checking it.
        return mResources.getIdentifier(name, type, PACKAGE_NAME);
    }

    /**
     * 填充布局
     */
    public View getLayoutView(String layoutName) {
        int id = getIdentifier(layoutName, "layout");
        // The inflater comes from the proxy context, so the layout's ids and attributes resolve in
        // the package; with a null parent, the root's layout_ attributes are not applied.
        return LayoutInflater.from(mProxyContext).inflate(id, null);
    }

    /**
     * 在 rootView 中按 id 名查找控件
     */
    public View getWidgetView(View rootView, String idName) {
        return rootView.findViewById(getIdentifier(idName, "id"));
    }

    public Drawable getDrawable(String drawableName) {
        // Passing the proxy theme lets theme-referenced attributes inside the drawable resolve
        // against the package theme.
        return mResources.getDrawable(getIdentifier(drawableName, "drawable"), mProxyContext.getTheme());
    }

    public int getColor(String colorName) {
        return mResources.getColor(getIdentifier(colorName, "color"), mProxyContext.getTheme());
    }
}
