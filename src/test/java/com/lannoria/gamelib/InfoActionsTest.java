package com.lannoria.gamelib;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.gamelib.basic.DevDefine;
import com.lannoria.platform.LannoRiaPlatformJs;
import com.lannoria.platform.define.ReportConstant;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testutil.LocalHttp.await;

/** The game's actions part 1, through the bridge as the game script calls it once the game is up. */
@RunWith(RobolectricTestRunner.class)
public class InfoActionsTest {
    private GameServer server;
    private Application app;
    private Activity game;

    @Before
    public void startGame() {
        server = GameServer.start();
        server.setOnline(true);
        game = Robolectric.buildActivity(JsGameActivity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
        server.clear();
    }

    private static String action(int code, String json) {
        return LannoRiaPlatformJs.action(code, json);
    }

    private Intent started() {
        return shadowOf(game).getNextStartedActivity();
    }

    @Test
    public void deviceAndSystemAnswersComeFromAndroid() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("863000000000001");
        shadowOf(telephony).setSimOperator("46001");
        assertEquals("0", action(22, ""));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        File downloads = new File(app.getFilesDir(), "Download");
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 20, 10);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        long before = System.currentTimeMillis();
        long time = Long.parseLong(action(8, ""));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        long formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(action(7, "")).getTime();
        assertTrue(Math.abs(formatted - time) < 2000);
        assertEquals("863000000000001", action(10, ""));
        assertEquals("863000000000001", action(147, ""));
        assertEquals("46001", action(38, ""));
        assertEquals("1", action(13, ""));
        assertEquals("1", action(22, ""));
        assertEquals("WIFI", action(37, ""));
        assertEquals(Build.VERSION.RELEASE, action(20, ""));
        assertEquals(Build.MODEL, action(100, ""));
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels + "*" + dm.heightPixels, action(21, ""));
        assertEquals(String.valueOf(dm.density), action(157, ""));
        assertTrue(action(166, "").matches("[01]"));
        assertEquals(Locale.getDefault().getDisplayLanguage(), action(36, ""));
        assertEquals(String.valueOf(3L << 30), action(84, ""));
        assertEquals(String.valueOf(10 * 4096), action(104, ""));
        assertEquals("57", action(148, ""));
        assertEquals(downloads.getAbsolutePath(), action(132, ""));

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertEquals("0", action(18, ""));
        assertEquals("0", action(82, ""));
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals("1", action(18, ""));
        assertEquals("1", action(82, ""));
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        assertEquals("1", action(18, ""));
        assertEquals("0", action(82, ""));
    }

    @Test
    public void appAndGameAnswersComeFromTheManifestConfigAndLogin() {
        assertEquals("com.zenstudios.ncjl", action(103, ""));
        assertEquals("100244", action(9, ""));
        assertEquals("1.00.244", action(101, ""));
        assertEquals(GameSDKJava.GAME_SDK_VERSION, action(102, ""));
        assertEquals("google.0", action(11, ""));
        assertEquals("100244", action(40, ""));
        String params = action(59, "{\"from\":\"game\"}");
        assertTrue(params, params.contains("packName=com.zenstudios.ncjl") && params.contains("from=game"));
        assertEquals("0", action(164, ""));
        assertTrue(action(71, "").matches("[01]"));

        // what GameSDKJava.loginPlat sets when the login SDK answers
        assertEquals("", action(27, ""));
        assertEquals("0", action(162, ""));
        LannoRiaPlatformJs.login(false, 1);
        await(() -> "1".equals(action(162, "")));
        DevDefine.sUserJson = DevDefine.buildUserJson(game, "{\"userId\":\"u1\",\"username\":\"player\"}");
        assertEquals(DevDefine.sUserJson, action(27, ""));
        assertTrue(DevDefine.sUserJson.contains("\"userId\":\"u1\""));
    }

    @Test
    public void intentsStartedForTheGame() throws Exception {
        action(12, "{\"url\":\"http://127.0.0.1:18080/news\"}");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://127.0.0.1:18080/news", intent.getDataString());

        action(44, "400-123-4567");
        intent = started();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:4001234567", intent.getDataString());
        GameSDKJava.sGameBaseInfo.setCustomerServiceTelephone("400-800-1234");
        action(97, "");
        assertEquals("tel:4008001234", started().getDataString());

        action(45, "{\"mobile\":\"13800000000\",\"message\":\"come and play\"}");
        intent = started();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:13800000000", intent.getDataString());
        assertEquals("come and play", intent.getStringExtra("sms_body"));

        action(137, "");
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());

        action(161, "{\"url\":\"intent://open#Intent;scheme=demo;package=com.example.other;end\"}");
        intent = started();
        assertEquals("demo://open", intent.getDataString());
        assertEquals("com.example.other", intent.getPackage());

        action(1115, "");
        assertEquals("market://details?id=com.zenstudios.ncjl", started().getDataString());
    }

    @Test
    public void anotherAppIsCheckedStartedOrSoughtInTheStore() throws Exception {
        String other = "{\"packageName\":\"com.example.other\"}";
        assertEquals("", action(129, other));
        assertEquals("0", action(131, other));
        assertNull(started());
        action(1121, other);
        assertEquals("market://details?id=com.example.other", started().getDataString());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.other";
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.example.other";
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        JSONObject installed = new JSONObject(action(129, other));
        assertEquals("com.example.other", installed.getString("packageName"));
        assertEquals("2.1", installed.getString("versionName"));
        assertEquals("1", action(131, other));
        assertEquals(main, started().getComponent());
        action(1121, other);
        assertEquals(main, started().getComponent());
    }

    @Test
    public void apkInstallGoesThroughTheFileProvider() {
        // FileProvider keeps the roots it read for the process, and each test has its own data dir
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        File apk = new File(action(132, ""), "update.apk");
        action(130, "{\"plugApkPath\":\"" + apk.getAbsolutePath() + "\"}");
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content://com.zenstudios.ncjl.fileprovider/files/Download/update.apk", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // no path: ZGAndroidUtils starts nothing
        action(130, "{}");
        assertNull(started());
    }

    @Test
    public void clipboardToastVibrationScreenOnAndExit() {
        action(1, "GIFT-2024");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        action(4, "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        action(155, "saved for long");
        assertEquals("saved for long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        action(3, "200");
        ShadowVibrator vibrator = shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
        assertTrue(vibrator.isVibrating());
        assertEquals(200, vibrator.getMilliseconds());

        action(81, "");
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        action(81, "0");
        assertEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        action(6, "");
        assertTrue(game.isFinishing());
    }

    @Test
    public void contactsAndInviteSmsThroughTheFirstSimWithItsResultToTheGame() throws Exception {
        RoboCursor phones = new RoboCursor();
        phones.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER));
        phones.setResults(new Object[][]{{"Li Lei", "13800000000"}});
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phones);
        assertEquals("[{\"name\":\"Li Lei\",\"mobile\":\"13800000000\"}]", action(94, ""));

        // no SIM: nothing is sent, and the next SMS answers once
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        action(95, "{\"mobile\":\"13800000000\",\"message\":\"join my table\"}");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7).buildSubscriptionInfo());
        action(95, "{\"mobile\":\"13800000000\",\"message\":\"join my table\"}");
        ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(7));
        assertEquals("13800000000", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("join my table", sms.getLastSentTextMessageParams().getText());

        sms.getLastSentTextMessageParams().getSentIntent().send(Activity.RESULT_OK);
        String sent = "window.ZGonEvent('{\"type\":136,\"result\":{\"ret\":1}}');";
        await(() -> Cocos2dxJavascriptJavaBridge.SCRIPTS.contains(sent));
        assertEquals(1, Collections.frequency(Cocos2dxJavascriptJavaBridge.SCRIPTS, sent));
        await(() -> server.reports.contains("eventId=8&subEventId=8002&bills=6.0以下手机直接调用直接调用系统的发送短信"));
    }

    @Test
    public void changedGameIdAndVersionGoWithLaterReports() {
        action(127, "{\"gameId\":2002}");
        action(128, "{\"gameVersion\":300}");
        assertEquals("300", action(40, ""));
        ReportConstant.reportData(9, 9001, "after-change");
        await(() -> report("after-change") != null);
        assertEquals("2002", report("after-change").params.get("gameId"));
        assertEquals("2002", report("after-change").params.get("chargeGameId"));
        assertEquals("300", report("after-change").params.get("gameVersion"));
    }

    private GameServer.Request report(String bills) {
        for (GameServer.Request request : server.requests) {
            String encoded = request.params.get("zgBills");
            if (encoded != null && new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8).contains(bills)) {
                return request;
            }
        }
        return null;
    }
}
