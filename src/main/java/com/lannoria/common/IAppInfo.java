package com.lannoria.common;

/**
 * 已安装应用的信息（PackageInfoTools.getAppList 填充），字段名即 Gson 的 JSON 键
 */
public class IAppInfo {
    /**
     * All fields are Strings, so Gson writes even the install time and version code as quoted JSON
     * strings.
     */
    private String packageName;
    private String applicationName;
    private String firstInstallTime;
    private String versionName;
    private String versionCode;
    private String signature;

    /**
     * The only getter. checkApkInstall matches installed apps on this value, exactly and
     * case-sensitively.
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setFirstInstallTime(String firstInstallTime) {
        this.firstInstallTime = firstInstallTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
