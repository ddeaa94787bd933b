/*
 * Converts text to and from Base64 RSA ciphertext with an embedded Base64 X.509 public key and
 * RSA/ECB/PKCS1Padding. encrypt handles one RSA block of UTF-8 text. decrypt splits the decoded
 * input into 128-byte blocks, decrypts each and joins the bytes as UTF-8. Both methods swallow
 * every exception and return null.
 */
package com.dorvinia.lizhifm.itnet.dns;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RsaCipher {

  static final Logger LOG = LoggerFactory.getLogger(RsaCipher.class);

  /**
   * Reads the Base64 text as an X.509 public key spec for the named algorithm; bad Base64 or a
   * malformed key throws here.
   */
  private static PublicKey buildPublicKey(String algorithm, String strKey)
      throws NoSuchAlgorithmException, Exception {
    byte[] publicBytes = Base64.decode(strKey, Base64.DEFAULT);
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicBytes);
    KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
    return keyFactory.generatePublic(keySpec);
  }

  public static String encrypt(String pub_data) {
    String _data_base64 = null;
    try {
      String _validate_key =
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkiJ5Q5j0rurDbFCM8DInM/qhjY1C9Q/xM6h+iDngFdKWMrvs8DD04L/MiAaUui9Rfcut3IjzwXJPG3ecjg2ulDGce/m1ubSlCZ2md+jtPSvx2ffwZaWp05P4ZZ6qtxHTaDrI/hBhDMBLX56BO+4K4Xru5pp/3coDHHejqzLuezQIDAQAB";
      // 用公钥加密
      PublicKey publicKey = buildPublicKey("RSA", _validate_key);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.ENCRYPT_MODE, publicKey);
      // A single doFinal is used, so text whose UTF-8 bytes exceed one padded RSA block makes it
      // throw, and encrypt then returns null.
      byte[] encryptedData = cipher.doFinal(pub_data.getBytes("UTF-8"));
      // NO_WRAP keeps the output on one line, with no newlines.
      byte[] o = Base64.encode(encryptedData, Base64.NO_WRAP);
      _data_base64 = new String(o);
    } catch (Exception e) {
    }
    return _data_base64;
  }

  public static String decrypt(String data) {
    String _out = null;
    try {
      String _validate_key =
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkiJ5Q5j0rurDbFCM8DInM/qhjY1C9Q/xM6h+iDngFdKWMrvs8DD04L/MiAaUui9Rfcut3IjzwXJPG3ecjg2ulDGce/m1ubSlCZ2md+jtPSvx2ffwZaWp05P4ZZ6qtxHTaDrI/hBhDMBLX56BO+4K4Xru5pp/3coDHHejqzLuezQIDAQAB";
      // 对用公钥解密
      PublicKey publicKey = buildPublicKey("RSA", _validate_key);
      Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
      cipher.init(Cipher.DECRYPT_MODE, publicKey);
      InputStream ins = new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT));
      ByteArrayOutputStream writer = new ByteArrayOutputStream();
      // rsa解密的字节大小最多是128，将需要解密的内容，按128位拆开解密
      byte[] buf = new byte[128];
      int bufl;
      while ((bufl = ins.read(buf)) != -1) {
        byte[] block = null;
        // A full read reuses buf directly, while a shorter final read is copied to an array of
        // exact length; 300 decoded bytes give blocks of 128, 128 and 44.
        if (buf.length == bufl) {
          block = buf;
        } else {
          block = new byte[bufl];
          for (int i = 0; i < bufl; i++) {
            block[i] = buf[i];
          }
        }
        writer.write(cipher.doFinal(block));
      }
      _out = new String(writer.toByteArray(), "utf-8");
    } catch (Exception e) {
    }
    return _out;
  }
}
