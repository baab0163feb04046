package com.lannoria.plugin.zgads;

import com.melrevo.annotation.Keep;

/**
 * Event codes passed to IAdPluginCallBack.onFinish; kept by name through shrinking.
 */
@Keep
public interface IAdPluginCallBackRC {
    int RC_AD_READY = 0;        //widget已经准备
    int RC_AD_SHOW = 1;        //widget已经展示
    int RC_AD_CANCEL = 2;      //widget触发取消
    int RC_AD_COMPLETED = 3;//widget已经完成
    int RC_AD_CLICK = 4;     //展示的广告被点击
    int RC_AD_PLAYING = 5;    //widget正在播放或者正在展示
    int RC_AD_FAILURE = 6;     //widget发生异常，加载失败
    int RC_INIT = 14;        //广告初始化
    int RC_INIT_FAILURE = 15; //广告初始化失败
    int RC_ICON_REMOVE = 16;
    int RC_CONTEXT_NULL = 17;//Context 为NULL
    //参数为NULL
    int RC_PARAM_NULL = 18;
    int RC_ICON_REMOVE_FAILURE = 19;


    //子渠道插件初始化成功
    int RC_SUB_INIT_SUCCESS = -8;

}
