/*
 * Wraps RSA with OAEP SHA-256 padding to turn strings into Base64 ciphertext and back. It also
 * generates key pairs and converts PKCS#1 keys into the encodings the rest of the class expects.
 * encrypt and decrypt take keys as Base64 strings, which getPublicKey and getPrivateKey decode
 * into key objects. encryptFb and decryptFb run the same steps with the built-in PUBLIC_KEY and
 * PRIVATE_KEY and turn any exception into an empty string. Ciphertext passes through
 * android.util.Base64, while the conversion methods use java.util.Base64, so their inputs may not
 * contain line breaks.
 */
package com.zg.ailookapp.utils;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.asn1.pkcs.RSAPublicKey;

/**
 * desc: RSA工具类
 */
public class RSAUtils {
    private static final String ALGORITHM = "RSA";
    /**
     * Decoded by getPrivateKey as a PKCS#8-encoded key; only decryptFb uses it.
     */
    public static final String PRIVATE_KEY = "MIIEugIBADANBgkqhkiG9w0BAQEFAASCBKQwggSgAgEAAoIBAQCNYIzqsEP5+0WZK4fiVI41sTos4JUqpXjnYPjBcxBp3bYarw+dDeWiTAbkOi+ekfhfhKVKdRfj0TdPVh8K63/1g1s9tvn3C9lIIEMCheXYgZVhPJPcJSVagJUEKrXzSO/XotqgWSo439ucA3Wt3HQ3QdxaNXdaMOUQ2aS1302UQkIVR6pYBHL/keB/nFjgRabUpIjJmaRcBY2hzePujHoZ9jYTL6ZgQJZkhHR65b2VqCbFifEuVWAJ0ej2QqkRqBgDUA91rIKNJ/X1OBABnff+KedkXhoHX+kcUILBMQ5z9Lu9bZVWI3fr3qH9k+D85VHgDPVKlsfZGrda7nQDXDsHEuCUOXRIyp4CHkO12uKvusmWiO0kBM1C0xOh6GGS0GPZnvnDLESb17uGnVno+EzddOJMUpVg7stk6EOp+vpERrajkQVt0kZLuMDnO2lMKZaWLaP5iPahQ6zKI2zLIN0csmgkcgeaBnsM5H2aFQ++Dk/sXfj6+dWncwVcSQEzQQ+C0mjodld0HNo9lP29BxTP0sYvG8qYHhjKSKB3RWiD5b4KdlPXWJr+kd6aiYV1fAscFWBCV4TCZIMHCUPFVF4BFCJI04c2XPj25J7Gq/4sWNMoRNy2MQ7fi8JoKPkHomi7RFd1KSYfhdkd+c8hvNYxjbHEllJ0qVn7qPNPo2HhX+rn5LtWROLLhQBRy6H1GqbGkD8z+Li7mcC/QJq47br8fFzatfW5OcnimhNYl96Sb2HZh4+Db5let++laeOU5M7RkSgJg1s60ylGMqjKAufLVSIf1mJ2fJztva/A/J2XTO5yLi//XzDDWHvOhBP+TJtrjQ8c6712CxKV5y6t5Xl3yneMING+S+V1OhNMfWKShMk+tQ3kW/oPto0ctrFPvYpOX1Hh/bZfIOH+G6gYfnrlp6mUUoWxIPGmStnKBq6l4H6SXgW13b1rOfDixLK64wl6CwBffw69p3CkIdEfACVW+MnK6vafhdvkZOTcUKULMKIb3dYsBQ0TnZIZFINx6ZLpFkj+r+9v35vvxdtwnZIJsWDSrwPFVNiGoF6M2DEhH96TNCIJIcxAwNiumNxNF9BgK/ybGKoWVXnIZmXxUe28O2eWNFwYoEl6JgHxGzMC/NzMgAdFdRZKTPlH2iysFQ8FRFBnIixLe7T6o3gHj3EILYV99d7iEmFEDKJg5GBMIh2xRh0rHEOepRk5zokH0i+aQVQTnBU7I12PaavHbgakOFqHNzVSGpNw7UVZ47EjGA/GfS0Sv+0JmWmy8vtpBCDd2yYx78nv4ni6m+ejhNRooJX/+cclz7FE9fVe+LcPH4LEAA/SJnhqXMbVtAz6PyKWFL/EpRStWEVf3iCmlsrzhV8E532W5Mgmuil+CgadvcCIbC3ADeEOHBoNnTof3ZlZPE+YzsEBO6wBQBTgAahKDrUeL+4kMa1g84hqV8hcCOROSLNOY/CuWATd5ylM/fRfaHGjmBelwUJvFMydSsp9p26PdeQKj+thH3gv5oD0UYJX6NwwqT2Z8PDtOqKW51Lhl1GvMmAzKeTEnyBdwIK+oLBFjabxJNz=";
    /**
     * Decoded by getPublicKey as an X.509-encoded key; only encryptFb uses it.
     */
    public static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjWCM6rBD+ftFmSuH4lSONbE6LOCVKqTcGzhakcWkr9KSJZZPpyJy7QCcLBoPnr25ms0iGWgZ29GLBDZPEONv9G9Z/KJI92eLliFUibbiwsRkI0zhpglmLolGAy7UsmGfx7c4LEQ3NO9H8EuhcOC0fRZ4oFxIYCRwifcAuuduSRsBk1+WkAV1P5Ghf5y6Z1721qmKkm4QcEiuIIMFMWx3AO2iEWeUrAkQKYiDOvY9w4AamMqE6gygwum5NC8X0aCoR1x+ObFUhEPxtUiUCIcK/kbG21osgwfqsSlSRjSOLODoupkSh0fLGupQtL/lt9DzZkkgGHIqSlZ7X9XVDRjrgQIDAQAB";

    /**
     * Basic RFC 4648 codec: the decoder rejects line breaks and the encoder adds none, unlike the
     * android.util.Base64 DEFAULT flag used for ciphertext and key parsing.
     */
    private static final Base64.Decoder BASE64_DECODER = Base64.getDecoder();
    private static final Base64.Encoder BASE64_ENCODER = Base64.getEncoder();

    /**
     * RSA加密 - FB
     */
    public static String encryptFb(String password) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            java.security.PublicKey key = getPublicKey(PUBLIC_KEY);
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
            // OAEP with SHA-256 adds 66 bytes of overhead, so a 2048-bit (256-byte) key takes at
            // most 256 - 66 = 190 bytes of plaintext. Longer input throws, and here that comes
            // back as an empty string. The bytes come from the platform default charset.
            byte[] result = cipher.doFinal(password.getBytes());
            // DEFAULT wraps the output with newlines every 76 characters and at the end; decryptFb
            // and decrypt decode with the same flag, which skips them.
            return android.util.Base64.encodeToString(result, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            // Any failure, from key parsing to oversize input, yields an empty string instead of
            // an exception.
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
            byte[] decryptedBytes = cipher.doFinal(android.util.Base64.decode(encryptedText, android.util.Base64.DEFAULT));
            // Bytes are read as UTF-8 here, whereas decrypt uses the platform default charset.
            return new String(decryptedBytes, "utf-8");
        } catch (Exception e) {
            // An empty string is returned both on failure and for an empty plaintext, so callers
            // cannot tell the two apart.
            return "";
        }
    }

    /**
     * 生成RSA密钥对
     */
    public static KeyPair generateKeyPair() throws Exception {
        KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(ALGORITHM);
        // 2048 bits gives the 190-byte plaintext limit worked out in encryptFb. The pair's
        // getEncoded forms, once Base64-encoded, are the X.509 and PKCS#8 strings that encrypt and
        // decrypt accept.
        keyPairGenerator.initialize(2048);
        return keyPairGenerator.genKeyPair();
    }

    /**
     * RSA加密
     */
    public static String encrypt(String data, String publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
        // Unlike encryptFb, failures here propagate to the caller.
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
        // Bytes are decoded with the platform default charset, the same one getBytes uses in
        // encrypt.
        return new String(decryptedBytes);
    }

    /**
     * 获取公钥
     */
    private static java.security.PublicKey getPublicKey(String publicKeyStr) throws Exception {
        // Expects the X.509 SubjectPublicKeyInfo layout; a bare PKCS#1 key must first go through
        // transformPubKeyFromPkcs1ToPkcs8.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(android.util.Base64.decode(publicKeyStr, android.util.Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(keySpec);
    }

    /**
     * 获取私钥
     */
    private static java.security.PrivateKey getPrivateKey(String privateKeyStr) throws Exception {
        // Expects PKCS#8; a PKCS#1 key must first go through transformPrivateKeyFromPkcs1ToPkcs8.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(android.util.Base64.decode(privateKeyStr, android.util.Base64.DEFAULT));
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePrivate(keySpec);
    }

    /**
     * Parses Base64 of a PKCS#1 RSAPublicKey (modulus and public exponent) with Bouncy Castle and
     * rebuilds the key from those two numbers. It returns the key's standard encoding, the X.509
     * form getPublicKey accepts, as Base64 without line breaks.
     */
    public static String transformPubKeyFromPkcs1ToPkcs8(String publicKey) throws Exception {
        RSAPublicKey asn1PublicKey = RSAPublicKey.getInstance(BASE64_DECODER.decode(publicKey));
        RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(asn1PublicKey.getModulus(), asn1PublicKey.getPublicExponent());
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        PublicKey rsaPublicKey = keyFactory.generatePublic(publicKeySpec);
        return BASE64_ENCODER.encodeToString(rsaPublicKey.getEncoded());
    }

    public static String transformPrivateKeyFromPkcs1ToPkcs8(String privateKey) throws Exception {
        // The input is parsed as PKCS#1, and the result is that key encoded as PKCS#8, as Base64
        // without line breaks.
        RSAPrivateKey asn1PrivateKey = RSAPrivateKey.getInstance(BASE64_DECODER.decode(privateKey));
        // All eight PKCS#1 numbers are carried over, so the encoded key keeps its
        // Chinese-remainder parameters and not just the modulus and private exponent.
        RSAPrivateCrtKeySpec privateKeySpec = new RSAPrivateCrtKeySpec(asn1PrivateKey.getModulus(), asn1PrivateKey.getPublicExponent(),
                asn1PrivateKey.getPrivateExponent(), asn1PrivateKey.getPrime1(), asn1PrivateKey.getPrime2(),
                asn1PrivateKey.getExponent1(), asn1PrivateKey.getExponent2(), asn1PrivateKey.getCoefficient());
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        java.security.PrivateKey rsaPrivateKey = keyFactory.generatePrivate(privateKeySpec);
        return BASE64_ENCODER.encodeToString(rsaPrivateKey.getEncoded());
    }
}
