/*
 * Request verb; HttpParam.getMethodType encodes GET as 0 and any other value as 1.
 */
package com.melrevo.net;

import com.melrevo.annotation.Keep;

@Keep
public enum MethodType {
    GET, POST
}
