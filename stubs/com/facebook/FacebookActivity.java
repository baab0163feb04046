/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-common): the activity in
 * which the Facebook service shows its sign-in and its dialogs (share, game request). There is no
 * Facebook service here, so it shows nothing; the service's answer is this activity's result,
 * given by whoever plays the service (the tests). The extras of the request and of the answer are
 * named in LoginManager, ShareDialog and GameRequestDialog.
 */
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
