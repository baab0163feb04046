/*
 * Receives shake results from Shake as a string: "1" for a detected shake, "0" when sensing cannot
 * start.
 */
package com.lannoria.gamelib.function.shake;

public interface IOpenShakeCallback {
    void callback(String isOpen);
}
