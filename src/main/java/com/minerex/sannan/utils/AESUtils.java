/*
 * Encrypts and decrypts UTF-8 strings with AES. The key bytes come from a passphrase that is
 * padded or cut to an AES key length. encrypt returns MIME Base64 of the ciphertext, and decrypt
 * reverses that from Base64 text. Both return null for null or empty input and for any exception,
 * which is logged rather than thrown.
 */
package com.minerex.sannan.utils;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xutils.common.util.LogUtil;

public  class AESUtils {
    // 加密
    // dic 算法/加密模式/填充方式
    private static final String DIC = "AES/ECB/PKCS5Padding";
    public static String encrypt(String content, String appCode) {
        if (content == null || "".equals(content)) {
            return null;
        }
        if (appCode == null || "".equals(appCode)) {
            return null;
        }
        try {
            byte[]  key = generateKey(appCode);
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES");// 创建密码器
            byte[] byteContent = content.getBytes("UTF-8");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);// 初始化
            byte[] result = cipher.doFinal(byteContent);
            // The MIME encoder breaks output longer than 76 characters into lines.
            return Base64.getMimeEncoder().encodeToString(result);
        } catch (Exception ex) {
            LogUtil.e(ex.toString());
        }
        return null;
    }
    // 解密
    public static String decrypt(String content, String appCode) {
        if (content == null || "".equals(content)) {
            return null;
        }

        if (appCode == null || "".equals(appCode)) {
            return null;
        }
        // base64解密
        try {
            byte[]   key = generateKey(appCode);
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            // 生成解密器
            Cipher cipher = Cipher.getInstance("AES");
            // 初始化解密器
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // A malformed Base64 string, a wrong key or bad padding throws here or in doFinal, and
            // the catch turns it into a null result.
            byte[] bytes = android.util.Base64.decode(content.getBytes("UTF-8"),android.util.Base64.NO_WRAP);
            // 解密
            byte[] result = cipher.doFinal(bytes);
            return new String(result,"UTF-8");
        }catch (Exception e){
            LogUtil.e(e.getMessage());

        }
        return null;
    }


    /**
     * Stretches or trims the passphrase's UTF-8 bytes to an AES key size. Callers reject empty
     * strings, so len is at least 1.
     */
    private static byte[] generateKey(String pass) throws Exception {
        byte [] b;
        byte [] dicBytes = DIC.getBytes("UTF-8");
        byte[] inputBytes = pass.getBytes("UTF-8");
        int len = inputBytes.length;
        // Example: a 10-byte passphrase keeps its 10 bytes, and positions 10 to 15 are filled with
        // the bytes at the same positions in DIC, giving a 16-byte key.
        if(len > 0 && len < 16){
            b = new byte[16];
            System.arraycopy(inputBytes, 0, b, 0, len);
            // 密钥补位
            for (int i = len; i < b.length; i++) {
                b[i] = dicBytes[i];
            }
        } else {
            // Passphrases of exactly 16, 24 or 32 bytes are used unchanged; other lengths that
            // reach here are replaced by one of the branches below.
            b = inputBytes;
        }
        if(len > 16 && len < 24){
            b = new byte[24];
            System.arraycopy(inputBytes, 0, b, 0, len);
            // 密钥补位
            for (int i = len; i < b.length; i++) {
                b[i] = dicBytes[i];
            }
        }
        if(len > 24 && len < 32){
            b = new byte[32];
            System.arraycopy(inputBytes, 0, b, 0, len);
            // 密钥补位
            for (int i = len; i < b.length; i++) {
                b[i] = dicBytes[i];
            }
        }

        // 密钥超出长度截取
        if(len > 32){
            // Example: a 40-byte passphrase yields a 32-byte key made of its first 32 bytes, and
            // the rest is ignored.
            b = new byte[32];
            System.arraycopy(inputBytes, 0, b, 0, 32);
        }

        return b;

    }
}
