package com.lannoria.plugin.sdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ThirdSdkDispatcherTest {

    @Test
    public void flagsReachTheirPluginByNameAndUnknownOnesAnswerTheFallbacks() {
        // Start the platform first; the loaded config maps SDK names to plugin classes.
        Platform.start();
        ThirdSdkDispatcher zenGame = new ThirdSdkDispatcher("ZEN_GAME");
        assertEquals(1000, zenGame.getType());
        assertEquals("com.lannoria.sdk.ThirdPartySdk", ThirdSdkReflect.getSDKClass("ZEN_GAME").getName());

        // A name without a plugin still gets a dispatcher that answers fixed defaults: type 0, max
        // version 99, pay online, account switch "1", bind state 0 and no carrier.
        ThirdSdkDispatcher unknown = new ThirdSdkDispatcher("NO_SUCH_SDK");
        assertEquals(0, unknown.getType());
        assertEquals(99, unknown.getMaxSDKVersion());
        assertTrue(unknown.isPayOnline());
        assertEquals("1", unknown.getSdkSupportAccountSwitch());
        assertEquals(0, unknown.checkBindState(null, null, null));
        assertNull(unknown.getCarrier());
    }
}
