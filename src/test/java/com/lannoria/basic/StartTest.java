package com.lannoria.basic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;

import com.zenstudios.ncjl.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchAskedPermissionsAndStartsTheGameEvenWhenDenied() {
        GameServer.start();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ShadowActivity shadow = shadowOf(login.get());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        login.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent game = shadow.getNextStartedActivity();
        assertEquals(JsGameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(login.get().isFinishing());

        Activity activity = Robolectric.buildActivity(JsGameActivity.class, game).setup().get();
        FrameLayout frame = activity.findViewById(R.id.content_frame);
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
    }
}
