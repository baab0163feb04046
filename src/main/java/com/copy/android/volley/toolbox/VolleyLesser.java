package com.copy.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 次要请求队列：与主队列分开的缓存目录，两个网络线程
 */
public class VolleyLesser {
    private static final String DEFAULT_CACHE_DIR = "volley_lesser";

    public static RequestQueue newRequestQueue(Context context) {
        // A separate subdirectory of the app cache, so this queue's disk cache never shares
        // entries with the main queue's.
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()), 2);
        queue.start();
        return queue;
    }
}
