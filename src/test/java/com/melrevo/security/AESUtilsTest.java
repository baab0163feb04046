package com.melrevo.security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    @Test
    public void keyAndSeedRoundTrips() {
        String key = "0123456789abcdef";
        String sealed = AESUtils.encryptByKey("a.example,b.example", key);
        assertEquals("a.example,b.example", AESUtils.decryptByKey(sealed, key));
        // The byte[] overload must decrypt to the same text as the String one.
        assertEquals("x", AESUtils.decryptByKey(AESUtils.encryptByKey("x".getBytes(), key), key));
        // A key of a length AES doesn't take gives no result, as the placeholder keys do.
        assertNull(AESUtils.decryptByKey(sealed, "YOUR_AES_KEY"));

        // encrypt and decrypt derive their key from the seed string, so another seed must not give
        // the text back.
        String hex = AESUtils.encrypt("secret pw", "account1");
        assertEquals("secret pw", AESUtils.decrypt(hex, "account1"));
        assertNotEquals("secret pw", AESUtils.decrypt(hex, "account2"));

        byte[] raw = {0, -1, 62, 63, 10};
        assertArrayEquals(raw, Base64Utils.decode(Base64Utils.encode(raw)));
        // Pins the standard alphabet ('+', '/') and '=' padding.
        assertEquals("AP8+Pwo=", Base64Utils.encode(raw));
    }
}
