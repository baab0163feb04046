package com.melrevo.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives a key of the given size in bits from a seed, by a SHA-1 stream over the seed and a
 * block counter. Insecure: the key is only as strong as the seed.
 */
public class InsecureSHA1PRNGKeyDerivator {

    public static byte[] deriveInsecureKey(byte[] seed, int numberOfBits) {
        // Bits are truncated to whole bytes; fewer than 8 bits give an empty key.
        byte[] key = new byte[numberOfBits / 8];
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            int done = 0;
            // Each block hashes the seed plus a 4-byte big-endian counter; digest() resets the
            // hash for the next block.
            for (int counter = 0; done < key.length; counter++) {
                sha1.update(seed);
                sha1.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
                byte[] block = sha1.digest();
                // SHA-1 gives 20 bytes per block; a 256-bit key takes 20 from block 0 and 12 from
                // block 1.
                int n = Math.min(block.length, key.length - done);
                System.arraycopy(block, 0, key, done, n);
                done += n;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return key;
    }
}
