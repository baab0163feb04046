package testutil;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.basic.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.GameServer;

import static org.robolectric.Shadows.shadowOf;

/** Launches the app as a person does: LoginActivity, its permissions answered, then JsGameActivity. */
public class Game {

    /**
     * GameServer runs before LoginActivity is created.
     */
    public static ActivityController<JsGameActivity> launch(Intent launchIntent, boolean grant) {
        GameServer.start();
        ActivityController<LoginActivity> login = build(LoginActivity.class, launchIntent);
        // The login moves on only once its permission request is answered. The intent it then
        // starts is what opens JsGameActivity.
        answerPermissions(login.get(), grant);
        Intent game = shadowOf(login.get()).getNextStartedActivity();
        return build(JsGameActivity.class, game);
    }

    /** Sets the activity up with the screen orientation that its manifest entry asks for, as Android does (Robolectric doesn't). */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        // A null intent builds with Robolectric's default intent.
        ActivityController<T> activity = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        try {
            // Set before setup(), so onCreate already sees the requested orientation.
            activity.get().setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0).screenOrientation);
        } catch (PackageManager.NameNotFoundException e) {
            // An activity missing from the manifest fails the test.
            throw new AssertionError(e);
        }
        return activity.setup();
    }

    public static void answerPermissions(android.app.Activity activity, boolean grant) {
        // Throws NullPointerException if the activity asked for no permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
