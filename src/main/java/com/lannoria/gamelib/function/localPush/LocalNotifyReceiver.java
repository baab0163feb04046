/*
 * Handles the broadcasts that local-push alarms and notification intents send, reading the action
 * code and push extras and routing them to the shared LocalPushAgent: show a notification, handle
 * a tap, or log a dismissal. Any exception is caught and printed so a bad broadcast cannot crash
 * the receiver.
 */
package com.lannoria.gamelib.function.localPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrevo.log.ZGLog;

public class LocalNotifyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// A missing action defaults to -1, which matches no case, so the broadcast is ignored.
			int action = intent.getIntExtra(LocalPushAgent.FIELD_ACTION, -1);
			int pushId = intent.getIntExtra("push_id", 0);
			String pushTitle = intent.getStringExtra("push_title");
			String pushDescr = intent.getStringExtra("push_des");
			String pushProtocol = intent.getStringExtra("push_protocol");
			ZGLog.v("pushlog", "接收到定时任务广播:各项参数：" + action + "   " + pushId + "   " + pushTitle + "   " + pushDescr);
			LocalPushAgent agent = LocalPushAgent.getInstance();
			switch (action) {
			case LocalPushAgent.ACTION_SHOW:
				// A scheduled broadcast with an empty title or description shows nothing.
				if (!TextUtils.isEmpty(pushTitle) && !TextUtils.isEmpty(pushDescr)) {
					agent.showNotification(context, pushId, pushTitle, pushDescr, pushProtocol);
					ZGLog.v("pushlog", "接收到定时任务");
				}
				break;
			case LocalPushAgent.ACTION_CLICK:
				agent.onNotificationClicked(context, pushProtocol);
				break;
			case LocalPushAgent.ACTION_CLEAR:
				agent.onNotificationDismissed(context);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
