package com.lannoria.gamelib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.lannoria.basic.JsGameActivity;
import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.gamelib.utils.AvatarHelper;
import com.lannoria.platform.LannoRiaPlatformJs;
import com.lannoria.platform.model.ZGUserInfo;
import com.lannoria.zgsdk.ZGSDK;
import com.melrevo.utils.BaseUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import standin.GameServer;
import testutil.LocalHttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarActionsTest {
    private GameServer server;
    private Activity activity;
    private ShadowActivity shadow;

    @Before
    public void setUp() {
        server = GameServer.start();
        server.clear();
        Cocos2dxJavascriptJavaBridge.SCRIPTS.clear();
        activity = Robolectric.buildActivity(JsGameActivity.class).setup().get();
        shadow = shadowOf(activity);
        ZGUserInfo user = new ZGUserInfo();
        user.setUserId("u42");
        ZGSDK.getInstance().setUserInfo(user);
    }

    @Test
    public void pickedAvatarIsCroppedUploadedKeptAndSentAsEvent108() throws Exception {
        File dir = new File(activity.getFilesDir(), "avatars");
        LannoRiaPlatformJs.action(JNIDefine.GOTO_IMAGE_PICK, "{\"path\":\"" + dir + "\"}");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + " 104", pick.intent.getAction() + " " + pick.requestCode);

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP 103", crop.intent.getAction() + " " + crop.requestCode);
        // the crop app writes its picture where it was asked to
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        LocalHttp.await(() -> WebActionsTest.events(108) == 1);
        GameServer.Request upload = server.last("wap/user/upUserInfo");
        assertEquals("u42 upIcon", upload.params.get("userId") + " " + upload.params.get("act"));
        String url = "http://127.0.0.1:18080/avatar/u42.jpg";
        assertTrue(new File(dir, "u42.jpg").exists());
        assertTrue(new File(dir, BaseUtils.md5Bytes(url.getBytes()).toLowerCase()).exists());

        File game = new File(activity.getFilesDir(), "game");
        String found = LannoRiaPlatformJs.action(JNIDefine.AVATAR_SEARCH_FILE, "{\"path\":\"" + game + "\",\"fileName\":\"u42.jpg\"}");
        assertEquals(new File(game, "u42.jpg").getAbsolutePath(), found);
        assertEquals("", LannoRiaPlatformJs.action(JNIDefine.AVATAR_SEARCH_FILE, "{\"path\":\"" + game + "\",\"fileName\":\"none.jpg\"}"));

        LannoRiaPlatformJs.action(JNIDefine.AVATAR_DELETE_DIR, "{\"path\":\"" + game + "\",\"days\":1}");
        assertTrue(new File(found).exists());
        LannoRiaPlatformJs.action(JNIDefine.AVATAR_DELETE_DIR, "{\"path\":\"" + game + "\",\"days\":0}");
        assertFalse(new File(found).exists());
    }

    @Test
    public void captureOpensTheCameraAndItsPictureGoesToTheCrop() throws Exception {
        // as Android 7 and later do for an app that targets them: a file:// URI leaving the app throws
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        // FileProvider keeps the roots it read for the process, and each test has its own data dir
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        try {
            LannoRiaPlatformJs.action(JNIDefine.GOTO_IMAGE_CAPTURE, "{}");
            ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + " 102", camera.intent.getAction() + " " + camera.requestCode);

            shadow.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
            assertEquals(null, shadow.getNextStartedActivityForResult());
            Uri picture = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            new File(PathManager.getInstance().getExternalDir(), AvatarHelper.AVATAR_CAPTURE).createNewFile();
            shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
            assertEquals(picture, shadow.getNextStartedActivityForResult().intent.getData());
        } finally {
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }
}
