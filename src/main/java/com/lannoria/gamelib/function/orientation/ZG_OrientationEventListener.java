/*
 * Turns raw device angles into one of four orientation buckets and notifies registered listeners
 * only when the last five readings fall in the same bucket. The single instance is built on the
 * ZGSDK context and enabled when first requested, so getInstance both creates and starts it. Each
 * reading shifts a five-slot history, checks that all slots agree, and maps their sum to the
 * bucket number sent out. Shake disables and re-enables this instance while it watches for shakes.
 */
package com.lannoria.gamelib.function.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ZG_OrientationEventListener extends OrientationEventListener{
    private static ZG_OrientationEventListener sInstance;

    /**
     * Five-slot history of recent buckets, newest at index 0. The starting value 10 matches no
     * bucket, so the first four readings can never form an agreeing history.
     */
    private int flag[] = {10,10,10,10,10};

    private ArrayList<IScreenOrientationListener> mListener = new ArrayList<IScreenOrientationListener>();

    public static synchronized ZG_OrientationEventListener getInstance(){
        if(sInstance == null){
            sInstance = new ZG_OrientationEventListener(ZGSDK.getInstance().getContext());
            sInstance.enable();
        }
        return sInstance;
    }

    private ZG_OrientationEventListener(Context context) {
        super(context);
    }

    public void registListener(IScreenOrientationListener listener){
        if(mListener == null){
            mListener = new ArrayList<IScreenOrientationListener>();
        }

        mListener.add(listener);
    }

    public void unRegistListener(IScreenOrientationListener listener){
        if(mListener == null || mListener.size() == 0){
            return;
        }

        if(mListener.contains(listener)){
            mListener.remove(listener);
        }
    }


    @Override
    public void onOrientationChanged(int orientation) {

        // -1 is OrientationEventListener's value for an unknown angle, such as a phone lying flat,
        // so it never enters the history; nothing is recorded while no listener is registered.
        if(mListener == null || mListener.size() == 0 || orientation == -1){
            return;
        }


        for(int i = flag.length -1;i>0;i--){
            flag[i] = flag[i-1];
        }
        // Angles run 0 to 359 degrees: 45 gives 1, 150 gives 2, 250 gives 3, and both 300 and 10
        // give 4, because the else covers 290 to 359 and 0 to 19.
        if(orientation>=20&&orientation<110){//1
            flag[0] = 1;
        }else if(orientation>=110&&orientation<200){//2
            flag[0] = 2;
        }else if(orientation>=200&&orientation<290){//3
            flag[0] = 3;
        }else{//4
            flag[0] = 4;
        }
        // Only a history whose five entries all agree goes on; its sum is then 5, 10, 15 or 20,
        // e.g. five 2s give 10. A mixed history such as 1,1,1,1,2 returns here.
        int flagSum = 0;

        for(int i = 0;i<flag.length;i++){
            if(flag[i] != flag[0]){
                return;
            }
            flagSum+=flag[i];
        }

        int type = 3;
        switch (flagSum) {
            case 5:
                type = 1;
                break;
            case 10:
                type = 2;
                break;
            case 15:
                type = 3;
                break;
            case 20:
                type = 4;
                break;

            default:
                return;
        }

        // While the device stays in one bucket, each new reading still passes the agreement check,
        // so listeners are called again on every reading, not just on a change.
        for(IScreenOrientationListener listener : mListener){
            listener.onScreenOrientaionChanged(type);
        }
    }

    @Override
    public void enable(){
        if(sInstance == null){
            return;
        }

        super.enable();
    }

    @Override
    public void disable(){
        if(sInstance == null){
            return;
        }
        super.disable();
    }
}
