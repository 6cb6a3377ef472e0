/*
 * Builds an authentication header string for API requests. APISign draws a random 25-character
 * nonce and the current Unix time in seconds. It hashes nonce + time + secret with SHA-256 and
 * Base64-encodes the digest. It then joins key, nonce, time and digest into one comma-separated
 * string of quoted values. The remaining methods are the hashing, encoding, random-string and
 * timestamp helpers.
 */
package com.zg.ailookapp.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppSecreat {
    private static String AppKey = "YOUR_APP_KEY";
    private static String AppSecret = "YOUR_APP_SECRET";
    private static String TAG = "AppSecreat";

    public static String APISign() {

        // When either credential is empty, an empty string is returned instead of a header.
        if (TextUtils.isEmpty(AppKey) | TextUtils.isEmpty(AppSecret)) {
            return "";
        }

        String StringNonce = generateString(25);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        String time = format.format(new Date());
        // Integer division of milliseconds by 1000 truncates to whole seconds, e.g. 12345678 ms
        // becomes "12345".
        String CreatedTime = new Date().getTime() / 1000 + "";


        String PasswordDigest = EncoderTheSecret(StringNonce + CreatedTime + AppSecret);
        // The nonce goes under the label notice and the time under create. The digest covers
        // nonce, time and secret in exactly that order, so reordering the concatenation changes
        // PasswordDigest.
        String StringSign = "AppKey=\"" + AppKey + "\"" + ",notice=\"" + StringNonce + "\"" + ",create=\"" + CreatedTime + "\"" + ",PasswordDigest=\"" + PasswordDigest + "\"";
        return StringSign;
    }

    /**
     * Encodes the string as UTF-8, hashes it with SHA-256 and returns the 32-byte digest as Base64
     * without line breaks, which is 44 characters.
     */
    public static String EncoderTheSecret(String pwd) {

        byte[] bytePwd = new byte[0];
        try {
            bytePwd = pwd.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] bytes = getSHA256StrJava(bytePwd);

        return getBase64String(bytes);
    }


    //获取BASE64编码的字符串
    private static String getBase64String(byte[] auth) {
        return Base64.encodeToString(auth, Base64.NO_WRAP);
    }

    //获取sha256摘要
    public static byte[] getSHA256StrJava(byte[] pwd) {
        //根据MessageDigest对象的指定算法计算摘要
        byte[] result = new byte[0];
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(pwd);
            result = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Formats the current time as yyyyMMddHHmmss in the device's default time zone, prints it to
     * standard output and returns it.
     */
    public static String getTimeStamp() {
        //获取系统时间
        Long timstr = System.currentTimeMillis();

        //System.currentTimeMillis() 方法获取的是从1970年1月1日以来，
        //以毫秒为单位的时间(GMT)
        String timstr1 = String.valueOf(timstr);

        String format = "yyyyMMddHHmmss";

        //设置要获取到什么样的时间
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        //获取String类型的时间
        String createdate = sdf.format(new Date(Long.parseLong(timstr1)));
        System.out.println("格式化结果：" + createdate);
        return createdate;
    }

    public static final String letterChar = "abcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * Each of the length characters is picked uniformly from the 36 characters of letterChar,
     * since nextInt(36) returns 0 to 35. A length of 0 yields an empty string.
     */
    public static String generateString(int length) {
        StringBuffer sb = new StringBuffer();
        SecureRandom rand = new SecureRandom();
        for (int i = 0; i < length; i++) {
            int number = rand.nextInt(36);
            sb.append(letterChar.charAt(number));
        }
        return sb.toString();
    }

}
