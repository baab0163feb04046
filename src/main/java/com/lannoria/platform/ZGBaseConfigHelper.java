/*
 * Holds the process-wide SDK configuration in a lazily created singleton: app id and key, base
 * info both as raw JSON and as a parsed ZGSDKBaseInfo, the SDK-name and pay-type maps, the
 * ZGSDKConfig and the server switch info. initBaseInfo may supply base info first.
 * onApplicationCreate then fills any part still missing from bundled assets through ZGInit and
 * builds the config, so getContext, getSDKConfig and setSDKSwitch depend on it having run. The
 * getters for base info, JSON base info and switch create empty defaults instead of returning
 * null.
 */
package com.lannoria.platform;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.platform.model.ZGSDKBaseInfo;
import com.lannoria.platform.model.init.ZGSDKSwitchInfo;
import com.lannoria.service.RequestApi;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.BaseUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ZGBaseConfigHelper {
    private Context mContext;

    private static ZGBaseConfigHelper sInstance;

    private ZGBaseConfigHelper() {
        mSDKNameAdapter = new HashMap<>();
        mPayTypes = new HashMap<>();
    }

    public static ZGBaseConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ZGBaseConfigHelper();
        }
        return sInstance;
    }

    private JSONObject mJSONBaseInfo;
    private ZGSDKBaseInfo mBaseInfo;

    public void initBaseInfo(JSONObject info) {
        if (info != null) {
            try {
                String version = info.getString("sdk_version");
                if (!TextUtils.isEmpty(version)) {
                    // Dotted versions are flattened to an integer, so "1.2.3" becomes 123, which
                    // replaces the string in the same JSON object. A missing sdk_version throws
                    // JSONException and leaves the object unchanged.
                    int verInt = BaseUtils.parseInt(version.trim().replace(".", ""));
                    info.put("sdk_version",verInt);
                }
            } catch (JSONException ignored) {
            }
            mJSONBaseInfo = info;
            try {
                // The JSON is kept even if Gson parsing fails; in that case mBaseInfo keeps its
                // earlier value.
                mBaseInfo = new Gson().fromJson(info.toString(), ZGSDKBaseInfo.class);
            } catch (JsonSyntaxException ignored) {
            }
        }
    }

    private HashMap<String, String> mSDKNameAdapter;
    private HashMap<String, Integer> mPayTypes;

    public void onApplicationCreate(Application application) {
        mContext = application;
        if (mBaseInfo == null) {
            mBaseInfo = ZGInit.buildBaseInfo(mContext);
        }
        // Both maps are filled together from assets when either one is empty. Filling again
        // overwrites existing keys in place.
        if (mSDKNameAdapter.isEmpty() || mPayTypes.isEmpty()) {
            ZGInit.buildSDKNameAdapter(mContext, mSDKNameAdapter, mPayTypes);
        }
        // The config is built only once, from whatever base info is present, which may still be
        // null if the asset parse failed.
        if (mConfig == null) {
            mConfig = new ZGSDKConfig(mContext, mBaseInfo);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public ZGSDKBaseInfo getBaseInfo() {
        if (mBaseInfo == null) {
            mBaseInfo = new ZGSDKBaseInfo();
        }
        return mBaseInfo;
    }

    public JSONObject getJSONBaseInfo() {
        if (mJSONBaseInfo == null) {
            // Without initBaseInfo, a minimal object holding just the app id is created and
            // cached. putOpt skips the key while mAppId is null, and setAppId calls made after
            // caching are not reflected.
            mJSONBaseInfo = new JSONObject();
            try {
                // 最小集合
                mJSONBaseInfo.putOpt("app_id", mAppId);
            } catch (JSONException ignored) {
            }
        }
        return mJSONBaseInfo;
    }

    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String id) {
        mAppId = id;
    }

    private String mAppKey;

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String key) {
        mAppKey = key;
    }
    private ZGSDKConfig mConfig;
    public ZGSDKConfig getSDKConfig() {
        return mConfig;
    }
    private ZGSDKSwitchInfo mSwitch;

    public ZGSDKSwitchInfo getSDKSwitch() {
        if (mSwitch == null) {
            mSwitch = new ZGSDKSwitchInfo();
        }
        return mSwitch;
    }

    public void setSDKSwitch(ZGSDKSwitchInfo SDKSwitch) {
        // mContext must already be set by onApplicationCreate. The permission-dialog count is
        // stored only on the very first call, tracked by the isFirst flag, so later switch
        // responses do not change it.
        int numberShowPermissionDialog = SDKSwitch.getNumberShowPermissionDialog();
        SharedPreferences preferences = mContext.getSharedPreferences("ZGGotoPermissionView", 0);
        SharedPreferences.Editor editor = preferences.edit();
        if (preferences.getBoolean("isFirst", true)) {
            editor.putInt("numberShowPermissionDialog",numberShowPermissionDialog);
            editor.putBoolean("isFirst",false);
            editor.commit();
        }
        mSwitch = SDKSwitch;
    }
    public HashMap<String, String> getSDKNameAdapter() {
        return mSDKNameAdapter;
    }

    public HashMap<String, Integer> getPayTypes() {
        return mPayTypes;
    }

    public void updateHost(String hostFileUrl) {

        ZGLog.e("ZGDebug","updateHost host:" + hostFileUrl);
        if (!TextUtils.isEmpty(hostFileUrl)) {
            // The suffix is everything after the first dot, so "a.example.com" yields
            // i.example.com, report.example.com and upload.example.com. A url with no dot keeps
            // the whole string, since indexOf gives -1 and adding 1 gives 0.
            String suffix = hostFileUrl.substring(hostFileUrl.indexOf(".") + 1, hostFileUrl.length());
            mBaseInfo.setHost("i." + suffix);
            mBaseInfo.setReportHost("report." + suffix);
            mBaseInfo.setUploadHost("upload." + suffix);
            RequestApi service =  new RequestApi();
            service.getDomainUpdateList();

        }



    }

    public void refreshCacheDomain(){

        RequestApi service =  new RequestApi();
        service.getDomainUpdateList();
    }

}
