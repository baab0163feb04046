package com.lannoria.gamelib;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.gamelib.widgets.ZenSysWebView;
import com.lannoria.gamelib.widgets.ZenWebView;
import com.lannoria.platform.LannoRiaPlatformJs;
import com.zenstudios.ncjl.R;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import standin.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActionsTest {
    private JsGameActivity activity;

    @Before
    public void setUp() {
        GameServer.start().clear();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        activity = Robolectric.buildActivity(JsGameActivity.class).setup().get();
    }

    @Test
    public void webDialogOpensItsUrlPassesGameProtocolsAndClosesFromThePage() throws Exception {
        PlatEX.onNewLoginBack(1, "{}");
        LannoRiaPlatformJs.action(JNIDefine.SHOW_FULLSCREEN_WEB, "{\"url\":\"http://127.0.0.1:18080/notice\"}");
        Dialog dialog = dialogWith(ZenWebView.class);
        ZenWebView web = find(dialog.getWindow().getDecorView(), ZenWebView.class);
        assertEquals("http://127.0.0.1:18080/notice", shadowOf(web).getLastLoadedUrl());

        Object page = shadowOf(web).getJavascriptInterface("dismiss");
        call(page, "onAndroidProtocol", "365you://cg?goto=shop");
        call(page, "onAndroidProtocol", "365you://cp?goto=account");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events(103));
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.toString().contains("cg?goto=shop"));

        // a page of another site that a link led to is not heard
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://other.example/notice", null);
        call(page, "onAndroidProtocol", "365you://cg?goto=bag");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events(103));

        call(page, "onDismiss");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyProtocolOpensTheConfiguredPage() {
        LannoRiaPlatformJs.action(JNIDefine.SHOW_USER_PRIVACY_PROTOCOL, "");
        ZenWebView web = find(dialogWith(ZenWebView.class).getWindow().getDecorView(), ZenWebView.class);
        assertEquals("http://127.0.0.1:18080/privacy", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fitWebViewIsPlacedAtItsRectangleAndRemoved() throws Exception {
        PlatEX.onNewLoginBack(1, "{}");
        FrameLayout frame = activity.findViewById(R.id.content_frame);
        int before = frame.getChildCount();
        LannoRiaPlatformJs.action(JNIDefine.SHOW_FIT_XY_WEB,
                "{\"x\":10,\"y\":20,\"width\":300,\"height\":200,\"url\":\"http://127.0.0.1:18080/fit\"}");
        shadowOf(Looper.getMainLooper()).idle();
        View box = frame.getChildAt(before);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals("10 20 300 200", params.leftMargin + " " + params.topMargin + " " + params.width + " " + params.height);
        ZenSysWebView fit = find(box, ZenSysWebView.class);
        assertEquals("http://127.0.0.1:18080/fit", shadowOf(fit).getLastLoadedUrl());
        Object page = shadowOf(fit).getJavascriptInterface("dismiss");
        call(page, "onAndroidProtocol", "365you://cg?goto=fit");
        shadowOf(fit).getWebViewClient().onPageStarted(fit, "https://127.0.0.1:18080/fit", null);
        call(page, "onAndroidProtocol", "365you://cg?goto=elsewhere");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Cocos2dxJavascriptJavaBridge.SCRIPTS.toString().contains("goto=fit"));
        assertFalse(Cocos2dxJavascriptJavaBridge.SCRIPTS.toString().contains("goto=elsewhere"));

        LannoRiaPlatformJs.action(JNIDefine.SHOW_FIT_XY_WEB, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, frame.getChildCount());
    }

    static int events(int type) {
        int n = 0;
        for (String script : Cocos2dxJavascriptJavaBridge.SCRIPTS) {
            if (script.startsWith("window.ZGonEvent('{\"type\":" + type + ",")) {
                n++;
            }
        }
        return n;
    }

    private static Dialog dialogWith(Class<? extends View> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), type) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog with a " + type.getSimpleName());
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void call(Object page, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method method = page.getClass().getMethod(name, types);
        method.setAccessible(true);
        method.invoke(page, (Object[]) args);
    }
}
