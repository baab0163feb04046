/*
 * Carries one ad creative's text, URLs, package name, eCPM and union ad id as public fields, each
 * with a getter and setter. The constructor starts every string at "" and both numbers at zero, so
 * an unfilled bean can still be serialized. Both serializations read the same sixteen fields in
 * the same order. toJsonObj builds a JSONObject keyed by the field names, and buildReportData
 * joins the values with '#' into one report line.
 */
package com.lannoria.plugin.zgads;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialBean {

    public String ad_id;
    public String appName;
    public String desc;
    public String downloadUrl;
    public String endCardUrl;
    public String iconUrl;
    public String imageMode;
    public String imageUrl;
    public String landingPageUrl;
    public String packageName;
    public String title;
    public String videoUrl;
    public String targetUrl;
    public String marketUrl;
    /**
     * In the report line, StringBuilder writes this in Java's double form, so 0 becomes "0.0" and
     * 1.5 stays "1.5".
     */
    public double ecpm;
    public int unionAdsId;


    /**
     * Empty strings rather than null keep URLEncoder.encode in buildReportData from receiving
     * null. The setters accept null, so callers must keep the URL fields non-null before building
     * a report.
     */
    public MaterialBean() {
        ad_id = "";
        appName = "";
        desc = "";
        downloadUrl = "";
        endCardUrl = "";
        iconUrl = "";
        imageMode = "";
        imageUrl = "";
        landingPageUrl = "";
        packageName = "";
        title = "";
        videoUrl = "";
        targetUrl = "";
        marketUrl = "";
        ecpm = 0;
        unionAdsId = 0;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getEndCardUrl() {
        return endCardUrl;
    }

    public void setEndCardUrl(String endCardUrl) {
        this.endCardUrl = endCardUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageMode() {
        return imageMode;
    }

    public void setImageMode(String imageMode) {
        this.imageMode = imageMode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public void setLandingPageUrl(String landingPageUrl) {
        this.landingPageUrl = landingPageUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public int getUnionAdsId() {
        return unionAdsId;
    }

    public void setUnionAdsId(int unionAdsId) {
        this.unionAdsId = unionAdsId;
    }

    /**
     * Keys match the field names exactly. JSONObject.put rejects a NaN or infinite ecpm with
     * JSONException; the trace is printed, and the returned object holds only the keys added
     * before ecpm.
     */
    public JSONObject toJsonObj() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ad_id", ad_id);
            jsonObject.put("appName", appName);
            jsonObject.put("desc", desc);
            jsonObject.put("downloadUrl", downloadUrl);
            jsonObject.put("endCardUrl", endCardUrl);
            jsonObject.put("iconUrl", iconUrl);
            jsonObject.put("imageMode", imageMode);
            jsonObject.put("imageUrl", imageUrl);
            jsonObject.put("landingPageUrl", landingPageUrl);
            jsonObject.put("packageName", packageName);
            jsonObject.put("title", title);
            jsonObject.put("videoUrl", videoUrl);
            jsonObject.put("targetUrl", targetUrl);
            jsonObject.put("marketUrl", marketUrl);
            jsonObject.put("ecpm", ecpm);
            jsonObject.put("unionAdsId", unionAdsId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Produces sixteen values separated by '#', in field order. The eight URL fields are
     * URL-encoded as UTF-8, so "a b#c" becomes "a+b%23c" and cannot split the line. ad_id,
     * appName, desc, imageMode, packageName and title are appended unencoded. A fresh bean given
     * ad_id "7" and appName "Foo" yields "7#Foo#############0.0#0".
     */
    public String buildReportData() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(ad_id);
            sb.append("#");
            sb.append(appName);
            sb.append("#");
            sb.append(desc);
            sb.append("#");
            // URLEncoder.encode throws NullPointerException on a null string, and the catch below
            // does not handle it, so each URL field must be non-null here.
            sb.append(URLEncoder.encode(downloadUrl, "UTF-8"));
            sb.append("#");
            sb.append(URLEncoder.encode(endCardUrl, "UTF-8"));
            sb.append("#");
            sb.append(URLEncoder.encode(iconUrl, "UTF-8"));
            sb.append("#");
            sb.append(imageMode);
            sb.append("#");
            sb.append(URLEncoder.encode(imageUrl, "UTF-8"));
            sb.append("#");
            sb.append(URLEncoder.encode(landingPageUrl, "UTF-8"));
            sb.append("#");
            sb.append(packageName);
            sb.append("#");
            sb.append(title);
            sb.append("#");
            sb.append(URLEncoder.encode(videoUrl, "UTF-8"));
            sb.append("#");
            sb.append(URLEncoder.encode(targetUrl, "UTF-8"));
            sb.append("#");
            sb.append(URLEncoder.encode(marketUrl, "UTF-8"));
            sb.append("#");
            sb.append(ecpm);
            sb.append("#");
            sb.append(unionAdsId);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
