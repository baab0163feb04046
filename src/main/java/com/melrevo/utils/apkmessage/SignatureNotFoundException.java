package com.melrevo.utils.apkmessage;

/**
 * APK 中没有签名块
 */
public class SignatureNotFoundException extends Exception {

    /**
     * Thrown when the signing block is missing or malformed.
     */
    public SignatureNotFoundException(String message) {
        super(message);
    }
}
