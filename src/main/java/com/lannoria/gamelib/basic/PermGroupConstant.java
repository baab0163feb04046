/*
 * Shared constants for runtime permission requests: request code 1 and a set of four storage,
 * phone-state and location permissions, filled once when the class loads.
 */
package com.lannoria.gamelib.basic;

import com.melrevo.annotation.Keep;

import java.util.HashSet;
import java.util.Set;

@Keep
public class PermGroupConstant {
	public static final int PERMISSION_REQUEST_CODE = 0x01;

	/**
	 * Public, mutable and unordered, so any caller may add or remove entries.
	 */
	public static Set<String> mNeedRequestedPermission = new HashSet<String>(10);

	static {
		mNeedRequestedPermission.add("android.permission.READ_EXTERNAL_STORAGE");
		mNeedRequestedPermission.add("android.permission.WRITE_EXTERNAL_STORAGE");
		mNeedRequestedPermission.add("android.permission.READ_PHONE_STATE");
		mNeedRequestedPermission.add("android.permission.ACCESS_FINE_LOCATION");
	}


}
