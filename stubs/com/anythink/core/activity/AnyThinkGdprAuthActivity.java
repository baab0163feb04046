/*
 * Stand-in for the AnyThink/TopOn SDK's consent screen (com.anythink.core.activity.AnyThinkGdprAuthActivity):
 * asks whether ads may be personalised and keeps the answer as the GDPR level.
 */
package com.anythink.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import com.anythink.core.api.ATSDK;

public class AnyThinkGdprAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Allow personalised ads?")
                .setPositiveButton("Yes", (d, w) -> ATSDK.setGDPRUploadDataLevel(this, ATSDK.PERSONALIZED))
                .setNegativeButton("No", (d, w) -> ATSDK.setGDPRUploadDataLevel(this, ATSDK.NONPERSONALIZED))
                .setOnDismissListener(d -> finish())
                .show();
    }
}
