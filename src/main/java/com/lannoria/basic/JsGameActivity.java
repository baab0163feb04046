/*
 * Hosts the Cocos2d-x game screen and passes each lifecycle callback, activity result and
 * permission answer to a GameSDKJava instance, which holds the JsEngine built for this activity.
 * In onCreate the layout is set, the SDK is built on its content_frame and given the engine before
 * its own onCreate runs. onCreateView supplies the GL surface view, and that same view has its
 * system bars hidden whenever the window gains focus.
 */
package com.lannoria.basic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.gamelib.GameEngine;
import com.lannoria.gamelib.GameSDKJava;
import com.lannoria.platform.define.ReportConstant;
import com.zenstudios.ncjl.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class JsGameActivity extends Cocos2dxActivity {

    private GameEngine mGameEngine;

    private Cocos2dxGLSurfaceView glSurfaceView;

    private GameSDKJava mGameSdk;

    protected void onCreate(Bundle savedInstanceState) {
        // The report call is made before super.onCreate, ahead of any Cocos2d-x setup.
        ReportConstant.reportData(5,
                5003, "");
        super.onCreate(savedInstanceState);
        // setContentView must come first so findViewById can find content_frame, the same
        // container JsEngine later lays the game view into.
        setContentView(R.layout.zhijian_activity_main);
        mGameSdk = new GameSDKJava(this, (FrameLayout) findViewById(R.id.content_frame));
        mGameEngine = new JsEngine(this);
        // The engine is attached before mGameSdk.onCreate, so that call already has it.
        mGameSdk.setGameEngine(mGameEngine);
        mGameSdk.onCreate(savedInstanceState, getIntent());

    }

    @Override
    protected void onStart() {
        super.onStart();
        mGameSdk.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same engine is set again on each resume before onResume is forwarded.
        mGameSdk.setGameEngine(mGameEngine);
        mGameSdk.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        mGameSdk.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGameSdk.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGameSdk.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGameSdk.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("deeplink", "JsGameActivity " + intent.getData());
        mGameSdk.onNewIntent(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mGameSdk.onWindowFocusChanged(hasFocus);
        // The immersive flags are reapplied each time the window regains focus.
        if (hasFocus) {
            hideSystemUI();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        mGameSdk.onActivityResult(requestCode, resultCode, dataIntent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        /*
         * 进入游戏时调用
         */
        try {
            // The class is looked up by name at runtime. getInstance(String) is called with
            // MZ_365YOU, then MzOnAttachToWindow(Activity) is called on the result with this
            // activity. If the class or either method cannot be found or throws, the exception is
            // printed and attaching goes on normally.
            Class<?> clazz = Class.forName("com.lannoria.mz365you.ThirdPartySdk");
            Object object = clazz.getMethod("getInstance", String.class).invoke(clazz,
                    "MZ_365YOU");
            Class[] partypes = new Class[1];
            partypes[0] = Activity.class;
            Object[] params = new Object[1];
            params[0] = this;
            clazz.getMethod("MzOnAttachToWindow", partypes).invoke(object, params);
        } catch (Exception excep) {
            excep.printStackTrace();
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // hideSystemUI works on this view, so it runs only after the field is set; the config
        // chooser below asks for 5-6-5 RGB with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        hideSystemUI();
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @SuppressLint("NewApi")
    private void hideSystemUI() {
        // Lays the content out behind the status and navigation bars and hides both;
        // IMMERSIVE_STICKY lets a swipe show them briefly before they hide again.
        if (Build.VERSION.SDK_INT >= 11) {
            glSurfaceView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | // hide nav bar
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    // hide status bar
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtils handles the result before the SDK receives it.
        PermissionUtils.dealRequestPermissionsResult(requestCode, permissions, grantResults);
        mGameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
