package com.melrevo.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载初始化
 */
public class ImageLoaderUtils {

    public static void init(Context context) {
        // The application context is passed so the loader holds no Activity.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }
}
