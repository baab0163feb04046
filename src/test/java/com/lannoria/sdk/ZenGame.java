package com.lannoria.sdk;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import com.lannoria.plugin.sdk.ThirdSdkDispatcher;
import com.lannoria.sdk.ui.ContainerActivity;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.lannoria.zgsdk.ZGSDK;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.GameServer;
import testutil.LocalHttp;
import testutil.Platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account SDK started as the program starts it, with the game-server stand-in running. */
class ZenGame {
    final GameServer server;
    final Activity activity;

    /** What comes back to a ZGSDK call. */
    static class Result implements IZGCallback {
        /**
         * These are volatile so that a write from the callback's thread is seen by the test thread
         * polling done().
         */
        volatile String result;
        volatile ZGErrorCode error;

        @Override
        public void onFinished(String result) {
            this.result = result;
        }

        @Override
        public void onError(ZGErrorCode error, String result) {
            this.error = error;
            this.result = result;
        }

        /**
         * Only a non-null result counts, so an error that carries a null result leaves done()
         * false.
         */
        boolean done() {
            return result != null;
        }
    }

    /** The Application's initApp for the default SDK (as ZGApp does), then ZGSDK.init on the game's activity. */
    ZenGame() {
        server = Platform.start();
        Application app = RuntimeEnvironment.getApplication();
        // initApp runs before ZGSDK.init, in the order the Application and then the activity would
        // call them.
        new ThirdSdkDispatcher("ZEN_GAME").initApp(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Result init = new Result();
        ZGSDK.getInstance().init(activity, init);
        LocalHttp.await(init::done);
        // Init must finish without an error before any test step.
        assertEquals(null, init.error);
    }

    Result login() {
        Result login = new Result();
        ZGSDK.getInstance().login(activity, login, null);
        return login;
    }

    /** A login that ends; its answer. */
    JSONObject loggedIn() throws Exception {
        Result login = login();
        LocalHttp.await(login::done);
        assertEquals(null, login.error);
        return new JSONObject(login.result);
    }

    /** The account screen that the game's last startActivity asked for, started as Android would. */
    ContainerActivity startedScreen() {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // built only once.
        return Robolectric.buildActivity(ContainerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** ZGSDK.switchAccount, and the account screen it opens. */
    ContainerActivity switchAccount(Result result) {
        ZGSDK.getInstance().switchAccount(activity, result);
        return startedScreen();
    }

    /** The screen on top of the account screen's stack. */
    static Fragment top(ContainerActivity screen) {
        // The account screens are stacked in the R.id.rl_sdk container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.rl_sdk);
    }
}
