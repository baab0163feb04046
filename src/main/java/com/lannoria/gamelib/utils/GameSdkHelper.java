/*
 * Builds the game's shared configuration at startup: the JSON from build_app.properties is turned
 * into a GameBaseInfo, its game id, channel strings and version are resolved, each is registered
 * with the platform SDK through addAppExtInfo, and the finished object is published in
 * GameSDKJava.sGameBaseInfo. The plugin starters read that static field to decide which
 * third-party SDKs to start, so initConfig has to succeed before initAppForPlugin, initForPlugin
 * or initAnalytics are called. The channel is assembled from config fields, an optional market
 * channel from a debug file or a bundled mmiap.xml, and a user choice stored in preferences.
 */
package com.lannoria.gamelib.utils;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.gamelib.GameSDKJava;
import com.lannoria.gamelib.basic.GameBaseInfo;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkAnalytics;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkException;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkPush;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkVideo;
import com.lannoria.gamelib.plugin.sdk.ThirdSdkVoice;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.define.ReportConstant;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏SDK初始化的辅助类
 */
public class GameSdkHelper {
    private static final String TAG = "GAMESDK_INIT";

    /***
     * defined default config
     */
    private static final String BUILD_APP_PROPERTIES = "build_app.properties";

    /**
     * Returns early, leaving sGameBaseInfo untouched, when the file yields no JSON or Gson cannot
     * parse it.
     */
    public static void initConfig(Context context) {
        JSONObject mGameAccountConfig = FileUtils.getJSONObjectForFile(context, BUILD_APP_PROPERTIES);
        GameBaseInfo gameBaseInfo = null;
        if (mGameAccountConfig != null) {
            try {
                // The raw JSON goes to setZGSDKBaseInfo while the Gson object drives everything
                // else.
                gameBaseInfo = new Gson().fromJson(mGameAccountConfig.toString(), GameBaseInfo.class);

                // init extparams for ZGSDK
                ZGSDKForLannoRia.setZGSDKBaseInfo(mGameAccountConfig);
                // Registers gameId and chargeGameId before the fallback below; the calls after the
                // fallback register both keys again with the resolved int.
                setZGSDKExtParams(gameBaseInfo);

            } catch (JsonSyntaxException jsonExpt) {
                ZGLog.e(TAG, "initConfig exception");
            }
        }
        if (gameBaseInfo == null) {
            return;
        }

        int gameId = gameBaseInfo.getGameId();
        // A gameId of 0 means unset: a numeric appId such as "1024" becomes the game id; a
        // non-numeric one is printed and leaves it 0.
        if (gameId == 0) {
            try {
                int appIdInt = Integer.parseInt(gameBaseInfo.getAppId());
                gameId = appIdInt;
            } catch (NumberFormatException any) {
                any.printStackTrace();
            }
        }
        gameBaseInfo.setGameId(gameId);
        ZGSDKForLannoRia.addAppExtInfo("gameId", gameBaseInfo.getGameId());
        ZGSDKForLannoRia.addAppExtInfo("chargeGameId", gameBaseInfo.getGameId());


        StringBuilder updateChannel = new StringBuilder();
        // Channel and sub-channel join with a dot, e.g. "ch" and "01" give "ch.01";
        // setUpdateChannel keeps that, while the builder goes on to take a market channel "m" and
        // give "ch.01.m" for oCh and the default channel.
        updateChannel.append(gameBaseInfo.getChannel()).append(".").append(gameBaseInfo.getSubChannel());
        gameBaseInfo.setUpdateChannel(updateChannel.toString());

        // The debug file on external storage wins over the bundled mmiap.xml; either may yield
        // null or empty, and then no market channel is set.
        String marketChannel = parseDebugChannel(context);
        if (TextUtils.isEmpty(marketChannel)) {
            marketChannel = parseMarketChannel(context);
        }

        if (!TextUtils.isEmpty(marketChannel)) {
            updateChannel.append(".").append(marketChannel);
            gameBaseInfo.setMarketChannel(marketChannel);
        }

        final String encodeChannel = updateChannel.toString();
        // Only the oCh entry is encoded; the plain string is used for the channel below.
        ZGSDKForLannoRia.addAppExtInfo("oCh", encode(encodeChannel));

        //从本地读取用户自己选择的渠道
        android.content.SharedPreferences sharedPreferences = context.getSharedPreferences("NEWCHANNEL", Context.MODE_PRIVATE);
        String mSelectedChannel = sharedPreferences.getString("channel", "");
        // A channel the user picked, saved under "channel" in the NEWCHANNEL preferences, replaces
        // the computed one; otherwise the channel field becomes the combined string, so after this
        // getChannel no longer returns the configured base channel.
        if (TextUtils.isEmpty(mSelectedChannel)) {
            gameBaseInfo.setChannel(encodeChannel);
        } else {
            gameBaseInfo.setChannel(mSelectedChannel);
        }

        ZGSDKForLannoRia.addAppExtInfo("channel", gameBaseInfo.getChannel());


        //设置游戏版本号
        int gameDefaultVersion = VersionUtils.getDefaultVersion(context, gameId);
        if (gameDefaultVersion != 0) {
            gameBaseInfo.setGameVersion(gameDefaultVersion);
        }
        // Published last, so readers of sGameBaseInfo see the fully resolved values.
        GameSDKJava.sGameBaseInfo = gameBaseInfo;
    }

    /**
     * 63 symbols with '_' at index 62; encode shifts each character 7 places along this table,
     * wrapping at 63.
     */
    private static final String CODE = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ9876543210_";
    private static final int OFFSET = 7;

    /**
     * Characters outside CODE count as '_' (index 62). Example "a.b": 'a' 0→7 gives 'h', '.' is
     * missing so 62+7=69 and 69%63=6 gives 'g', 'b' 1→8 gives 'i', so the result is "hgi". Output
     * length always equals input length.
     */
    private static String encode(String src) {
        String rst;
        char[] srcChar = src.toCharArray();
        for (int i = 0; i < srcChar.length; i++) {
            int idx = CODE.indexOf(srcChar[i]);
            if (-1 == idx) idx = 62;
            idx += OFFSET;
            idx = idx % 63;
            srcChar[i] = CODE.charAt(idx);
        }
        rst = new String(srcChar);
        return rst;
    }

    /**
     * 初始化插件的Application部分
     */
    public static void initAppForPlugin(Application app, boolean isHost) {
        new ThirdSdkException().initApp(app);
        if (!TextUtils.isEmpty(GameSDKJava.sGameBaseInfo.getPush())) {
            new ThirdSdkPush().initApp(app);
        }
        if (isHost && !TextUtils.isEmpty(GameSDKJava.sGameBaseInfo.getAnalytics())) {
            ThirdSdkAnalytics.getInstance().initApp(app);
        }
        if (isHost && !TextUtils.isEmpty(GameSDKJava.sGameBaseInfo.getVoice())) {
            new ThirdSdkVoice().initApp(app);
        }
        if (isHost && !TextUtils.isEmpty(GameSDKJava.sGameBaseInfo.getVideo())) {
            new ThirdSdkVideo().initApp(app);
        }
    }

    /**
     * 初始化各种插件接入
     */
    public static void initForPlugin(Context context) {
        // Push first, then video, each skipped when its config field is empty; analytics is
        // started separately through initAnalytics.
        initPush(context);
        initVideo(context);
    }

    /**
     * 初始化统计
     */
    public static void initAnalytics(Context context) {
        if (TextUtils.isEmpty(GameSDKJava.sGameBaseInfo.getAnalytics())) {
            return;
        }
        // The outcome is reported as "success" or "failed" under the same code pair; a
        // JSONException while building the config skips init and reports failure.
        try {
            JSONObject config = new JSONObject();
            config.put("channel", GameSDKJava.sGameBaseInfo.getChannel());
            ThirdSdkAnalytics.getInstance().init(context, config);
            ReportConstant.reportData(5, 5017, "success");
        } catch (JSONException e) {
            ReportConstant.reportData(5, 5017, "failed");
            e.printStackTrace();
        }
    }

    /**
     * 初始化视频插件
     */
    private static void initVideo(Context context) {
        if (!TextUtils.isEmpty(GameSDKJava.sGameBaseInfo.getVideo())) {
            new ThirdSdkVideo().init(context);
        }
    }

    /**
     * 初始化推送
     */
    private static void initPush(Context context) {
        if (TextUtils.isEmpty(GameSDKJava.sGameBaseInfo.getPush())) {
            return;
        }
        // Same pattern as initAnalytics, with the package name added to the config.
        try {
            JSONObject config = new JSONObject();
            config.put("packageName", AndroidUtils.getPackageName(context));
            config.put("channel", GameSDKJava.sGameBaseInfo.getChannel());
            new ThirdSdkPush().init(context, config);
            ReportConstant.reportData(5, 5012, "success");
        } catch (JSONException e) {
            ReportConstant.reportData(5, 5012, "failed");
            e.printStackTrace();
        }
    }

    /**
     * Reads mmiap.xml as a class-loader resource of the context's class and returns the text of
     * its channel tag, or null when the resource is absent.
     */
    private static String parseMarketChannel(Context context) {
        InputStream realStream = context.getClass().getClassLoader().getResourceAsStream("mmiap.xml");
        if (null != realStream) {
            String mmiapValue = BaseUtils.convertStreamToString(realStream);
            String channelValue = BaseUtils.parseXmlByTag(mmiapValue, "channel");
            return channelValue;
        } else {
            return null;
        }
    }

    /**
     * Reads mmiap_debug.xml from the root of external storage. Returns null when runtime
     * permissions apply and read permission is missing, when storage is not mounted, or when the
     * file is absent or cannot be opened.
     */
    private static String parseDebugChannel(Context context) {
        if (PermissionUtils.needCheckPermissions(context)
                && !PermissionUtils.hasPermissions(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            return null;
        }
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File mmiapDebugFile = new File(Environment.getExternalStorageDirectory(), "mmiap_debug.xml");
            FileInputStream mmiapDebugStream = null;
            if (mmiapDebugFile.exists()) {
                try {
                    mmiapDebugStream = new FileInputStream(mmiapDebugFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (null != mmiapDebugStream) {
                String mmiapDebugValue = BaseUtils.convertStreamToString(mmiapDebugStream);

                String channelDebugValue = BaseUtils.parseXmlByTag(mmiapDebugValue, "channel");
                return channelDebugValue;
            }
        }
        return null;
    }

    private static void setZGSDKExtParams(GameBaseInfo gameBaseInfo) {

        // set app id
        String appId = gameBaseInfo.getAppId();
        int gameId = gameBaseInfo.getGameId();
        // The id sent as gameId and chargeGameId is the game id when non-zero, else the raw appId:
        // gameId 55 sends "55", gameId 0 with appId "1024" sends "1024".
        if (gameId != 0) {
            appId = String.valueOf(gameId);
        }
        ZGSDKForLannoRia.addAppExtInfo("gameId", appId);
        ZGSDKForLannoRia.addAppExtInfo("chargeGameId", appId);

        ZGSDKForLannoRia.addAppExtInfo("embedGameId", gameBaseInfo.getEmbdeGameId());
        // set orientation
        ZGSDKForLannoRia.addAppExtInfo("orientation", gameBaseInfo.getOrientation());
        // set package type
        ZGSDKForLannoRia.addSpecialConfig("package_type", gameBaseInfo.getPackageType());
        ZGSDKForLannoRia.addSpecialConfig("game_type", gameBaseInfo.getGameType());
    }

    /**
     * 杀死当前进程
     */
    public static void killProcessByPid() {
        // Kills the current process at once; nothing after this call runs, so any saving must
        // happen before it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
