/*
 * Adapts the Cocos2d-x JavaScript runtime to the GameEngine lifecycle driven by the game SDK. Pay,
 * event and action requests and login and pay results are forwarded to LannoRiaPlatformJs. Several
 * lifecycle steps post numbered messages to the shared PlatEX.mSequHandler. onActivityCreate sets
 * up the Cocos2d-x view in the activity's content_frame, and resume and new-intent calls pass
 * view-intent URIs on to the handler.
 */
package com.lannoria.basic;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Message;

import com.lannoria.gamelib.GameEngine;
import com.lannoria.gamelib.PlatEX;
import com.lannoria.gamelib.utils.GameSdkHelper;
import com.lannoria.platform.LannoRiaPlatformJs;
import com.melrevo.log.ZGLog;
import com.zenstudios.ncjl.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class JsEngine extends GameEngine {

    private Cocos2dxActivity mActivity;

    public JsEngine(Cocos2dxActivity acitivity) {
        // Writes the shared static PlatEX.GameEngine as soon as an engine is built, so any code
        // reading it sees this value from construction on.
        mActivity = acitivity;
        PlatEX.GameEngine = 8;
    }

    @Override
    public void enginePay(String payString) {
        LannoRiaPlatformJs.pay(payString);
    }

    @Override
    public void engineOnEvent(int eventID, String command) {
        LannoRiaPlatformJs.onEvent(eventID, command);
    }

    @Override
    public void engineAction(int actionID, String command) {
        LannoRiaPlatformJs.action(actionID, command);
    }

    @Override
    public void onActivityCreate() {
        // The JS platform gets the activity as its context before initEngine runs, and message 9
        // is posted only after the view is set up.
        LannoRiaPlatformJs.mContext = mActivity;
        initEngine();
        PlatEX.mSequHandler.sendMessage(PlatEX.mSequHandler.obtainMessage(
                9, null));
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {
        // Reads the activity's current intent on every resume; getDataFromeJSP clears its data, so
        // a given link is posted once.
        getDataFromeJSP(mActivity.getIntent());
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityNewIntent(Intent intent) {
        getDataFromeJSP(intent);
    }

    @Override
    public void onPayBack(int resultCode, String payString) {
        LannoRiaPlatformJs.onPayBack(resultCode, payString);
    }

    @Override
    public void onSwitchAccountBack(int resultCode, String userString) {
        return;
    }

    @Override
    public void onLoginBack(int resultCode, String userString) {
        LannoRiaPlatformJs.onLoginBack(resultCode, userString);
        // The handler message is posted only after the JS side has received the login result.
        PlatEX.mSequHandler.sendEmptyMessage(5);
        ZGLog.v("ouyang", "执行了登陆成功，登陆游戏操作");
    }

    @Override
    public void onActivityDestroy() {
        GameSdkHelper.killProcessByPid();
    }

    @Override
    public void switchGame(String arg) {
        return;
    }

    @Override
    public void initEngine() {
        // The message goes out first, then Cocos2dxHelper is initialized before initWithLayout
        // builds the view in content_frame, and the GL surface view is focused last.
        PlatEX.mSequHandler.sendEmptyMessage(3);
        Cocos2dxHelper.init(mActivity);
        mActivity.initWithLayout(R.id.content_frame);
        mActivity.getGLSurfaceView().requestFocus();
    }

    @Override
    public int getDialogResID() {
        // Any of the four landscape constants picks the landscape loading layout; every other
        // value, and a null activity, falls back to portrait. Example:
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE returns cydt_loading_landscape,
        // SCREEN_ORIENTATION_UNSPECIFIED returns cydt_loading.
        if (mActivity != null) {
            int orientation = mActivity.getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                return com.lannoria.bugly.R.layout.cydt_loading_landscape; // landscape
            }
        }
        return com.lannoria.bugly.R.layout.cydt_loading; // portrait
    }

    private void getDataFromeJSP(Intent intent) {
        // Only ACTION_VIEW intents with a data URI are handled; the URI is cleared from the intent
        // before its string is posted as message 13, so a later resume with the same intent finds
        // no data and posts nothing.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                intent.setData(null);
                Message msg = PlatEX.mSequHandler.obtainMessage(13,
                        uri.toString());
                PlatEX.mSequHandler.sendMessage(msg);
            }
        }
    }
}
