/*
 * Application entry that prepares the game SDK, logging, paths and preferences, then decides
 * whether plugin setup runs at startup or waits. On first launch with the permission dialog
 * enabled, plugin setup is skipped and doPlguinInit must be called later to run it.
 */
package com.lannoria.gamelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.gamelib.utils.GameSdkHelper;
import com.lannoria.plugin.sdk.ThirdSdkDroidPlugin;
import com.lannoria.zgsdk.ZGApp;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.BasePrefsUtils;

@Keep
public class GameApp extends ZGApp {
	private static final String TAG = "GameApp";
	protected String subGameId;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		// The third-party plugin is only started at API level 26 and above.
		if (Build.VERSION.SDK_INT >= 26) {
			new ThirdSdkDroidPlugin().initApp(this);
		}
		GameSdkHelper.initConfig(this);
		ZGLog.initApp(this);
		mAppId = GameSDKJava.sGameBaseInfo.getAppId();
		mAppKey = "";
		PathManager.getInstance().init(this);
		GameSDKJava.sGameApp = this;

		BasePrefsUtils.getInstance().init(this, GameSDKJava.sGameBaseInfo.getGameType() + "_game");

		//判断是否弹出首次引导弹窗
		SharedPreferences sharedPreferences = getSharedPreferences("Permission_Tips", Context.MODE_PRIVATE);
		// Defaults to true when nothing is stored, so a fresh install counts as first launch;
		// nothing here writes the flag.
		boolean isFirstTips = sharedPreferences.getBoolean("isFirstTips", true);
		if (isFirstTips && GameSDKJava.sGameBaseInfo.isOpenPermissionDialog()) {
			// mDoAppInit is set before super.onCreate runs.
			mDoAppInit = false;
		} else {
			mDoAppInit = true;
		}

		super.onCreate();

		if (mDoAppInit) {
			// Turns the dialog flag off in the shared base info once startup init goes ahead.
			GameSDKJava.sGameBaseInfo.setOpenPermissionDialog(false);

			GameSdkHelper.initAppForPlugin(this, inMainProcess());
		}
	}

	/**
	 * Deferred path for when onCreate skipped init: it runs the same plugin setup plus the ZGSDK
	 * plugin init.
	 */
	public void doPlguinInit() {
		GameSdkHelper.initAppForPlugin(this, inMainProcess());
		doZGSDKPlguinInit();
	}

	public String getSubGameId() {
		return subGameId;
	}

}
