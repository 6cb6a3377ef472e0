package com.zg.ailookapp.utils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.pkcs.RSAPublicKey;

/**
 * desc: RSA工具类
 */
public class RSAUtils {
    private static final String ALGORITHM = "RSA";
    public static final String PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAuknzDY05OfApYJhqg0s2MvvWr2tXOEHlP+azRv+X35hH5fv7aWbGCR8kYcSAyouxemRh0M3KxYI7xegxalM6lYpH5J4IHXcSL4jqR1HJG/JQhSuqCQJywh9GflXnyJzPwWSZ7rySHTtaDC/xwtCdm2SWR5UCbRlDYnFdmc7ZrhQHHFgMUf17w8CT84dk3mvbZ5EomyfrNOcBjedPPROLCBjFUyX7yvJ2CD079iM4caKJHbELVRpG5UQCNpqpaFaNciim/u3H17VYQX58eIJmT0+CeoiiLRTB+m8/buewjnRs2AQtvFe1QLzeeWdcA+i2pEEM+8+AsRWHoR48aFP6/QIDAQAB";

    private static final Base64.Decoder BASE64_DECODER = Base64.getDecoder();
    private static final Base64.Encoder BASE64_ENCODER = Base64.getEncoder();

    /**
     * RSA加密 - FB
     */
    public static String encryptFb(String password) {
        try {
            // OAEP with SHA-256 must match on both sides, so only the decrypt methods here, using
            // the same transformation, can read this output. For a 2048-bit key the plaintext is
            // capped at 256 − 2×32 − 2 = 190 bytes.
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            java.security.PublicKey key = getPublicKey(PUBLIC_KEY);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(password.getBytes());
            // android.util.Base64.DEFAULT wraps lines and adds a trailing newline, so the receiver
            // must accept whitespace. Any exception returns "", and a real ciphertext never
            // encodes to "".
            return android.util.Base64.encodeToString(result, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * RSA解密 - FB
     */
    public static String decryptFb(String encryptedText) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            java.security.PrivateKey privateKey = getPrivateKey(PRIVATE_KEY);
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, privateKey);
            // The DEFAULT decoder skips line breaks, so wrapped output from encryptFb decodes
            // unchanged. Bad Base64, a wrong key or bad padding all return "".
            byte[] decryptedBytes = cipher.doFinal(android.util.Base64.decode(encryptedText, android.util.Base64.DEFAULT));
            return new String(decryptedBytes, "utf-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 生成RSA密钥对
     */
    public static KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
        // A 2048-bit modulus gives 256-byte ciphertexts, which become 344 Base64 characters (86
        // groups × 4) before line wrapping.
        keyPairGenerator.initialize(2048);
        return keyPairGenerator.genKeyPair();
    }

    /**
     * RSA加密
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        // Unlike encryptFb, this throws on failure instead of returning "".
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        byte[] encryptedBytes = cipher.doFinal(data.getBytes());
        return android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT);
    }

    /**
     * RSA解密
     */
    public static String decrypt(String encryptedData, String privateKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey));
        byte[] decryptedBytes = cipher.doFinal(android.util.Base64.decode(encryptedData, android.util.Base64.DEFAULT));
        return new String(decryptedBytes);
    }

    /**
     * 获取公钥
     */
    private static java.security.PublicKey getPublicKey(String publicKeyStr) throws Exception {
        // Expects Base64 of an X.509 SubjectPublicKeyInfo DER. A bare PKCS#1 key fails here and
        // must first go through transformPubKeyFromPkcs1ToPkcs8.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(android.util.Base64.decode(publicKeyStr, android.util.Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 获取私钥
     */
    private static java.security.PrivateKey getPrivateKey(String privateKeyStr) throws Exception {
        // Expects Base64 of a PKCS#8 PrivateKeyInfo DER.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(android.util.Base64.decode(privateKeyStr, android.util.Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }

    public static String transformPubKeyFromPkcs1ToPkcs8(String publicKey) throws Exception {
        // The java.util basic decoder rejects line breaks, so input copied from android DEFAULT
        // output throws IllegalArgumentException.
        RSAPublicKey asn1PublicKey = RSAPublicKey.getInstance(BASE64_DECODER.decode(publicKey));
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(asn1PublicKey.getModulus(), asn1PublicKey.getPublicExponent());
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey rsaPublicKey = keyFactory.generatePublic(publicKeySpec);
        // An RSA public key's getEncoded() is the X.509 form that getPublicKey accepts, encoded as
        // Base64 without line breaks.
        return BASE64_ENCODER.encodeToString(rsaPublicKey.getEncoded());
    }

    public static String transformPrivateKeyFromPkcs1ToPkcs8(String privateKey) throws Exception {
        // The input is parsed as PKCS#8, and the result is that key re-encoded, as Base64 without
        // line breaks.
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(BASE64_DECODER.decode(privateKey));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        java.security.PrivateKey rsaPrivateKey = keyFactory.generatePrivate(privateKeySpec);
        return BASE64_ENCODER.encodeToString(rsaPrivateKey.getEncoded());
    }
}
