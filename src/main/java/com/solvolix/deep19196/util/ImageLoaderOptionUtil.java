/*
 * Builds Universal Image Loader display options with memory and disk caching on. One placeholder
 * drawable, loaded by name from the resource package, is shown while loading, for an empty URI and
 * on failure. Each call builds new options and fetches the drawable again through ReflectResource.
 */
package com.solvolix.deep19196.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * ImageLoader 的显示选项：加载中、地址为空和失败时都显示资源包中的一张占位图
 */
public class ImageLoaderOptionUtil {

    public ImageLoaderOptionUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 用户头像
     */
    public static DisplayImageOptions getUserLogotOptions(Context context) {
        return getOptions(context, "personal_default_img");
    }

    /**
     * 退出框广告图
     */
    public static DisplayImageOptions getExitAdvertOptions(Context context) {
        return getOptions(context, "yl_exit_advert_default");
    }

    /**
     * @param drawableName 资源包中占位图的名字
     */
    public static DisplayImageOptions getOptions(Context context, String drawableName) {
        // getInstance may load the resource package here if this context differs from the last one
        // used; an unknown name resolves to id 0, and getDrawable then throws instead of giving no
        // placeholder.
        Drawable placeholder = ReflectResource.getInstance(context).getDrawable(drawableName);
        // The same Drawable object serves all three states.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
