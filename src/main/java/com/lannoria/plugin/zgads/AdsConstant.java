/*
 * Holds the JSON key names, ad-type ids and event sub-type codes used across the ad plugin.
 */
package com.lannoria.plugin.zgads;

import com.melrevo.annotation.Keep;

@Keep
public class AdsConstant {

    /**
     * 广告第一层的key
     */
    public static final String KEY = "key";

    public static final String APP_ID = "appId";
    public static final String TOKEN_ID = "tokenId";

    //splash 的key
    public static final String SPLASH_ID = "splashId";
    public static final String BANNER_ID= "bannerId";
    public static final String INTERSTITIAL_ID = "interstitialId";
    public static final String NATIVE_INTERSTITIAL_ID = "nativeInterstitialId";
    public static final String INTERSTITIAL_VIDEO_ID = "interstitialVideoId";
    public static final String INCENTIVIZED_ID= "incentivizedId";//video会用的
    public static final String NATIVE_ID= "nativeId";//原生icon

    public static final String NATIVE_JSON_ID= "nativeJsonId";

    /**
     * Ad-type ids are not in a continuous order: video is 4, placed between full screen 3 and icon
     * 5, and 0 means no result.
     */
    public static final int AD_TYPE_BANNER = 1;//banner
    public static final int AD_TYPE_INTERSTITIAL = 2;//插屏
    public static final int AD_TYPE_FULL_SCREEN= 3;//全屏
    public static final int AD_TYPE_ICON= 5;//icon

    public static final int AD_TYPE_VIDEO = 4;//视频
    public static final int AD_TYPE_NATIVE_ICON = 6;//原生icon
    public static final int AD_TYPE_NATIVE_ICON_JSON = 7;//原生icon json
    public static final int AD_TYPE_INTERSTITIAL_VIDOE = 8;//插屏-视频
    public static final int AD_TYPE_NATIVE_INTERSTITIAL = 9;//原生插屏

    public static final int AD_TYPE_NO = 0;//默认没有结果

    /**
     * These SE_ codes are sent as the sub-type of AD_REPORT_MAIN_EVENT reports. AdRootInherit
     * sends -9 when an ad has loaded and 20 when loading starts.
     */
    public static final int SE_AD_READY = -9;
    public static final int SE_AD_CLICK = 7;//广告开始广告点击
    public static final int SE_AD_START_SHOW = 8;//广告开始广告展示
    public static final int SE_AD_START_LOAD = 20;//开始拉取广告
    public static final int SE_AD_CANCEL = 9;//广告关闭事件
    public static final int SE_AD_FINISH = 10;//广告播放完成事件
    public static final int SE_AD_ERROR = 11;//广告播放错误事件
    public static final int SE_AD_AD = 12;
    public static final int SE_AD_PLAYING = 13;//广告播放中,间隔时长上报一次


    /**
     * 广告上报
     */
    public static final int AD_REPORT_MAIN_EVENT = 14;
}
