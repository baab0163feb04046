/*
 * Returns the device IP address string as given by AndroidUtils.getIPAddress(true).
 */
package com.lannoria.gamelib.function.phoneip;

import android.content.Context;

import com.melrevo.utils.AndroidUtils;

public class ZGGetPhoneIP {
    private Context mcontext;

    public ZGGetPhoneIP(Context context){
        mcontext = context;
    }

    public String getIp(){
        return AndroidUtils.getIPAddress(true);
    }
}
