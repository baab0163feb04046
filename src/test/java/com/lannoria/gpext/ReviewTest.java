package com.lannoria.gpext;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.platform.LannoRiaPlatformJs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Game;
import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @Test
    public void theReviewFlowIsRequestedFromThePlayStore() {
        JsGameActivity activity = Game.launch(null, true).get();
        // Drain the activities the launch itself started, so the checks below see only what the
        // review action starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the launch started
        }
        // without the Play Store there is no review
        LannoRiaPlatformJs.action(123, "");
        // Run everything the action posted to the main thread, so a started review would already
        // be recorded before asserting there is none.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(playStore);
        LannoRiaPlatformJs.action(123, "");
        // With the store installed the request finishes off the test thread, so wait for the
        // started intent.
        LocalHttp.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.vending", review.getPackage());
        assertEquals("market://details?id=" + activity.getPackageName(), review.getDataString());
    }
}
