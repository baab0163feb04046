/*
 * Encrypts and decrypts strings with AES using two schemes that cannot read each other's output.
 * encryptByKey and decryptByKey use the key string's bytes directly as the key, with
 * AES/ECB/PKCS5Padding and Base64 text. encrypt and decrypt derive a 128-bit key from a seed
 * through deriveKeyInsecurely, use the provider's default AES transformation, and carry the
 * ciphertext as uppercase hex through toHex and toByte. Each of these public encrypt and decrypt
 * methods catches failures, prints the stack trace and returns null.
 */
package com.melrevo.security;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密类，支持传入加密解密密钥和数据加解密密钥处理
 */

public class AESUtils {

  public static String encryptByKey(String content, String keyString) {
    // Null or empty text gives null rather than ciphertext.
    if (TextUtils.isEmpty(content)) return null;
    byte[] encryptedBytes = null;
    try {
      // The key's byte length must be 16, 24 or 32; any other length makes init throw and null is
      // returned. getBytes uses the platform default charset.
      SecretKeySpec spec = new SecretKeySpec(keyString.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, spec);
      encryptedBytes = cipher.doFinal(content.getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (encryptedBytes != null) {
      return Base64Utils.encode(encryptedBytes);
    }
    return null;
  }

  public static String encryptByKey(byte[] content, String keyString) {
    // Unlike the String overload, an empty array is still encrypted; PKCS5 padding turns it into
    // one full 16-byte block.
    if (content == null) return null;
    byte[] encryptedBytes = null;
    try {
      SecretKeySpec spec = new SecretKeySpec(keyString.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.ENCRYPT_MODE, spec);
      encryptedBytes = cipher.doFinal(content);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (encryptedBytes != null) {
      return Base64Utils.encode(encryptedBytes);
    }
    return null;
  }

  public static String decryptByKey(String content_base64, String keyString) {
    if (content_base64 == null) return null;
    byte[] decryptedBytes = null;
    try {
      SecretKeySpec spec = new SecretKeySpec(keyString.getBytes(), "AES");
      Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
      cipher.init(Cipher.DECRYPT_MODE, spec);
      // The input must decode to whole 16-byte blocks with valid padding, or doFinal throws and
      // null is returned.
      decryptedBytes = cipher.doFinal(Base64Utils.decode(content_base64));
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (decryptedBytes != null) {
      // Decodes with the default charset, matching getBytes in encryptByKey.
      String decrypt = new String(decryptedBytes);
      return decrypt;
    }
    return null;
  }

  /**
   * 使用insecure AES key derivation 进行字符串加密。
   *
   * @param text 需要加密的字符串
   * @param seed 用来生成key的参数，在加密和解密时需要保存一致。
   * @return 加密后的字符串, return null if there's something wrong.
   */
  public static String encrypt(String text, String seed) {
    try {
      // 128 bits gives a 16-byte AES key, and decrypt must be given the same seed to derive the
      // same key.
      byte[] rawKey = deriveKeyInsecurely(seed, 128);
      byte[] result = encrypt(rawKey, text.getBytes());
      // Hex doubles the length, so a 16-byte ciphertext becomes 32 characters.
      return toHex(result);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 使用insecure AES key derivation 进行解密。
   *
   * @param encrypted 需要解密的字符串
   * @param seed 用来生成key的参数，在加密和解密时需要保存一致。
   * @return 解密后的字符串, return null if there's something wrong.
   */
  public static String decrypt(String encrypted, String seed) {
    try {
      byte[] rawKey = deriveKeyInsecurely(seed, 128);
      // Malformed hex makes Integer.valueOf throw, which the catch turns into a null result.
      byte[] enc = toByte(encrypted);
      byte[] result = decrypt(rawKey, enc);
      return new String(result);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * This method sits outside any try block, so a null password throws NullPointerException
   * straight to the caller.
   */
  public static byte[] deriveKeyInsecurely(String password, int numberOfBits) {
    return InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(password.getBytes(), numberOfBits);
  }

  private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
    // Plain "AES" leaves mode and padding to the provider default, so data encrypted here must be
    // decrypted under the same provider setup.
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
    return cipher.doFinal(clear);
  }

  private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
    SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
    Cipher cipher = Cipher.getInstance("AES");
    cipher.init(Cipher.DECRYPT_MODE, skeySpec);
    byte[] decrypted = cipher.doFinal(encrypted);
    return decrypted;
  }

  private static byte[] toByte(String hexString) {
    // Reads two characters per byte and drops a trailing odd character; "0AFF" gives {10, -1}.
    int len = hexString.length() / 2;
    byte[] result = new byte[len];
    for (int i = 0; i < len; i++) {
      // byteValue keeps the low 8 bits, so "FF" (255) becomes -1.
      result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
    }
    return result;
  }

  private static String toHex(byte[] buf) {
    // A null array gives an empty string, not null.
    if (buf == null) {
      return "";
    }

    final StringBuffer result = new StringBuffer(2 * buf.length);
    for (int i = 0; i < buf.length; i++) {
      appendHex(result, buf[i]);
    }
    return result.toString();
  }

  private static final String HEX = "0123456789ABCDEF";

  private static void appendHex(StringBuffer sb, byte b) {
    // The shift sign-extends negative bytes, so the mask keeps just the high nibble: -1 (0xFF)
    // gives "FF" and 0x3C gives "3C".
    sb.append(HEX.charAt((b >> 4) & 0x0f))
        .append(HEX.charAt(b & 0x0f));
  }
}
