/*
 * Stand-in for the Facebook Android SDK (com.facebook.android:facebook-gamingservices): the game
 * request dialog. show starts FacebookActivity for a result (extras "action" = "apprequests",
 * "title", "message"); the Facebook service's answer is that result: RESULT_CANCELED is a cancel,
 * an "error_message" extra an error, otherwise "request" (the request id) and "to" (a string array
 * list of the friends asked) are the request sent.
 */
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.model.GameRequestContent;

import java.util.List;

public class GameRequestDialog {

    public static final class Result {
        private final String requestId;
        private final List<String> requestRecipients;

        Result(String requestId, List<String> requestRecipients) {
            this.requestId = requestId;
            this.requestRecipients = requestRecipients;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return requestRecipients;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.GAME_REQUEST,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_CANCELED || data == null) {
                            callback.onCancel();
                        } else if (data.hasExtra("error_message")) {
                            callback.onError(new FacebookException(data.getStringExtra("error_message")));
                        } else {
                            callback.onSuccess(new Result(data.getStringExtra("request"),
                                    data.getStringArrayListExtra("to")));
                        }
                        return true;
                    }
                });
    }

    public void show(GameRequestContent content) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra("action", "apprequests")
                .putExtra("title", content.getTitle())
                .putExtra("message", content.getMessage()), CallbackManagerImpl.GAME_REQUEST);
    }
}
