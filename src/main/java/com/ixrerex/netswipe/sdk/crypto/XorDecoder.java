/*
 * XORs the input with bytes from java.util.Random seeded by the key, then reads the result as
 * UTF-8; the same seed always yields the same bytes.
 */
package com.ixrerex.netswipe.sdk.crypto;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public final class XorDecoder {

     public static String decode(byte[] encodedHex, long keyHex) throws UnsupportedEncodingException {
          byte[] buf = new byte[encodedHex.length];
          Random random = new Random(keyHex);
          random.nextBytes(buf);

          for (int i=0; i<encodedHex.length; i++) {
               buf[i] ^= encodedHex[i];
          }

          return new String(buf, "UTF8");
     }
}
