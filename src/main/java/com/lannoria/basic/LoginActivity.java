/*
 * Fills in the game-specific parts of ZenLoginActivity: the storage permissions to request, the
 * intent that opens JsGameActivity, and what happens when permissions are denied.
 */
package com.lannoria.basic;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.lannoria.common.utils.PermissionUtils;
import com.lannoria.gamelib.ZenLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends ZenLoginActivity {
    public static final String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void dealWithPermissionDenied(String[] perms, PermissionUtils.PermissionCallbacks permissionCallback) {
        // A denial does not block the game; it goes straight on to realStartGameActivity.
        realStartGameActivity();
    }

    @Override
    protected Intent buildGameIntent() {
        // The launch intent is reused and retargeted to JsGameActivity, so its action, data and
        // extras carry over; a new intent is built only when there is none, and both extras are
        // added either way.
        Intent gameIntent = getIntent();
        if (gameIntent != null) {
            gameIntent.setClass(this, JsGameActivity.class);
        } else {
            gameIntent = new Intent(this, JsGameActivity.class);
        }

        gameIntent.putExtra("fromGameCenter", mIsFromThirdSDKGameHall);
        gameIntent.putExtra("orientation", getRequestedOrientation());
        return gameIntent;
    }

    @Override
    protected String[] buildPermissionList() {
        List<String> ret = new ArrayList<>();
        ret.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        ret.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return ret.toArray(new String[0]);
    }
}
