/*
 * Abstract base that a concrete game engine extends. Through it the engine receives activity
 * lifecycle events, engine actions and events, and login, account-switch and payment results, and
 * it starts payments. The plugin-game hooks at the end have default bodies, so a subclass only
 * overrides the ones it supports.
 */
package com.lannoria.gamelib;

import android.content.Intent;

import com.melrevo.annotation.Keep;

/**
 * 游戏引擎
 */
@Keep
public abstract class GameEngine {
    //生命周期方法
    public abstract void onActivityStart();
    public abstract void onActivityStop();
    public abstract void onActivityRestart();
    public abstract void onActivityResume();
    public abstract void onActivityPause();
    public abstract void onActivityCreate();
    public abstract void onActivityDestroy();
    public abstract void onActivityNewIntent(Intent intent);


    /**
     * 引擎容器
     * */
    public abstract void initEngine();
    /**
     * 引擎回调
     * */
    public abstract void engineAction(int code , String data);

    public abstract void engineOnEvent(int event , String data);

    /*
    * 引擎登陆回调*/
    public abstract void onLoginBack(int result, String popupTip);
    /*
    切换或注销回调
     */
    public abstract void onSwitchAccountBack(int code, String tipMessage);
    /*
    支付完成回调
     */
    public abstract void onPayBack(int result, String PayResultJson);
    /*
    支付
     */
    public abstract void enginePay(String json);
    /*
    弹框主题
    * */
    public abstract int getDialogResID();


    /**
     * 安卓平台的插件使用的接口
     *
     * @param gameId 游戏id
     */
    public void switchGame(String gameId) {
    }


    /**
     * No-op by default, like switchGame.
     */
    public void startApkplugGame(String gameId) {
    }

    /**
     * Returns the fixed value 2 unless a subclass overrides it.
     */
    public int uninstallDroidApk(String gameId){
        return 2;
    }

    /**
     * Returns an empty string unless overridden.
     */
    public String checkDroidApkInstall(String droidPlguinType){
        return "";
    }

    public void installDroidApk(String droidPlguinType){

    }
}
