/*
 * Listens to the accelerometer and reports a shake through IOpenShakeCallback whenever a single
 * reading passes the axis limits. start registers the listener and pauses the shared orientation
 * listener, so orientation callbacks stop while shaking is watched; stop unregisters it and turns
 * orientation back on. If no SensorManager or no accelerometer is available, start reports "0" at
 * once instead.
 */
package com.lannoria.gamelib.function.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lannoria.gamelib.function.orientation.ZG_OrientationEventListener;
import com.melrevo.log.ZGLog;

public class Shake {
    private static String TAG = "shake";

    private SensorManager mSensorManager;
    private SensorEventListener mListener;

    private IOpenShakeCallback mCallback;
    private Context mactivity;

    public Shake(Context context, IOpenShakeCallback callback){
        mCallback = callback;
        mactivity = context;

        mSensorManager = (SensorManager)mactivity.getSystemService(Context.SENSOR_SERVICE);

        mListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Values are in m/s²; the check below gives z a higher limit because gravity
                // already adds about 9.8 there when the phone lies flat. Every reading past a
                // limit calls back "1", so one shake usually reports several times.
                if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER){
                    float x = event.values[SensorManager.DATA_X];
                    float y = event.values[SensorManager.DATA_Y];
                    float z = event.values[SensorManager.DATA_Z];
                    //判断手机是否发生摇晃
                    if (Math.abs(x) > 15 ||
                            Math.abs(y) > 15 ||
                            Math.abs(z) > 35) {
                        if(mCallback != null){
                            mCallback.callback("1");
                        }
                    }
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {

            }
        };
    }

    public void start(){
        if(mSensorManager != null){
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(sensor != null){
                mSensorManager.registerListener(mListener, sensor, SensorManager.SENSOR_DELAY_UI);
                // getInstance creates and enables the orientation listener if none exists yet, so
                // this check never sees null, and the listener is then disabled.
                if(ZG_OrientationEventListener.getInstance()!=null){
                    ZG_OrientationEventListener.getInstance().disable();
                }

            }else{
                if(mCallback != null){
                    mCallback.callback("0");
                    ZGLog.e(TAG, "没有获得加速度传感器");
                }

            }
        }else{
            if(mCallback != null){
                mCallback.callback("0");
                ZGLog.e(TAG, "没有获得SensorManager");
            }

        }
    }

    public void stop(){
        if(mSensorManager != null){
            mSensorManager.unregisterListener(mListener);
            ZGLog.d(TAG, "关闭传感器");
            if(ZG_OrientationEventListener.getInstance()!=null){
                // Re-enables whenever a SensorManager exists, even when start found no
                // accelerometer and never disabled it.
                ZG_OrientationEventListener.getInstance().enable();
            }
        }else{
            ZGLog.d(TAG, "当前没有任何传感器");
        }
    }
}
