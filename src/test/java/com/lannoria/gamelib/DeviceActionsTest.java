package com.lannoria.gamelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.gamelib.function.orientation.ZG_OrientationEventListener;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceActionsTest {
    private Activity activity;

    @Before
    public void setUp() {
        GameServer.start().clear();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        activity = Robolectric.buildActivity(JsGameActivity.class).setup().get();
    }

    @Test
    public void shakeReachesTheGameUntilClosedAndNoSensorAnswersZero() {
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        LannoRiaPlatformJs.action(JNIDefine.OPEN_SHAKE, "");
        // With no accelerometer, OPEN_SHAKE answers at once with event 141 and result "0".
        assertEquals("[window.ZGonEvent('{\"type\":141,\"result\":\"0\"}');]", Cocos2dxJavascriptJavaBridge.SCRIPTS.toString());

        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        LannoRiaPlatformJs.action(JNIDefine.OPEN_SHAKE, "");
        // The first reading is near rest and sends nothing. The jump to x=18 counts as a shake and
        // gives the second event 141 (SCRIPTS index 1, result "1"). The first event is the "0"
        // from the sensorless call.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3, 2, 9.8f}).build());
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{18, 2, 9.8f}).build());
        assertEquals(2, WebActionsTest.events(141));
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.get(1).contains("\"result\":\"1\""));

        // After CLOSE_SHAKE the same strong reading must add no event.
        LannoRiaPlatformJs.action(JNIDefine.CLOSE_SHAKE, "");
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{18, 2, 9.8f}).build());
        assertEquals(2, WebActionsTest.events(141));
    }

    @Test
    public void changeOrientationSetsItThenFollowsTheDeviceBetweenItsTwoSides() {
        // The chosen orientation is set at once. After that the device can only flip it to its
        // reverse: in landscape, 90 gives reverse landscape and 270 landscape.
        LannoRiaPlatformJs.action(JNIDefine.CHANGE_ORIENTATION, "{\"orientation\":\"landscape\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        turn(90);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        // 0 lies on the portrait side, so it changes nothing while landscape is chosen.
        turn(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        turn(270);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        LannoRiaPlatformJs.action(JNIDefine.CHANGE_ORIENTATION, "{\"orientation\":\"portrait\"}");
        // In portrait, 180 gives reverse portrait.
        turn(180);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.getRequestedOrientation());
    }

    /** The listener reports a side once five readings in a row agree. */
    private static void turn(int degrees) {
        for (int i = 0; i < 5; i++) {
            ZG_OrientationEventListener.getInstance().onOrientationChanged(degrees);
        }
    }

    @Test
    public void signalStrengthIsAnsweredForWifiAndOffline() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        // rssi -50 answers wifiSignalLevel 5; link speed 72 answers "72Mbps"; wifi is netType 2.
        shadowOf(wifi).setRssi(-50);
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // This answer is not checked here; both answers are checked together and in order at 274.
        LannoRiaPlatformJs.action(JNIDefine.GET_SIGNALSTRENGTH_INFO, "");

        // With no active network the answer holds only netType 1.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LannoRiaPlatformJs.action(JNIDefine.GET_SIGNALSTRENGTH_INFO, "");
        assertEquals("[window.ZGonEvent('{\"type\":144,\"result\":{\"netType\":2,\"wifiSignalLevel\":5,\"wifiSpeed\":\"72Mbps\"}}');, "
                + "window.ZGonEvent('{\"type\":144,\"result\":{\"netType\":1}}');]", Cocos2dxJavascriptJavaBridge.SCRIPTS.toString());
    }

    @Test
    public void phoneIpIsOneOfTheMachinesIpv4AddressesOrEmpty() throws Exception {
        List<String> addresses = new ArrayList<>();
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                // The machine running the test varies, so the answer only has to be one of its
                // non-loopback IPv4 addresses, or empty when it has none.
                if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                    addresses.add(address.getHostAddress());
                }
            }
        }
        String ip = LannoRiaPlatformJs.action(JNIDefine.GET_PHONE_IP, "");
        assertTrue(ip, addresses.isEmpty() ? ip.isEmpty() : addresses.contains(ip));
    }
}
