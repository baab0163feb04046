/*
 * Shared helpers for the ad plugin. They cover a static registry of ZGAdInfo per placement id, a
 * main-thread handler and one background "zg_ad" thread for posting work, and clean-up of report
 * strings. They also provide network and class checks, and conversion of design-space rectangles
 * into screen pixels. Both handlers are created in the static initializer, so the first use of
 * this class starts the background thread. getWindowManagerLayoutParam builds on getLayoutParam,
 * which reads the screen size the same way getScreenWH does.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lannoria.common.utils.ZGJsonBuilder;
import com.melrevo.log.ZGLog;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdUtils {
    //请求时长列表
    public static final int[] RETRY_LIST_COMMON = new int[]{3, 5, 20};//第三方公共的
    public static final int[] RETRY_LIST_ICON_NATIVE = new int[]{5, 8, 20};//ICON NATIVE相关的重试时间
    public static final int[] RETRY_LIST_VIDEO = new int[]{5, 15, 60};//视频相关的重试时间
    /**
     * 5 * 60 * 1000 = 300000 milliseconds.
     */
    public static final long INTERVAL_TIME = 5*60*1000;//5分钟的间隔时间
    public static long remainTime = 0;//剩余时间

    /**
     * 存放AdInfo实例,保证单例性
     */
    private static ConcurrentHashMap<String,ZGAdInfo> mAdHelperMap = new ConcurrentHashMap<>();
    /**
     * Returns null for an empty id or for one that was never added. The map is static and shared
     * across the process.
     */
    public static ZGAdInfo getAdInfo(String placementId){
        ZGAdInfo adInfo = null;
        if (TextUtils.isEmpty(placementId)){
            return adInfo;
        }

        if (mAdHelperMap.containsKey(placementId)){
            adInfo = mAdHelperMap.get(placementId);
        }

        return adInfo;
    }

    public static boolean containsAdInfo(String placementId){
        if (TextUtils.isEmpty(placementId)){
            return false;
        }
        return mAdHelperMap.containsKey(placementId);
    }

    public static ZGAdInfo removeAdInfo(String placementId){
        ZGAdInfo adInfo = null;
        if (TextUtils.isEmpty(placementId)){
            return adInfo;
        }

        if (mAdHelperMap.containsKey(placementId)){
            adInfo = mAdHelperMap.remove(placementId);
        }
        return adInfo;
    }

    /**
     * Replaces any existing entry for the same id. Null values are refused, since
     * ConcurrentHashMap cannot hold them.
     */
    public static void addAdInfo(String placementId,ZGAdInfo adInfo){

        if (TextUtils.isEmpty(placementId) || adInfo == null){
            ZGLog.e("ZGAdInfo","参数错误");
            return;
        }

        mAdHelperMap.put(placementId,adInfo);
    }


    /**
     * 工作线程
     */
    private static Handler mWorkHandler;

    /**
     * 主线程的handler
     */
    private static Handler mMainHandler;

    static {
        // Both handlers exist as soon as the class loads. The init methods are still called on
        // every post, but they only create a handler while its field is null.
        initMainHandler();
        initWorkHandler();
    }

    private static void initWorkHandler(){
        if (mWorkHandler == null){
            // A single HandlerThread serves all work posts, so work runnables run one at a time in
            // the order they were posted. The thread is started here and is never quit.
            HandlerThread workHandlerThread = new HandlerThread("zg_ad");
            workHandlerThread.start();
            mWorkHandler = new Handler(workHandlerThread.getLooper());
        }
    }

    private static void initMainHandler(){
        if (mMainHandler == null){
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Always posts, even when called from the main thread, so the runnable runs on a later loop
     * pass rather than inline.
     */
    public static void runOnMainThread(Runnable runnable){
        initMainHandler();
        mMainHandler.post(runnable);
    }

    public static void runOnMainThread(Runnable runnable,long delayMillis){
        initMainHandler();
        mMainHandler.postDelayed(runnable,delayMillis);
    }

    /**
     * Removes only pending posts of that exact Runnable instance. A runnable that is already
     * running is not interrupted.
     */
    public static void removeOnMainThread(Runnable runnable){
        if (mMainHandler != null && runnable != null){
            mMainHandler.removeCallbacks(runnable);
        }
    }
    public static void runOnWorkThread(Runnable runnable){
        initWorkHandler();
        mWorkHandler.post(runnable);
    }

    public static void runOnWorkThread(Runnable runnable,long delayMillis){
        initWorkHandler();
        mWorkHandler.postDelayed(runnable,delayMillis);
    }

    public static void removeOnWorkThread(Runnable runnable){
        if (mWorkHandler != null && runnable != null){
            mWorkHandler.removeCallbacks(runnable);
        }
    }

    public static boolean isUIThread(){
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Treats the literal text "null" as empty, the same way AdReportBean.fixStr does.
     */
    public static boolean isEmpty(String str){
        if (TextUtils.isEmpty(str) || "null".equals(str)){
            return true;
        }
        return false;
    }

    /**
     * Rewrites '=', '|', '#' and runs of three '@' or '_', one left-to-right pass each. For
     * example, "a=b#c|d" becomes "a:b_c_d". Null, empty or "null" input gives an empty string.
     */
    public static String isFixMsg(String msg){
        if (TextUtils.isEmpty(msg) || "null".equals(msg)){
            msg = "";
        }else {
            if (msg.contains("=")) {
                msg = msg.replace("=", ":");
            }
            if(msg.contains("@@@")){
                msg = msg.replace("@@@","@@");
            }
            if(msg.contains("___")){
                msg = msg.replace("___","__");
            }
            if(msg.contains("|")){
                msg = msg.replace("|","_");
            }
            if(msg.contains("#")){
                msg = msg.replace("#","_");
            }
        }
        return msg;
    }

    /**
     * Any Throwable, including linkage errors, counts as the class being absent. When the class is
     * found, Class.forName also runs its static initializer.
     */
    public static boolean hasClass(String className){
        try {
            Class.forName(className);
            return true;
        }catch (Throwable t){
            return false;
        }
    }

    /**
     * Returns true only when the active network is a connected Wi-Fi network. A null context, a
     * missing service or any thrown error gives false.
     */
    public static boolean isWifiConnect(Context ctx) {
        boolean isWifiConnect = false;
        if (ctx == null) {
            ZGLog.e("connect", "context is null");
            return isWifiConnect;
        }
        try {
            ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                    && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                isWifiConnect = true;

            }
        } catch (Exception e) {
            ZGLog.e("connect", "Exception:" + e.getMessage());
        } catch (Throwable throwable) {
            ZGLog.e("connect", "Throwable:" + throwable.getMessage());
        }
        return isWifiConnect;
    }

    /**
     * Width and height pass through unchanged, so either pixel values or the MATCH_PARENT and
     * WRAP_CONTENT constants work. x and y become margins from the top-left corner.
     */
    public static FrameLayout.LayoutParams buildLayoutParams(int width, int height,int x, int y){
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,height);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.leftMargin = x;
        lp.topMargin = y;

        return lp;
    }

    public static int dip2px(Activity activity, float dpValue)  
    {  
        // Adding 0.5 before the cast rounds positive results to the nearest integer. For example,
        // 55 dp at density 2.75 gives 151.25 + 0.5 = 151.75, which becomes 151.
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);  
    }

    /**
     * 获取上报时候的配置信息
     * @param materialBean
     * @param mediaId
     * @param subAds
     * @return
     */
    public static JSONObject buildReportExtra(MaterialBean materialBean,String mediaId,String subAds){
        // materialBean must not be null, since buildReportData is called on it directly.
        return new ZGJsonBuilder()
                .add("adMaterial",materialBean.buildReportData())
                .add("mediaId",mediaId)
                .add("subAds",subAds)
                .build();
    }

    /**
     * 获取屏幕的宽高
     * @param activity
     * @return
     */
    public static int[] getScreenWH(Activity activity){
        int[] screen = new int[2];
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int phoneWidth = 0;
        int phoneHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(displayMetrics);
            phoneWidth = displayMetrics.widthPixels;
            phoneHeight= displayMetrics.heightPixels;
        } else {
            Display display = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            try {
                Class<?> c = Class.forName("android.view.Display");
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
            phoneWidth = dm.widthPixels;
            phoneHeight= dm.heightPixels;
        }
        screen[0] = phoneWidth;
        screen[1] = phoneHeight;
        return screen;
    }

    /**
     * Converts contentJson.rect into pixel x, y, width and height measured from the top-left. The
     * rect is given on a 1280x720 design canvas with y measured from the bottom. Returns null when
     * contentJson or its rect object is absent, or when the result cannot be built. Absent rect
     * keys read as 0.
     */
    public static JSONObject getLayoutParam(Activity activity,JSONObject contentJson){
        if (contentJson != null && contentJson.optJSONObject("rect") != null) {
            ZGLog.e("AdUtils","位置参数:"+contentJson.toString());
            //位置参数
            JSONObject rect = contentJson.optJSONObject("rect");
            int x= rect.optInt("x");
            int y = rect.optInt("y");
            int width = rect.optInt("width");
            int height = rect.optInt("height");
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            int phoneWidth = 0;
            int phoneHeight = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getRealMetrics(displayMetrics);
                phoneWidth = displayMetrics.widthPixels;
                phoneHeight= displayMetrics.heightPixels;
            } else {
                Display display = wm.getDefaultDisplay();
                DisplayMetrics dm = new DisplayMetrics();
                try {
                    Class<?> c = Class.forName("android.view.Display");
                    Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                    method.invoke(display, dm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phoneWidth = dm.widthPixels;
                phoneHeight= dm.heightPixels;
            }

            ZGLog.e("AdUtils","phoneWidth："+phoneWidth+" ; phoneHeight:"+phoneHeight);

            //横屏，(w,h) : 1280*720
            double hw = (double)(phoneHeight*16)/(double)(phoneWidth*9);
            ZGLog.e("AdUtils","hw："+hw);
            // hw = H*16/(W*9). At or below 1.0 the screen is 16:9 or wider, so horizontal values
            // scale by W/1280 and vertical ones by H/720, independently. For example, 2560x1440
            // gives hw 1.0, and x 100, y 50, width 320, height 100 become width 640, height 200, x
            // 200, y 1440 - 100 - 200 = 1140.
            if (hw == 1.0f || hw < 1.0f){
                width = width*phoneWidth/1280;
                height = height*phoneHeight/720;
                x=x*phoneWidth/1280;
                // Flips to a y measured from the top by subtracting the scaled bottom offset and
                // the height from the screen height.
                y=phoneHeight-y*phoneHeight/720-height;
            }else {
                // Screens taller than 16:9, including portrait ones, scale every value by W/1280
                // so the rectangle keeps its proportions. For example, with W 1080, height 100
                // becomes 108000/1280 = 84 after integer division.
                width = width*phoneWidth/1280;
                height = height*phoneWidth/1280;
                x=x*phoneWidth/1280;
                y=phoneHeight-y*phoneWidth/1280-height;
            }

            ZGLog.e("AdUtils","width："+width+" ; height："+height+" ; x："+x+" ; y："+y);

            try {
                JSONObject layoutParam = new JSONObject();
                layoutParam.put("x",x);
                layoutParam.put("y",y);
                layoutParam.put("width",width);
                layoutParam.put("height",height);
                return layoutParam;
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * 根据json创建对应的windowManager的LayoutParams对象
     * @param activity
     * @param layoutParamJson 含rect的参数,交给getLayoutParam换算
     * @return
     */
    public static WindowManager.LayoutParams getWindowManagerLayoutParam(Activity activity,JSONObject layoutParamJson){
        JSONObject layoutParam = getLayoutParam(activity,layoutParamJson);
        if (layoutParam != null){
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Top-left gravity makes lp.x and lp.y offsets from the screen's top-left corner.
            // NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, and
            // NOT_FOCUSABLE keeps key input away from this window.
            lp.gravity = Gravity.LEFT| Gravity.TOP;
            lp.flags =  WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            lp.width = layoutParam.optInt("width");
            lp.height= layoutParam.optInt("height");
            lp.x = layoutParam.optInt("x");
            lp.y = layoutParam.optInt("y");
            // RGBA_8888 gives the window an alpha channel, so transparent parts of the ad can show
            // what lies behind.
            lp.format = PixelFormat.RGBA_8888;
            return lp;
        }
        return null;
    }
}
