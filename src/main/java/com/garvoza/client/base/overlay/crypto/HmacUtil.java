/*
 * Creates javax.crypto Mac objects from raw key bytes and computes HMAC-SHA256 over two strings,
 * giving the result as Base64. The string helpers delegate down through computeHmac and
 * createHmacSha256 to createMac, which builds and initialises a new Mac on each call.
 */
package com.garvoza.client.base.overlay.crypto;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtil {
  
  public static Mac createHmacSha256(byte[] keyBytes)
  throws  InvalidKeyException, NoSuchAlgorithmException {
    return createHmac(org.apache.commons.codec.digest.HmacAlgorithms.HMAC_SHA_256, keyBytes);
  }

  public static Mac createHmac(org.apache.commons.codec.digest.HmacAlgorithms algorithm, byte[] keyBytes)
      throws  InvalidKeyException, NoSuchAlgorithmException {
    // Commons Codec's enum yields the JCA algorithm name through toString, such as HmacSHA256.
    return createMac(algorithm.toString(), keyBytes);
  }

  public static Mac createMac(String algorithm, byte[] keyBytes)
    throws NoSuchAlgorithmException, InvalidKeyException {
    // A null key fails fast with IllegalArgumentException, which is unchecked and not declared.
    if (keyBytes == null) throw new IllegalArgumentException("Null key");
    final SecretKeySpec keySpec;
    final Mac mac;
    keySpec = new SecretKeySpec(keyBytes, algorithm);
    mac     = Mac.getInstance(algorithm);
    mac.init(keySpec);
    return mac;
  }
  
  public static byte[] computeHmac(byte[] key, byte[] data)
  throws InvalidKeyException, IllegalStateException, NoSuchAlgorithmException {
    Mac hmacSha256 = createHmacSha256(key);
    return hmacSha256.doFinal(data);
  }
  
  public static byte[] computeHmacFromHex(String hexKey, String hexData)
    throws InvalidKeyException, IllegalStateException, NoSuchAlgorithmException {
    // The strings are not parsed; their UTF-8 bytes are used directly as key and message.
    return computeHmac(hexKey.getBytes(java.nio.charset.StandardCharsets.UTF_8), hexData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
  }

  public static String computeHmacHex(String hexKey, String hexData)
    throws InvalidKeyException, IllegalStateException, NoSuchAlgorithmException {
    // A 32-byte HMAC-SHA256 result becomes 44 Base64 characters, and NO_WRAP keeps line breaks
    // out.
    return Base64.encodeToString(computeHmacFromHex(hexKey, hexData), Base64.NO_WRAP);
  }

}
