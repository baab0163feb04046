/*
 * Schedules, shows and handles the game's local notifications from a JSON push description.
 * pushMsg parses the JSON into LocalPushInfo and sets one wake-up alarm per push time. Each alarm
 * broadcasts to LocalNotifyReceiver, which calls showNotification, and the notification's tap and
 * delete intents come back through the same receiver to onNotificationClicked and
 * onNotificationDismissed. A tapped protocol is dispatched at once and also kept in the singleton
 * so the next onResume dispatches it again and clears it. cancelPush parses the same JSON and
 * cancels the alarm for each id.
 */
package com.lannoria.gamelib.function.localPush;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.lannoria.gamelib.R;
import com.lannoria.gamelib.utils.ProtocolDispatcher;
import com.melrevo.annotation.Keep;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.JSONUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

@Keep
public class LocalPushAgent{
	private static LocalPushAgent sInstance = null;

	/** Notification的ID **/

	private int NOTIFICATION = R.string.local_service_started;

	/** 广播行为: 显示Notification **/
	public static final int ACTION_SHOW = 1;
	/** 广播行为: 点击 **/
	public static final int ACTION_CLICK = 2;
	/** 广播行为: 消除 **/
	public static final int ACTION_CLEAR = 3;
	/** 动作标识符,通过这种方式区分是哪种Action **/
	public static final String FIELD_ACTION = "action";
	public static final int ALARM_TAG = 11;// 定制一个请求码
	/**
	 * Tapped protocol, with its source tag appended, held until onResume consumes it; null or
	 * empty means nothing is pending.
	 */
	private String mPushProtocol;

	/**
	 * Lazily creates the single shared agent; synchronized so concurrent first calls do not create
	 * two instances.
	 */
	public synchronized static LocalPushAgent getInstance() {
		if (sInstance == null) {
			sInstance = new LocalPushAgent();
		}
		return sInstance;
	}

	/**
	 * 广播推送任务，为每个推送时间设置定时任务
	 *
	 * @param context
	 * @param pushInfo
	 */
	public void pushMsg(Context context, String pushInfo) {
		// Malformed JSON yields null and the request is dropped without scheduling anything.
		LocalPushInfo info = getLocalPushInfo(pushInfo);
		if (info == null)
			return;
		setAlarmTask(context, info);

	}

	/**
	 * 服务端下发任务，设置定时任务.
	 *
	 * @param context
	 * @param info
	 */
	public void setAlarmTask(Context context, LocalPushInfo info) {
		// Each time entry gets its own id and delay, while all of them share the one title,
		// description and protocol.
		for (int i = 0; i < info.getPushTimes().size(); i++) {
			setAlarm(context, info.getPushTimes().get(i).getTime(), info.getPushTimes().get(i).getId(), info.getContent().getPushTitle(), info.getContent().getPushDescr(), info.getProtocol());
		}

	}

	/**
	 * 设置定时任务 具体格式参见AlarmManager
	 *
	 * @param context
	 * @param time
	 * @param tag
	 */
	private void setAlarm(Context context, long time, int tag, String pushTitle, String pushDescr, String pushProtocol) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = buildNotifyIntent(context, tag, pushTitle, pushDescr, pushProtocol);
		// The time value is a delay in milliseconds from now, not a timestamp: a push time of
		// 3600000 fires about one hour after pushMsg runs, waking the device if it is asleep.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pendingIntent);
		ZGLog.v("pushlog", tag + "  time " + time);
	}

	/**
	 * 取消定时任务
	 *
	 * @param context
	 * @param pushInfo
	 */
	public void cancelPush(Context context, String pushInfo) {
		LocalPushInfo info = getLocalPushInfo(pushInfo);
		if (info == null)
			return;
		for (int i = 0; i < info.getPushTimes().size(); i++) {
			cancelAlarm(context, info.getPushTimes().get(i).getId());
		}

	}

	/**
	 * 取消定时任务
	 *
	 * @param context
	 * @param tag
	 */
	private void cancelAlarm(Context context, int tag) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Rebuilds an intent for the same receiver class with the push id as request code,
		// matching the alarm set by buildNotifyIntent, since PendingIntent matching ignores
		// extras.
		PendingIntent pendingIntent = buildPendingIntent(context, ACTION_SHOW, tag);
		alarmManager.cancel(pendingIntent);
	}

	private PendingIntent buildNotifyIntent(Context context, int tag, String pushTitle, String pushDescr, String pushProtocol) {
		Intent intent = new Intent();
		intent.setClass(context, LocalNotifyReceiver.class);
		intent.putExtra(FIELD_ACTION, ACTION_SHOW);
		intent.putExtra("push_id", tag);
		intent.putExtra("push_title", pushTitle);
		intent.putExtra("push_des", pushDescr);
		intent.putExtra("push_protocol", pushProtocol);
		// The push id is the request code, so scheduling the same id again replaces that alarm's
		// intent and extras rather than adding a second alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, tag, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		return pendingIntent;
	}

	private PendingIntent buildPendingIntent(Context context, int action, int tag, int pushId, String pushTitle, String pushDescr, String pushProtocol) {
		Intent intent = new Intent();
		intent.setClass(context, LocalNotifyReceiver.class);
		intent.putExtra(FIELD_ACTION, action);
		intent.putExtra("push_id", pushId);
		intent.putExtra("push_title", pushTitle);
		intent.putExtra("push_des", pushDescr);
		intent.putExtra("push_protocol", pushProtocol);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, tag, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		return pendingIntent;
	}

	private PendingIntent buildPendingIntent(Context context, int action, int tag) {
		Intent intent = new Intent();
		intent.setClass(context, LocalNotifyReceiver.class);
		intent.putExtra(FIELD_ACTION, action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, tag, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		return pendingIntent;
	}

	public void showNotification(Context context, int pushId, String pushTitle, String pushDescr, String pushProtocol) {
		RemoteViews customView = buildRemoteViews(context, pushTitle, pushDescr);
		Notification nf = new NotificationCompat.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContent(customView)
				.setContentIntent(buildPendingIntent(context, ACTION_CLICK, (int) System.currentTimeMillis(), pushId, pushTitle, pushDescr, pushProtocol))
				.setDeleteIntent(buildPendingIntent(context, ACTION_CLEAR, (int) (System.currentTimeMillis() + 1), pushId, pushTitle, pushDescr, pushProtocol))
				.setPriority(Notification.PRIORITY_MAX).setAutoCancel(true)
				.build();
		nf.contentView = customView;

		NotificationManager mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNM.notify(NOTIFICATION, nf);
	}


	public void onNotificationClicked(Context context, String pushProtocol) {
		ZGLog.v("pushlog", "点击了通知栏");
		if (!TextUtils.isEmpty(pushProtocol)) {
			mPushProtocol = pushProtocol + (pushProtocol.contains("?") ? "&" : "?") + "protocol_source=push";
			ProtocolDispatcher.handleProtocolPush(context, mPushProtocol);
		}
	}


	public void onNotificationDismissed(Context context) {
		ZGLog.v("pushlog", "移除了通知栏");
	}


	public void onResume(Context context) {
		if (!TextUtils.isEmpty(mPushProtocol)) {
			// Takes a copy and clears the field before dispatching, so each pending protocol is
			// handled by only one onResume.
			String pushProtocol = new String(mPushProtocol);
			mPushProtocol = null;
			ProtocolDispatcher.handleProtocol(context, pushProtocol);
		}
	}

	private RemoteViews buildRemoteViews(Context context, String pushTitle, String pushDescr) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.cy_push_notification);
		remoteViews.setTextViewText(R.id.tv_push_title, pushTitle);
		remoteViews.setTextViewText(R.id.tv_push_descr, pushDescr);
		// The app icon must be a BitmapDrawable; any other drawable type makes this cast throw.
		remoteViews.setImageViewBitmap(R.id.iv_ic_game, ((BitmapDrawable) AndroidUtils.getAppIcon(context)).getBitmap());
		return remoteViews;
	}

    /**
     * 获取当前日期hh:mm时间戳
     *
     * @param hhmm
     * @return
     */
    public long getTimesmorning(String hhmm) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = 0;

        try {
            // Formats today's date, appends hh:mm and parses the result in the default time zone,
            // so "08:30" gives today at 08:30 local time in epoch milliseconds; unparsable input
            // leaves 0.
            time = formatter2.parse(formatter.format(new Date()) + " " + hhmm).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 获取次日hh:mm时间戳
     *
     * @param hhmm
     * @return
     */
    public long getNextDayTimesmorning(String hhmm) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time = 0;
        Calendar calendar = Calendar.getInstance();
        // Moving the calendar one day ahead makes the same formatting give tomorrow at hh:mm;
        // parse failure again returns 0.
        calendar.add(Calendar.DATE, 1);
        try {
            time = formatter2.parse(formatter.format(calendar.getTime()) + " " + hhmm).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    private LocalPushInfo getLocalPushInfo(String localPushInfoStr) {
        // Input that JSONUtils cannot turn into an object returns null, as does any Gson mapping
        // failure.
        JSONObject jsonObject = JSONUtils.string2JSON(localPushInfoStr);
        if (jsonObject != null) {
            try {
                return new Gson().fromJson(jsonObject.toString(), LocalPushInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
