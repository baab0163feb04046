/*
 * A started service that never binds (onBind returns null). It turns each start intent into a
 * report request through RequestApi. "reportType" picks one of two kinds: "game_report" sends the
 * game's data string, and "sdk_report" sends an event and sub-event pair. A missing or empty
 * reportType is handled like "sdk_report", and any other value sends nothing.
 */
package com.lannoria.zgsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lannoria.service.RequestApi;
import com.melrevo.log.ZGLog;

import java.util.HashMap;
import java.util.Map;

public class ZGSDKService extends Service {
    private static final String TAG = "ZGSDKService";

    /**
     * Service's default onStartCommand calls onStart, so this log also appears for every start
     * made through onStartCommand below.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        ZGLog.e(TAG, "onStart");
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ZGLog.e(TAG, "onStartCommand");
        // The intent can be null when the system restarts the service; nothing is reported then.
        if (intent != null) {
            final String reportType = intent.getStringExtra("reportType");
            if (!TextUtils.isEmpty(reportType)) {
                if (reportType.equals("game_report")) {
                    //游戏上报
                    final boolean isPlat = intent.getBooleanExtra("isPlat",true);
                    final String data = intent.getStringExtra("data");
                    final String gameId = intent.getStringExtra("gameId");
                    final int CoZgsdkVer = intent.getIntExtra("CoZgsdkVer",0);
                    Map<String, Object> bodyparamMap = new HashMap<>();
                    bodyparamMap.put("gameId", gameId);
                    // A game report goes out even when CoZgsdkVer is 0; the sdk reports below do
                    // not.
                    bodyparamMap.put("CoZgsdkVer", CoZgsdkVer);
                    new RequestApi().report(bodyparamMap,isPlat,data);
                }

                if (reportType.equals("sdk_report")) {
                    //sdk上报
                    final int eventId = intent.getIntExtra("eventId", 0);
                    final int subEventId = intent.getIntExtra("subEventId", 0);
                    final String bills = intent.getStringExtra("bills");
                    final boolean isReport = intent.getBooleanExtra("isReport",true);
                    String gameId = intent.getStringExtra("gameId");
                    int CoZgsdkVer = intent.getIntExtra("CoZgsdkVer",0);
                    Map<String, Object> bodyparamMap = new HashMap<>();
                    bodyparamMap.put("gameId", gameId);
                    bodyparamMap.put("CoZgsdkVer", CoZgsdkVer);

                    // All three values must be non-zero, or the report is dropped without a log;
                    // for example, eventId 13 with subEventId 0 sends nothing.
                    if (eventId != 0 && subEventId != 0 && CoZgsdkVer != 0) {
                        new RequestApi().commonReport(bodyparamMap, eventId, subEventId, bills,isReport);
                    }
                }
            }else {
                //sdk上报
                final int eventId = intent.getIntExtra("eventId", 0);
                final int subEventId = intent.getIntExtra("subEventId", 0);
                final String bills = intent.getStringExtra("bills");
                final boolean isReport = intent.getBooleanExtra("isReport",true);
                String gameId = intent.getStringExtra("gameId");
                int CoZgsdkVer = intent.getIntExtra("CoZgsdkVer",0);
                Map<String, Object> bodyparamMap = new HashMap<>();
                bodyparamMap.put("gameId", gameId);
                bodyparamMap.put("CoZgsdkVer", CoZgsdkVer);

                if (eventId != 0 && subEventId != 0 && CoZgsdkVer != 0) {
                    new RequestApi().commonReport(bodyparamMap, eventId, subEventId, bills,isReport);
                }
            }
        }
        // The super call returns the platform's default restart mode and, through onStart, logs
        // again.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        ZGLog.e(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        ZGLog.e(TAG, "onDestroy");
        super.onDestroy();
    }
}
