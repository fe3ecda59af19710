/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS7 padding, taking the key and IV as
 * strings whose UTF-8 bytes are copied into fixed-size buffers. encrypt returns Base64 text of the
 * ciphertext, and decrypt turns that text back into the plain string. Both delegate to one
 * synchronized routine that reinitialises the shared Cipher on each call.
 */
package com.talbeno.android.everomycareportal.Helper;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptHelper {

  /**
   * One Cipher is shared by every call on an instance. Cipher is not thread-safe, so calls on one
   * CryptHelper are synchronized and never overlap.
   */
  Cipher cipher;
  /**
   * Picks which branch of encryptDecrypt runs.
   */
  private enum EncryptMode{ENCRYPT,DECRYPT;}

  /**
   * Throws if the security provider does not offer this transformation.
   */
  public CryptHelper() throws NoSuchAlgorithmException, NoSuchPaddingException {
    cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
  }

  /**
   * A 32-byte key buffer gives AES-256 and a 16-byte IV matches the AES block size. Longer inputs
   * are cut to these sizes. Shorter ones fill only their own length, and the remaining bytes are
   * zero.
   */
  byte[] key = new byte[32];
  byte[] iv = new byte[16];

  private synchronized String encryptDecrypt(String str, String key, EncryptMode encryptionMode, String IV) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
    int keyLen = key.getBytes("UTF-8").length;
    int len = key.getBytes("UTF-8").length;
    // Number of key bytes kept, capped at the buffer size: a 40-byte key keeps 32, and a 20-byte
    // key keeps all 20.
    int keyLenFinal = len > this.key.length ? this.key.length : keyLen;
    int ivLen = IV.getBytes("UTF-8").length;
    int ivLenF = IV.getBytes("UTF-8").length;
    int ivLenFinal = ivLenF > this.iv.length ? this.iv.length : ivLen;
    // The buffers are reused across calls, so clearing them stops bytes from a longer earlier key
    // or IV carrying into this call.
    Arrays.fill(this.key, (byte) 0);
    Arrays.fill(this.iv, (byte) 0);
    System.arraycopy(key.getBytes("UTF-8"), 0, this.key, 0, keyLenFinal);
    System.arraycopy(IV.getBytes("UTF-8"), 0, this.iv, 0, ivLenFinal);
    // The key always spans the whole 32-byte buffer, so AES-256 is used whatever the string's
    // length.
    SecretKeySpec secretKey = new SecretKeySpec(this.key, "AES");
    IvParameterSpec ivParameterSpec = new IvParameterSpec(this.iv);
    String newData = ""
    ;

    if(encryptionMode.equals(EncryptMode.ENCRYPT)){
      cipher.init(Cipher.ENCRYPT_MODE, secretKey,ivParameterSpec);
      byte[] encValue = cipher.doFinal(str.getBytes("UTF-8"));
      // DEFAULT flags wrap the Base64 output with line breaks, and the decrypt branch decodes that
      // same form.
      newData = Base64.encodeToString(encValue, Base64.DEFAULT);
    }

    if(encryptionMode.equals(EncryptMode.DECRYPT)){
      cipher.init(Cipher.DECRYPT_MODE, secretKey,ivParameterSpec);
      byte[] decodeVal = Base64.decode(str.getBytes(), Base64.DEFAULT);
      byte[] decryptVal = cipher.doFinal(decodeVal);
      // Decoded with the platform default charset, which is UTF-8 on Android and matches the
      // encrypt side. A wrong key or IV normally fails in doFinal with BadPaddingException rather
      // than returning text.
      newData = new String(decryptVal);
    }
    return newData;
  }

  public String decrypt(String value, String key, String IV) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
    String decryptedValue = encryptDecrypt(value,key,EncryptMode.DECRYPT,IV);
    return decryptedValue;
  }

  public String encrypt(String value, String key, String IV) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
    String encryptedValue = encryptDecrypt(value,key,EncryptMode.ENCRYPT,IV);
    return encryptedValue;
  }
}
