/*
 * Sends a text SMS and reports which path was taken through ReportConstant.reportData. On API 23
 * and later it goes through sendSms, which picks the SmsManager of the first active subscription
 * and sends nothing when no subscription is active. Below API 23 it uses the default SmsManager.
 */
package com.lannoria.common.utils;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.lannoria.platform.define.ReportConstant;
import com.melrevo.annotation.Keep;

import java.util.List;

@Keep
public class SendMessageUtil {
    public static void checkVersionAndSendSms(Context context, String phone, String message, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // Both branches pass phone, message and the two PendingIntents through unchanged, with a
        // null service-center address.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            sendSms(context, phone, message, sentIntent, deliveryIntent);
            // The report codes 8002 and 8001 distinguish the two branches.
            ReportConstant.reportData(8, 8002, "6.0以下手机直接调用直接调用系统的发送短信");
        } else {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phone, null, message, sentIntent, deliveryIntent);
            ReportConstant.reportData(8, 8001, "6.0以上手机使用新方法");
        }
    }

    @SuppressLint("NewApi")
    public static void sendSms(Context context, String phone, String message, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // NewApi is suppressed because SubscriptionManager and getSmsManagerForSubscriptionId
        // exist only from API 22 and 23.
        SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        List<SubscriptionInfo> subscriptionInfoList = localSubscriptionManager.getActiveSubscriptionInfoList();
        // No active SIM subscription: nothing to send with
        if (subscriptionInfoList == null || subscriptionInfoList.isEmpty()) {
            return;
        }
        // With several SIMs the first list entry is used. For example, subscriptions [A, B] send
        // through A.
        SubscriptionInfo subscriptionInfo = subscriptionInfoList.get(0);
        if (subscriptionInfo != null) {
            int subId = subscriptionInfo.getSubscriptionId();
            SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(subId);
            smsManager.sendTextMessage(phone, null, message, sentIntent, deliveryIntent);
        }
    }
}
