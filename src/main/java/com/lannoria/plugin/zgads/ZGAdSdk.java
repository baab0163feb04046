/*
 * Decides whether an ad placement can be played, shows the ad through the matching channel plugin,
 * and removes it later, reporting each step to the server. checkAdState merges the ad types cached
 * by every configured plugin and, if a requested type is among them, asks the server for an ad. It
 * stores the chosen ZGAdInfo in AdUtils under the placementId. displayAd then takes that entry,
 * hands display to an AdsDispatcher, maps each plugin callback code to a report event code, and
 * forwards most events to the caller. A placementSubId in extras switches both steps to the older
 * flow keyed by placementId plus AD_STATE. State shared across calls is the AdUtils cache, the
 * static adFlagByGame list and the per-instance isShow flag.
 */
package com.lannoria.plugin.zgads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lannoria.platform.ZGBaseConfigHelper;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.service.IRequestCallback;
import com.lannoria.service.RequestApi;
import com.melrevo.log.ZGLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance carries only the isShow flag. The ad entries it reads and writes live in AdUtils and
 * in the static adFlagByGame, so separate instances share everything except isShow.
 */
public class ZGAdSdk {

    private static final String TAG = "ZGAdSdk";

    /**
     * Appended to a placementId to build the AdUtils key where the older flow keeps its
     * ready-state entry, apart from the plain placementId key used by displayAd; for example
     * placement "p1" uses the key "p1_ad_state".
     */
    public static final String AD_STATE = "_ad_state";  //广告状态缓存键的后缀

    /**
     * Game ids whose server reply in checkAdState carried adFlag 0. Each id is added at most once
     * and this class never removes one. While an id is present, checkAdState refuses requests
     * limited to daily-capped types. It is static, so every instance sees the same list.
     */
    public static ArrayList<String> adFlagByGame = new ArrayList<>();

    /**
     * Each display resets this to false before dispatching, and the first plugin code 1 sets it;
     * displayAd and oldDisplayAd on one instance share it.
     */
    private boolean isShow;

    /**
     * 查询广告是否可播放，如果可用，则可以调用展示广告接口，否则不可调用
     *
     * @param extras   <pre>
     *                 参数包括：
     *                 placementId ：（必须）广告位id
     *                 appAdTypes：（必须）接入平台需要请求的广告类型定义，多个以"."分割
     *                 placementSubId：（可选）次级广告位id，有则走老接口
     *                 </pre>
     * @param callBack 结果回调：1 可用，2 不可用
     */
    public void checkAdState(final Context context, final JSONObject extras, final IAdCallBack callBack) {
        ZGLog.e("alex", "start--checkAdState");
        // An empty ads plugin name in the base info means no ad plugin is available, so the call
        // fails with code 2 before extras is read.
        if (TextUtils.isEmpty(ZGBaseConfigHelper.getInstance().getBaseInfo().getAdsPlugin())) {
            ZGLog.e("robin", "没有带广告插件");
            callBack.onFinish(2, 0, extras, "没有带广告插件");
            return;
        }
        final String placementId = extras.optString("placementId");
        final String appAdTypes = extras.optString("appAdTypes");
        // Both keys are required. optString returns empty for a missing key, so absent and empty
        // are handled alike. The message names placementId even when only appAdTypes is missing.
        if (TextUtils.isEmpty(placementId) || TextUtils.isEmpty(appAdTypes)) {
            callBack.onFinish(2, 0, extras, "placementId is null");
            return;
        }
        // split takes a regex, so the dot is escaped; "1.3" gives ["1", "3"].
        String[] appAdType = appAdTypes.split("\\.");
        //类型1、5、6、7不受每日上限限制
        boolean isDay = true;
        // isDay stays true only when no requested type is 1, 5, 6 or 7. A single exempt type, as
        // in "3.5", makes it false and lets the request skip the daily limit check below.
        for (String anAppAdType : appAdType) {
            if ("1".equals(anAppAdType)
                    || "5".equals(anAppAdType)
                    || "6".equals(anAppAdType)
                    || "7".equals(anAppAdType)) {
                isDay = false;
            }
        }
        ZGLog.e("alex", "开始读取缓存广告");
        // Collects the distinct ad types that any configured plugin reports as cached; the
        // contains check keeps duplicates out.
        final Vector<Integer> lists = new Vector<>();
        ZGSDKConfig mSdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
        // Without a config or an alias table, lists stays empty, and the method ends with the
        // unsupported type result.
        if (mSdkConfig != null && mSdkConfig.getAdsIdAlias() != null) {
            JSONObject mJsonObject = new JSONObject();
            SparseArray<String> adsIdAlias = mSdkConfig.getAdsIdAlias();
            // adsIdAlias maps an ads id (key) to a plugin name. Each non-empty name gets a new
            // AdsDispatcher, and its cached types are stored under the key's text as a JSON array.
            // Parsing ca.toString() works because a Vector prints as "[1, 3]", which is valid JSON
            // array text. A JSONException skips that plugin only.
            for (int i = 0; i < adsIdAlias.size(); i++) {
                String name = adsIdAlias.get(adsIdAlias.keyAt(i));
                if (!TextUtils.isEmpty(name)) {
                    AdsDispatcher adsDispatcher = new AdsDispatcher(name);
                    Vector<Integer> ca = adsDispatcher.getAdsCache();
                    if (ca != null && ca.size() > 0) {
                        try {
                            mJsonObject.put(String.valueOf(adsIdAlias.keyAt(i)), new JSONArray(ca.toString()));
                        } catch (JSONException ignore) {
                        }
                    }
                }
            }
            // Flattens the per-plugin arrays into lists. For example, plugin caches [1, 3] and [3,
            // 5] give lists [1, 3, 5]. Any exception stops the merge and keeps what was gathered
            // up to that point.
            try {
                Iterator<String> iterator = mJsonObject.keys();
                while (iterator.hasNext()) {
                    JSONArray jsonArray = mJsonObject.getJSONArray(iterator.next());
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int index = 0; index < jsonArray.length(); index++) {
                            if (!lists.contains(jsonArray.getInt(index))) {
                                lists.add(jsonArray.getInt(index));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // isContain turns true when any one requested type is in lists; for example "2.5" with
        // lists [1, 3, 5] passes on 5. Integer.valueOf expects each type to be decimal integer
        // text.
        boolean isContain = false;
        if (lists.size() > 0) {
            for (String anAppAdType : appAdType) {
                if (lists.contains(Integer.valueOf(anAppAdType))) {
                    isContain = true;
                }
            }
        }
        ZGLog.e("alex", "读取缓存广告结束");
        if (!isContain) {      //本地没有请求类型的广告缓存
            ZGLog.e("robin", "不支持请求的广告类型");
            callBack.onFinish(2, 0, extras, "不支持请求的广告类型");
            return;
        } else {
            ZGLog.e("robin", "支持请求的广告类型");
        }

        //判断当前游戏是否已达每日上限
        final String gameId = String.valueOf(ZGSDKForLannoRia.getAppExtInfo().get("gameId"));

        // The day limit applies only when an earlier adFlag 0 reply flagged this game and isDay is
        // true. The game id is String.valueOf of the app info entry, so a missing entry becomes
        // the text "null".
        if (adFlagByGame.contains(gameId) && isDay) {
            callBack.onFinish(2, 0, extras, "day limit");
            return;
        }

        // Any placementSubId key, even an empty one, selects the older flow. The same boolean is
        // passed as the last argument of getAdsInfoReq, where it is always false in this branch.
        boolean hasSubId = extras.has("placementSubId");
        if (hasSubId) {      //如果有次级广告位id，则是老接口
            ZGLog.e("ad_info", "老接口，已停止维护，2018年11月30日后该接口删除");
            OldAdState(extras, callBack, placementId);
        } else {
            // Captured now so they can be stored in the ZGAdInfo when the server replies.
            final String appExtra = extras.optString("appExtra");
            final String extraInfo = extras.optString("extraInfo");
            RequestApi vo = new RequestApi();
            vo.getAdsInfoReq(extras, "3", new IRequestCallback() {

                @Override
                public <T> void onFinished(T tag, JSONObject data) {
                    // Any ret other than 1 is a failure, and the whole response is appended to the
                    // message.
                    if (data.optInt("ret") != 1) {
                        callBack.onFinish(2, 0, extras, "not get ad:" + data);
                        return;
                    }
                    JSONObject json = data.optJSONObject("data");
                    //data为空则没有可用广告
                    if (json == null) {
                        callBack.onFinish(2, 0, extras, "data is null");
                        return;
                    }
                    //如果有广告，拿到返回值准备展示广告界面
                    int adsId = json.optInt("adsId");
                    int adType = json.optInt("adType");
                    // adFlag defaults to 1 when it is absent. A value of 0 flags the game for
                    // later checks, yet this reply still goes on and can succeed.
                    int adFlag = json.optInt("adFlag", 1);
                    if (adFlag == 0) {
                        if (!adFlagByGame.contains(gameId)) {       //记录该游戏已达每日上限
                            adFlagByGame.add(gameId);
                        }

                    }

                    // The server's callbackExtra is written into the caller's own extras object,
                    // so the extras passed back through callBack carries it.
                    JSONObject callbackExtra = json.optJSONObject("callbackExtra");
                    if (callbackExtra != null) {
                        try {
                            extras.put("callbackExtra", callbackExtra);
                        } catch (JSONException e) {
                            //ignore
                        }
                    }
                    String serialNum = json.optString("serialNum");
                    ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
                    // getAdsName maps adsId to a channel plugin name. With no name, nothing can
                    // show the ad, so failure is reported and nothing is cached. For example,
                    // adsId 7 gives the message "7not found".
                    String adChannel = sdkConfig.getAdsName(adsId);       //获取广告渠道
                    if (TextUtils.isEmpty(adChannel)) {
                        callBack.onFinish(2, 0, extras, adsId + "not found");
                        return;
                    }
                    // The entry is cached before the success callback, so a caller may call
                    // displayAd straight from that callback. The second callback argument is the
                    // server's adType.
                    AdUtils.addAdInfo(placementId, new ZGAdInfo(adsId, adType, adChannel, serialNum, appExtra, extraInfo));
                    callBack.onFinish(1, adType, extras, "success");
                }

                @Override
                public void onError(String msg) {
                    // Transport errors are reported as code 2, with the message prefixed by
                    // "error:".
                    callBack.onFinish(2, 0, extras, "error:" + msg);
                }

            }, hasSubId);
        }
    }

    /**
     * 根据广告类型获取广告插件内容，然后展示广告界面
     *
     * @param extras   <pre>
     *                 参数包括：
     *                 placementId ：（必须）广告位id
     *                 placementSubId：（可选）次级广告位id，有则走老接口
     *                 </pre>
     * @param callBack <pre>
     *                 失败：2；
     *                 广告调用及广告事件：1；
     *                 eventExtra：JSONObject()
     *                  包括：
     *                  adEventCode:广告事件码
     *                  msg：广告信息（若有）
     *                  serialNum：广告流水号
     *                  adsName:广告平台标识
     *                 </pre>
     */
    public void displayAd(final Context context, final JSONObject extras, final IAdCallBack callBack) {
        //广告id
        final String placementId = extras.optString("placementId");

        // Only placementId is required here; appAdTypes is not read. Both branches cast context to
        // Activity.
        if (TextUtils.isEmpty(placementId)) {
            callBack.onFinish(2, 0, extras, "placementId is null");
            return;
        }

        final String gameId = String.valueOf(ZGSDKForLannoRia.getAppExtInfo().get("gameId"));

        if (extras.has("placementSubId")) {       //老接口
            ZGLog.e("ad_info", "老接口，已停止维护，2018年11月30日后该接口删除");
            oldDisplayAd((Activity) context, extras, callBack, placementId);
        } else {
            //拿到广告渠道
            ZGAdInfo adInfo = AdUtils.removeAdInfo(placementId);
            // removeAdInfo takes the entry stored by a successful checkAdState, so each check
            // allows one display. Null means that no check succeeded for this placement or that
            // its entry was already used.
            if (adInfo == null) {
                callBack.onFinish(2, 0, extras, "135 cache obj not found");
                return;
            }

            //先将缓存着的广告上报
            final int adType = adInfo.getAdType();
            // The same reportBean serves the invocation report and every later plugin event of
            // this display. Each event overwrites msg, but fields such as uiType or subAds set by
            // an earlier event stay in later reports.
            final AdReportBean reportBean = new AdReportBean();
            reportBean.setAdType(adType);
            reportBean.setPlacementId(placementId);
            reportBean.setAdsId(adInfo.getAdsId());
            reportBean.setSerialNum(adInfo.getSerialNum());
            reportBean.setAppExtra(adInfo.getAppExtra());
            reportBean.setExtraInfo(adInfo.getExtraInfo());
            reportBean.setMsg("调用广告");

            final Map<String, Object> pluginReportParams = new HashMap<>();
            // The plugin may put adAppId and thirdPlacementId into the map; each is copied to the
            // bean only when present.
            addPluginReport(adType, pluginReportParams, adInfo.getAdsName());
            Object appId = pluginReportParams.get("adAppId");
            if (appId != null) {
                reportBean.setAdAppId(String.valueOf(appId));
            }
            Object adId = pluginReportParams.get("thirdPlacementId");
            if (adId != null) {
                reportBean.setThirdPlacementId(String.valueOf(adId));
            }

            final Map<String, Object> reportParams = new HashMap<>();
            reportParams.put("gameId", gameId);
            RequestApi requestApi = new RequestApi();
            // The invocation is reported with 12 before the plugin is asked to display; later
            // plugin events reuse 14 with a mapped event code.
            requestApi.commonReport(reportParams, 14, 12, reportBean.build(), true);

            // Types 1, 5, 6 and 7 go back under placementId right after removal, so they can be
            // shown again without another check. Every other type needs a new checkAdState.
            if (adType == 1 || adType == 5 || adType == 6 || adType == 7) {
                AdUtils.addAdInfo(placementId, adInfo);  //将广告重新缓存回去
            }
            // The caller first receives adEventCode 0 with "ad invoke". If building the JSON
            // fails, this notice is dropped silently and the display still goes on.
            try {
                JSONObject eventExtra = new JSONObject();
                eventExtra.putOpt("adEventCode", 0);
                eventExtra.put("msg", "ad invoke");
                eventExtra.put("adsName", adInfo.getAdsName());
                eventExtra.put("serialNum", adInfo.getSerialNum());
                callBack.onFinish(1, adType, extras, eventExtra); //通知广告开始调用
            } catch (Exception ignore) {
            }

            //获取广告对象
            isShow = false;
            // The dispatcher targets the channel stored with the ad; its callback can fire many
            // times for one display.
            AdsDispatcher adsDispatcher = new AdsDispatcher(adInfo.getAdsName());
            adsDispatcher.displayAd((Activity) context, adType, extras, new IAdPluginCallBack() {
                @Override
                public void onFinish(int code, String msg, JSONObject pluginExt) {
                    ZGLog.e(TAG, Arrays.asList(code, msg, pluginExt).toString());
                    // A non-empty plugin message is replaced by AdUtils.isFixMsg. When msg is
                    // empty, each case below sets a default report text, while msg itself stays
                    // empty for adsReport and the caller.
                    if (!AdUtils.isEmpty(msg)) {
                        msg = AdUtils.isFixMsg(msg);
                    }
                    reportBean.setMsg(msg);
                    int eventCode;
                    // Plugin codes map to report event codes: 5 to 13, 0 to -9, 1 to 8, 6 to 11, 2
                    // to 9, 4 to 7 and 3 to 10.
                    switch (code) {
                        case 5:
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("ad playing");
                            }
                            eventCode = 13;
                            break;
                        case 0:
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("ad is ready");
                            }
                            eventCode = -9;
                            break;
                        case 1:
                            // An adUiType of 0 or none leaves the uiType unchanged.
                            if (pluginExt != null && pluginExt.optInt("adUiType") != 0) {
                                reportBean.setUiType(pluginExt.optInt("adUiType"));
                            }
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("ad is showing");
                            }
                            eventCode = 8;
                            break;
                        case 6:
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("ad error");
                            }
                            eventCode = 11;
                            break;
                        case 2:
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("ad cancle");
                            }
                            eventCode = 9;
                            break;
                        case 4:
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("ad click");
                            }
                            eventCode = 7;
                            break;
                        case 3:
                            if (AdUtils.isEmpty(msg)) {
                                reportBean.setMsg("ad finish");
                            }
                            eventCode = 10;
                            break;
                        default:
                            if (!AdUtils.isEmpty(msg)) {
                                reportBean.setMsg(msg);
                            }
                            // An unknown code is reported with itself as the event code and then
                            // becomes 6. For example, plugin code 20 is reported as event 20 but
                            // reaches adsReport and the caller as 6.
                            eventCode = code;
                            code = 6;
                            break;
                    }

                    final Map<String, Object> reportParams = new HashMap<>();
                    reportParams.put("gameId", gameId);
                    // subAds, mediaId and adMaterial are copied only when non-empty. Since the
                    // bean is shared, a value from one event stays in later reports.
                    if (pluginExt != null && !TextUtils.isEmpty(pluginExt.optString("subAds"))) {
                        reportBean.setSubAds(pluginExt.optString("subAds"));
                    }
                    if (pluginExt != null && !TextUtils.isEmpty(pluginExt.optString("mediaId"))) {
                        reportBean.setMediaId(pluginExt.optString("mediaId"));
                    }
                    if (pluginExt != null && !TextUtils.isEmpty(pluginExt.optString("adMaterial"))) {
                        reportBean.setThirdMaterialData(pluginExt.optString("adMaterial"));
                    }
                    RequestApi requestApi = new RequestApi();
                    requestApi.commonReport(reportParams, 14, eventCode, reportBean.build(), true);

                    // Only codes 2, 4, 3 and 6 are also sent through adsReport, the last including
                    // unknown codes remapped to 6. Here "-1" fills the sub placement and false
                    // marks the newer flow.
                    if (code == 2 ||
                            code == 4 ||
                            code == 3 ||
                            code == 6) {
                        RequestApi vo = new RequestApi();
                        vo.adsReport(code, msg, adType, adInfo.getAdsId(), adInfo.getAdsName(), adInfo.getSerialNum(), placementId, "-1", gameId, false);
                    }
                    // The caller always gets a JSON object, and adEventCode holds the plugin code
                    // after any remapping, not the report event code.
                    if (pluginExt == null) {
                        pluginExt = new JSONObject();
                    }
                    try {
                        pluginExt.putOpt("adEventCode", code);
                        pluginExt.put("msg", msg);
                        pluginExt.put("adsName", adInfo.getAdsName());
                        pluginExt.put("serialNum", adInfo.getSerialNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ZGLog.e(TAG, Arrays.asList(code, isShow, pluginExt).toString());
                    // isShow is an instance field that is set here and cleared when a display
                    // starts, so only the first code 1 of the current display reaches the caller.
                    if (code == 1 && isShow) {
                        return;
                    }
                    // Code 0 is reported to the server but never forwarded to the caller.
                    if (code == 0) {
                        return;
                    }
                    if (code == 1) {
                        isShow = true;
                    }
                    ZGLog.e(TAG, "callback");
                    // Every code except 0 and repeated 1 reaches the caller with result 1 and the
                    // ad type.
                    callBack.onFinish(1, adType, extras, pluginExt);
                }
            });
        }
    }

    /**
     * Lets the channel's plugin add its general report parameters and those for adType into the
     * map. An empty adsName leaves the map empty, so callers then find neither adAppId nor
     * thirdPlacementId.
     */
    private void addPluginReport(int adType, Map<String, Object> pluginReportParams, String adsName) {
        if (!TextUtils.isEmpty(adsName)) {
            AdsDispatcher adsDispatcher = new AdsDispatcher(adsName);
            adsDispatcher.appendReportParam(pluginReportParams);
            adsDispatcher.appendSubPluginParam(adType, pluginReportParams);
        }

    }

    /**
     * Looks up the entry without removing it and asks its plugin to remove the ad. If nothing is
     * cached under placementId, the method returns without calling callBack.
     */
    public void removeAd(Context context, final JSONObject extras, final IAdCallBack callBack) {
        final String placementId = extras.optString("placementId");
        final String gameId = String.valueOf(ZGSDKForLannoRia.getAppExtInfo().get("gameId"));

        //获取广告实例
        final ZGAdInfo adInfo = AdUtils.getAdInfo(placementId);
        if (adInfo != null) {
            AdsDispatcher adsDispatcher = new AdsDispatcher(adInfo.getAdsName());
            adsDispatcher.removeAd((Activity) context, adInfo.getAdType(), extras, new IAdPluginCallBack() {
                @Override
                public void onFinish(int code, String msg, JSONObject pluginExt) {
                    ZGLog.e(TAG, Arrays.asList("remove", code, msg, pluginExt).toString());

                    // The cache entry is dropped only when the plugin answers, whatever the code,
                    // so this also clears types that displayAd re-cached.
                    AdUtils.removeAdInfo(placementId);
                    if (!AdUtils.isEmpty(msg)) {
                        msg = AdUtils.isFixMsg(msg);
                    }
                    AdReportBean reportBean = new AdReportBean();
                    reportBean.setAdType(adInfo.getAdType());
                    reportBean.setPlacementId(placementId);
                    reportBean.setAdsId(adInfo.getAdsId());
                    reportBean.setSerialNum(adInfo.getSerialNum());
                    reportBean.setAppExtra(adInfo.getAppExtra());
                    reportBean.setExtraInfo(adInfo.getExtraInfo());
                    reportBean.setMsg(msg);

                    Map pluginReportParams = new HashMap<>();
                    addPluginReport(adInfo.getAdType(), pluginReportParams, adInfo.getAdsName());
                    Object appId = pluginReportParams.get("adAppId");
                    if (appId != null) {
                        reportBean.setAdAppId(String.valueOf(appId));
                    }
                    Object adId = pluginReportParams.get("thirdPlacementId");
                    if (adId != null) {
                        reportBean.setThirdPlacementId(String.valueOf(adId));
                    }

                    int eventCode;
                    // Plugin code 16 maps to event 3, with a default close message when msg is
                    // empty. Every other code maps to 6, with msg left unchanged.
                    if (code == 16) {
                        eventCode = 3;
                        if (AdUtils.isEmpty(msg)) {
                            reportBean.setMsg("广告关闭");
                        }
                    } else {
                        eventCode = 6;
                    }
                    final Map<String, Object> reportParams = new HashMap<>();
                    reportParams.put("gameId", gameId);
                    RequestApi requestApi = new RequestApi();
                    // The server report always uses 10, whatever the plugin code, while eventCode
                    // goes to adsReport and to the caller.
                    requestApi.commonReport(reportParams, 14, 10, reportBean.build(), true);

                    RequestApi vo = new RequestApi();
                    // subPlacement is always empty on this path, and subId only reflects whether
                    // extras holds a placementSubId key.
                    boolean subId = extras.has("placementSubId");
                    String subPlacement = "";
                    vo.adsReport(eventCode, msg, adInfo.getAdType(), adInfo.getAdsId(), adInfo.getAdsName(), adInfo.getSerialNum(), placementId, subPlacement, gameId, subId);
                    if (pluginExt == null) {
                        pluginExt = new JSONObject();
                    }
                    try {
                        pluginExt.putOpt("adEventCode", eventCode);
                        pluginExt.put("msg", msg);
                        pluginExt.put("adsName", adInfo.getAdsName());
                        pluginExt.put("serialNum", adInfo.getSerialNum());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike displayAd, every plugin answer is forwarded, with adEventCode set to
                    // eventCode (3 or 6) rather than the plugin code.
                    callBack.onFinish(1, adInfo.getAdType(), extras, pluginExt);
                }
            });
        }
    }

    /**
     * 老的检测广告状态
     *
     * @param extras      extra
     * @param callBack    回调
     * @param placementId 广告位id
     */
    private void OldAdState(final JSONObject extras, final IAdCallBack callBack, final String placementId) {
        // A ready-state entry under placementId plus AD_STATE skips the server request and only
        // rechecks the plugin cache. The entry stays in place until oldDisplayAd consumes it.
        if (AdUtils.containsAdInfo(placementId + AD_STATE)) {
            ZGAdInfo adInfo = AdUtils.getAdInfo(placementId + AD_STATE);
            checkThirdAdCacheState(adInfo, callBack, extras);
            return;
        }
        RequestApi vo = new RequestApi();
        vo.getAdsReadyReq(extras, new IRequestCallback() {

            @Override
            public <T> void onFinished(T tag, JSONObject data) {
                // AdUtils.remainTime is set to the current time on either failure and cleared to 0
                // on success; this class never reads it.
                if (data.optInt("ret") != 1) {
                    AdUtils.remainTime = System.currentTimeMillis();
                    callBack.onFinish(2, 0, extras, "not get ad");
                    return;
                }
                JSONObject json = data.optJSONObject("data");
                if (json == null) {
                    AdUtils.remainTime = System.currentTimeMillis();
                    callBack.onFinish(2, 0, extras, "data is null");
                    return;
                }
                AdUtils.remainTime = 0L;

                int adsId = json.optInt("adsId");
                int adType = json.optInt("adType");
                String readyNum = json.optString("readyNum");
                ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
                String adChannel = sdkConfig.getAdsName(adsId);
                if (TextUtils.isEmpty(adChannel)) {
                    // When the channel is unknown, this reports a failure to the caller. The same
                    // happens in oldDisplayAd.
                    callBack.onFinish(2, 0, extras, adsId + "not found");
                    return;
                }
                // The ready-state entry keeps readyNum, which oldDisplayAd later copies into
                // extras.
                ZGAdInfo adInfo = new ZGAdInfo(adsId, adType, adChannel);
                adInfo.setReadyNum(readyNum);
                AdUtils.addAdInfo(placementId + AD_STATE, adInfo);
                // The result depends on whether the channel's plugin currently caches adType: code
                // 1 if it does, code 2 if not.
                checkThirdAdCacheState(adInfo, callBack, extras);
            }

            @Override
            public void onError(String error) {
                callBack.onFinish(2, 0, extras, error);
            }

        });
    }

    /**
     * 老的显示广告
     *
     * @param context     上下文
     * @param extras      参数
     * @param callBack    回调
     * @param placementId 广告位id
     */
    private void oldDisplayAd(final Activity context, final JSONObject extras, final IAdCallBack callBack, final String placementId) {
        // Captured once for the reports and adsReport calls made from the callbacks below.
        final String placementSubId = extras.optString("placementSubId");
        final String appExtra = extras.optString("appExtra");
        final String gameId = String.valueOf(ZGSDKForLannoRia.getAppExtInfo().get("gameId"));

        // A pending ready-state entry is consumed here. Its readyNum, if non-empty, is added to
        // extras before the request, so it is sent with the request. With no entry, extras is left
        // as it is.
        if (AdUtils.containsAdInfo(placementId + AD_STATE)) {
            ZGAdInfo adInfo = AdUtils.removeAdInfo(placementId + AD_STATE);
            if (adInfo != null) {
                try {
                    String readyNum = adInfo.getReadyNum();
                    if (!TextUtils.isEmpty(readyNum)) {
                        extras.putOpt("readyNum", adInfo.getReadyNum());
                    }
                } catch (JSONException ignore) {
                }
            }
        }
        //老接口在这里需要自己调取查询状态
        RequestApi vo = new RequestApi();
        // This path asks the server for the ad at display time, with null as the type argument and
        // true as the final flag, so it does not need an entry from checkAdState.
        vo.getAdsInfoReq(extras, null, new IRequestCallback() {

            @Override
            public <T> void onFinished(T tag, JSONObject data) {
                if (data.optInt("ret") != 1) {
                    callBack.onFinish(2, 0, extras, "not get ad");
                    return;
                }
                JSONObject json = data.optJSONObject("data");
                //data为空则没有可用广告
                if (json == null) {
                    callBack.onFinish(2, 0, extras, "data is null");
                    return;
                }
                //如果有广告，拿到返回值准备展示广告界面
                int adsId = json.optInt("adsId");
                int adType = json.optInt("adType");
                String serialNum = json.optString("serialNum");
                ZGSDKConfig sdkConfig = ZGBaseConfigHelper.getInstance().getSDKConfig();
                String adChannel = sdkConfig.getAdsName(adsId);       //获取广告渠道
                if (TextUtils.isEmpty(adChannel)) {
                    callBack.onFinish(2, 0, extras, adsId + "not found");
                    return;
                }
                //将广告渠道信息上报
                final AdReportBean reportBean = new AdReportBean();
                // Unlike displayAd, the bean here also carries placementSubId but has no
                // extraInfo.
                reportBean.setAdType(adType);
                reportBean.setPlacementId(placementId);
                reportBean.setPlacementSubId(placementSubId);
                reportBean.setAdsId(adsId);
                reportBean.setSerialNum(serialNum);
                reportBean.setAppExtra(appExtra);
                reportBean.setMsg("调用广告");

                Map pluginReportParams = new HashMap<>();
                addPluginReport(adType, pluginReportParams, adChannel);
                Object appid = pluginReportParams.get("adAppId");
                if (appid != null) {
                    reportBean.setAdAppId(String.valueOf(appid));
                }
                Object id = pluginReportParams.get("thirdPlacementId");
                if (id != null) {
                    reportBean.setThirdPlacementId(String.valueOf(id));
                }

                final Map<String, Object> reportParams = new HashMap<>();
                reportParams.put("gameId", gameId);
                RequestApi requestApi = new RequestApi();
                // Reports the invocation with 12, as displayAd does, before the plugin runs.
                requestApi.commonReport(reportParams, 14, 12, reportBean.build(), true);

                // Only types 1, 5 and 6 are cached under placementId. The entry keeps adsId,
                // adType, channel and serialNum, and removeAd can later find it.
                if (adType == 1 || adType == 5 || adType == 6) {
                    ZGAdInfo adInfo = new ZGAdInfo(adsId, adType, adChannel);
                    adInfo.setSerialNum(serialNum);
                    AdUtils.addAdInfo(placementId, adInfo);  //将广告重新缓存回去
                }
                try {
                    JSONObject eventExtra = new JSONObject();
                    eventExtra.putOpt("adEventCode", 0);
                    eventExtra.put("msg", "ad invoke");
                    eventExtra.put("adsName", adChannel);
                    eventExtra.put("serialNum", serialNum);
                    // The caller gets adEventCode 0 first, with the channel and serial number from
                    // this reply.
                    callBack.onFinish(1, adType, extras, eventExtra); //通知广告开始调用
                } catch (Exception ignore) {
                }

                //获取广告对象
                isShow = false;
                // isShow is reset here too, so a display on this path can forward its own first
                // code 1.
                AdsDispatcher adsDispatcher = new AdsDispatcher(adChannel);
                adsDispatcher.displayAd(context, adType, extras, new IAdPluginCallBack() {
                    @Override
                    public void onFinish(int code, String msg, JSONObject pluginExt) {
                        ZGLog.e(TAG, Arrays.asList(code, msg, pluginExt).toString());
                        if (!AdUtils.isEmpty(msg)) {
                            msg = AdUtils.isFixMsg(msg);
                        }
                        reportBean.setMsg(msg);
                        int eventCode;
                        // The code mapping matches displayAd's; only the default report texts
                        // differ, and no plugin fields are copied to the bean.
                        switch (code) {
                            case 6:
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告异常");
                                }
                                eventCode = 11;
                                break;
                            case 4:
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("点击广告");
                                }
                                eventCode = 7;
                                break;
                            case 2:
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("显示取消");
                                }
                                eventCode = 9;
                                break;
                            case 0:
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告准备完成");
                                }
                                eventCode = -9;
                                break;
                            case 1:
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("显示广告");
                                }
                                eventCode = 8;
                                break;
                            case 5:
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告播放中");
                                }
                                eventCode = 13;
                                break;
                            case 3:
                                if (AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg("广告关闭");
                                }
                                eventCode = 10;
                                break;
                            default:
                                if (!AdUtils.isEmpty(msg)) {
                                    reportBean.setMsg(msg);
                                }
                                eventCode = code;
                                code = 6;
                                break;
                        }

                        final Map<String, Object> reportParams = new HashMap<>();
                        reportParams.put("gameId", gameId);
                        RequestApi requestApi = new RequestApi();
                        requestApi.commonReport(reportParams, 14, eventCode, reportBean.build(), true);

                        if (code == 2 ||
                                code == 4 ||
                                code == 3 ||
                                code == 6) {
                            RequestApi vo = new RequestApi();
                            // Sends placementSubId and true where displayAd sends "-1" and false.
                            vo.adsReport(code, msg, adType, adsId, adChannel, serialNum, placementId, placementSubId, gameId, true);
                        }
                        if (pluginExt == null) {
                            pluginExt = new JSONObject();
                        }
                        try {
                            pluginExt.putOpt("adEventCode", code);
                            pluginExt.put("msg", msg);
                            pluginExt.put("adsName", adChannel);
                            pluginExt.put("serialNum", serialNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Same filtering as displayAd: code 0 and any code 1 after the first stay
                        // out of the caller.
                        if (code == 1 && isShow) {
                            return;
                        }
                        if (code == 0) {
                            return;
                        }
                        if (code == 1) {
                            isShow = true;
                        }
                        callBack.onFinish(1, adType, extras, pluginExt);
                    }
                });
            }

            @Override
            public void onError(String error) {
                callBack.onFinish(2, 0, extras, error);
            }

        }, true);
    }

    /**
     * 判读广告缓存状态
     *
     * @param adInfo   广告对象
     * @param callBack 回调
     * @param extras   参数
     */
    private void checkThirdAdCacheState(ZGAdInfo adInfo, IAdCallBack callBack, JSONObject extras) {
        // A null plugin cache counts as unavailable. Both outcomes pass the stored adType and a
        // null message to the callback.
        AdsDispatcher adsDispatcher = new AdsDispatcher(adInfo.getAdsName());
        Vector<Integer> ca = adsDispatcher.getAdsCache();
        if (ca != null && ca.contains(adInfo.getAdType())) {
            callBack.onFinish(1, adInfo.getAdType(), extras, null);
        } else {
            callBack.onFinish(2, adInfo.getAdType(), extras, null);
        }
    }
}
