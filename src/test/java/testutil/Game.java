package testutil;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.basic.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.GameServer;

import static org.robolectric.Shadows.shadowOf;

/** Launches the app as a person does: LoginActivity, its permissions answered, then JsGameActivity. */
public class Game {

    public static ActivityController<JsGameActivity> launch(Intent launchIntent, boolean grant) {
        GameServer.start();
        ActivityController<LoginActivity> login = launchIntent == null
                ? Robolectric.buildActivity(LoginActivity.class).setup()
                : Robolectric.buildActivity(LoginActivity.class, launchIntent).setup();
        answerPermissions(login.get(), grant);
        Intent game = shadowOf(login.get()).getNextStartedActivity();
        return Robolectric.buildActivity(JsGameActivity.class, game).setup();
    }

    public static void answerPermissions(android.app.Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }
}
