package com.lannoria.platform;

import com.lannoria.platform.define.ZGSDKConfig;
import com.lannoria.platform.model.ZGSDKBaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZGBaseConfigHelperTest {

    @Test
    public void configIsBuiltFromTheAssets() {
        // The helper reads the config that Platform.start loads from the assets.
        Platform.start();
        ZGBaseConfigHelper helper = ZGBaseConfigHelper.getInstance();
        ZGSDKBaseInfo info = helper.getBaseInfo();
        assertEquals("ZEN_GAME", info.getSdkDefault());
        assertEquals("127.0.0.1:18080", info.getHost());
        assertEquals(321, info.getSdkVersion());
        // A sub-type maps to its base SDK name, but each keeps its own pay type: 860 for
        // SUB_GOOGLE_PLAY, 859 for GOOGLE_PLAY.
        assertEquals("GOOGLE_PLAY", helper.getSDKNameAdapter().get("SUB_GOOGLE_PLAY"));
        assertEquals(Integer.valueOf(860), helper.getPayTypes().get("SUB_GOOGLE_PLAY"));
        assertEquals(Integer.valueOf(859), helper.getPayTypes().get("GOOGLE_PLAY"));
        ZGSDKConfig config = helper.getSDKConfig();
        // containsAll lets the init list hold more SDKs. The share list must match exactly and in
        // order.
        assertTrue(config.getInitSdkList().containsAll(java.util.Arrays.asList("ZEN_GAME", "FACEBOOK", "GOOGLE_PLAY")));
        assertEquals(java.util.Arrays.asList("FB_SHARE", "MSG_SHARE", "TW_SHARE", "WA_SHARE", "SYSTEM_SHARE"), config.getShareList());
    }
}
