/*
 * Callback handed through LocationHelper.requestLocation; onReceive takes one LocationInfo.
 */
package com.melrevo.location;

public interface LocationListener {
    void onReceive(LocationInfo locationInfo);
}
