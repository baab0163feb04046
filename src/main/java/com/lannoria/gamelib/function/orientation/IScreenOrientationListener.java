/*
 * Receives the orientation bucket, 1 to 4, once ZG_OrientationEventListener sees five agreeing
 * readings.
 */
package com.lannoria.gamelib.function.orientation;

import com.melrevo.annotation.Keep;

@Keep
public interface IScreenOrientationListener {
    void onScreenOrientaionChanged(int type);

}
