package com.melrevo.net;

import android.text.TextUtils;

import com.melrevo.log.ZGLog;

import org.json.JSONArray;

/**
 * 域名表的设置
 */
public class VolleyUtils {

    /**
     * 解析解密后的域名表（JSON 数组，或以逗号、分号、换行分隔），作为主机切换的备用主域名
     */
    public static void doDomainList(String domainList) {
        // Empty input leaves the current lists untouched.
        if (TextUtils.isEmpty(domainList)) {
            return;
        }
        String[] domains;
        try {
            JSONArray array = new JSONArray(domainList);
            domains = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                domains[i] = array.optString(i);
            }
        } catch (Exception e) {
            // Not a JSON array; split on commas, semicolons or whitespace, e.g. "a.com,
            // b.com;a.com" gives a.com, b.com and a.com.
            domains = domainList.split("[,;\\s]+");
        }
        // Both lists are rebuilt together so they hold the same entries in the same order.
        VolleyExt.mDomainList.clear();
        VolleyExt.mRetryList.clear();
        for (String domain : domains) {
            domain = domain.trim();
            // Skips blanks left by leading separators and drops repeats, keeping the first
            // position.
            if (!TextUtils.isEmpty(domain) && !VolleyExt.mDomainList.contains(domain)) {
                VolleyExt.mDomainList.add(domain);
                VolleyExt.mRetryList.add(domain);
            }
        }
        ZGLog.d("hostswitch", "domain list:" + VolleyExt.mDomainList);
    }
}
